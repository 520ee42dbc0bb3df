/*
 * Intercepts the window's title-setting method. When the mod config has a non-empty window title,
 * it sets that title directly on the native window through GLFW and cancels the original call.
 * Otherwise the original title passes through.
 */
package com.ralmerel.ralmerel_client.mixin.client;

import com.ralmerel.ralmerel_client.client.Ralmerel_clientClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1041;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to customize the window title
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1041.class)
public class WindowMixin {

    /**
     * Shadow of the window's native handle, used here as the GLFW window for glfwSetWindowTitle.
     */
    @Shadow
    private long field_5187;

    /**
     * Intercept setTitle calls and override with our custom title
     */
    @Inject(method = "method_24286", at = @At("HEAD"), cancellable = true)
    private void onSetTitle(String title, CallbackInfo ci) {
        Ralmerel_clientClient client = Ralmerel_clientClient.getInstance();
        // If the client instance, config or title is missing, or the title is empty, nothing is
        // cancelled and the game's own title is applied.
        if (client != null && client.getConfig() != null) {
            String customTitle = client.getConfig().getWindowTitle();
            if (customTitle != null && !customTitle.isEmpty()) {
                GLFW.glfwSetWindowTitle(this.field_5187, customTitle);
                // Cancelling at the head skips the original method body, so the custom title is
                // not overwritten by the one passed in.
                ci.cancel();
            }
        }
    }
}
