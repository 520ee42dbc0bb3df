/*
 * Runs once the game client constructor has finished and forwards that moment to the mod's client
 * instance.
 */
package com.ralmerel.ralmerel_client.mixin.client;

import com.ralmerel.ralmerel_client.client.Ralmerel_clientClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_542;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to hook into MinecraftClient initialization
 */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class MinecraftClientMixin {

    /**
     * Called when Minecraft client is initialized
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void onClientInit(class_542 args, CallbackInfo ci) {
        // Because the injection is at the constructor's tail, the mod sees a fully constructed
        // client. If no instance exists yet, the hook is skipped and never retried.
        Ralmerel_clientClient instance = Ralmerel_clientClient.getInstance();
        if (instance != null) {
            instance.onClientReady();
        }
    }
}
