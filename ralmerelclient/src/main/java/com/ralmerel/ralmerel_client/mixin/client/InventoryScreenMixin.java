/*
 * Appends BiteForceInventoryBoosterOverlay drawing to the end of class_490's method_25394, passing
 * along its class_332 context.
 */
package com.ralmerel.ralmerel_client.mixin.client;

import com.ralmerel.ralmerel_client.client.feature.menu.ui.BiteForceInventoryBoosterOverlay;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;
import net.minecraft.class_490;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_490.class)
public abstract class InventoryScreenMixin {

    /**
     * TAIL runs after the method body, so the overlay draws over that method's output; the mouse
     * position and delta are ignored.
     */
    @Inject(method = "method_25394", at = @At("TAIL"))
    private void ralmerel_renderJobBoosters(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        BiteForceInventoryBoosterOverlay.render(context);
    }
}
