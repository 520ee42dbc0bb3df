/*
 * Hooks class_310 in two places. When the constructor finishes, it calls onClientReady on the
 * Ralmerel_clientClient instance if one exists. Every method_1507 call is first offered to
 * StartupRamWarningGate, which can have a LowRamWarningScreen wrapping the requested screen shown
 * in its place.
 */
package com.ralmerel.ralmerel_client.mixin.client;

import com.ralmerel.ralmerel_client.client.Ralmerel_clientClient;
import com.ralmerel.ralmerel_client.client.feature.ui.LowRamWarningScreen;
import com.ralmerel.ralmerel_client.client.feature.ui.StartupRamWarningGate;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_542;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class MinecraftClientMixin {

    @Shadow public class_638 field_1687;
    @Unique
    private boolean ralmerel_skippingLowRamGate;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void onClientInit(class_542 args, CallbackInfo ci) {
        Ralmerel_clientClient instance = Ralmerel_clientClient.getInstance();
        if (instance != null) instance.onClientReady();
    }

    @Inject(method = "method_1507", at = @At("HEAD"), cancellable = true)
    private void onSetScreen(class_437 screen, CallbackInfo ci) {
        if (ralmerel_skippingLowRamGate) return;

        class_437 target = screen;
        // A null request made while field_1687 is also null becomes a new class_442, so the gate
        // and the warning screen receive a concrete target.
        if (target == null && field_1687 == null) target = new class_442();

        if (!StartupRamWarningGate.shouldIntercept(target)) return;

        // The flag makes the nested method_1507 call return early from this hook instead of being
        // offered to the gate again. The finally block clears the flag even if that call throws.
        ralmerel_skippingLowRamGate = true;
        try {
            class_310 client = (class_310) (Object) this;
            client.method_1507(new LowRamWarningScreen(target));
            ci.cancel();
        } finally {
            ralmerel_skippingLowRamGate = false;
        }
    }
}
