/*
 * Replaces the logo drawn by class_425's method_25394 with the ralmerel_client logo texture when
 * that resource exists and its size can be read; otherwise the original draws go through
 * unchanged. The two redirected draw calls work as a pair: the first draws the whole custom logo,
 * letterboxed to keep its aspect ratio, and the second is skipped. Logo dimensions are cached in
 * static fields, with -1 meaning not yet read, and method_18819 resets them so the image is
 * measured again.
 */
package com.ralmerel.ralmerel_client.mixin.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_425;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_425.class)
public class SplashOverlayMixin {

    @Unique private static final class_2960 BITEFORCE_SPLASH_LOGO = class_2960.method_60655("ralmerel_client", "textures/gui/title/logo.png");
    /**
     * Shared by both redirects and the check; the image is read again whenever either value is not
     * positive.
     */
    @Unique private static int ralmerel_customLogoWidth = -1;
    @Unique private static int ralmerel_customLogoHeight = -1;

    @Inject(method = "method_18819", at = @At("HEAD"))
    private static void onSplashInit(class_310 client, CallbackInfo ci) {
        ralmerel_customLogoWidth = -1;
        ralmerel_customLogoHeight = -1;
    }

    // The vanilla logo is drawn in two halves; the first call draws the whole custom logo over both halves.
    @Redirect(method = "method_25394", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25293(Lnet/minecraft/class_2960;IIIIFFIIII)V", ordinal = 0))
    private void redirectSplashLogoFirstHalf(
            class_332 context,
            class_2960 texture,
            int x,
            int y,
            int width,
            int height,
            float u,
            float v,
            int regionWidth,
            int regionHeight,
            int textureWidth,
            int textureHeight
    ) {
        if (!ralmerel_hasCustomSplashLogo()) {
            context.method_25293(texture, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight);
            return;
        }

        int fullWidth = width * 2;
        int fullHeight = height;
        int drawWidth = fullWidth;
        int drawHeight = fullHeight;

        // Both dimensions are positive here because the check returns true only then. A wider logo
        // fills the width and a taller one fills the height. For example, in a 240x60 area a
        // 1000x100 logo (aspect 10 against 4) is drawn 240x24 at y + 18, and a 512x256 logo
        // (aspect 2) is drawn 120x60 at x + 60.
        float logoAspect = (float) ralmerel_customLogoWidth / ralmerel_customLogoHeight;
        float targetAspect = (float) fullWidth / fullHeight;
        if (logoAspect > targetAspect) {
            drawHeight = Math.max(1, Math.round(fullWidth / logoAspect));
        } else {
            drawWidth = Math.max(1, Math.round(fullHeight * logoAspect));
        }

        int drawX = x + (fullWidth - drawWidth) / 2;
        int drawY = y + (fullHeight - drawHeight) / 2;

        // Sampling from 0,0, with region and texture size both set to the image's own size, covers
        // the whole image, scaled to drawWidth by drawHeight.
        context.method_25293(
                BITEFORCE_SPLASH_LOGO,
                drawX,
                drawY,
                drawWidth,
                drawHeight,
                0.0F,
                0.0F,
                ralmerel_customLogoWidth,
                ralmerel_customLogoHeight,
                ralmerel_customLogoWidth,
                ralmerel_customLogoHeight
        );
    }

    @Redirect(method = "method_25394", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25293(Lnet/minecraft/class_2960;IIIIFFIIII)V", ordinal = 1))
    private void redirectSplashLogoSecondHalf(
            class_332 context,
            class_2960 texture,
            int x,
            int y,
            int width,
            int height,
            float u,
            float v,
            int regionWidth,
            int regionHeight,
            int textureWidth,
            int textureHeight
    ) {
        if (ralmerel_hasCustomSplashLogo()) return;
        context.method_25293(texture, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight);
    }

    @Unique
    private static boolean ralmerel_hasCustomSplashLogo() {
        class_310 client = class_310.method_1551();
        if (client == null) return false;

        // Resource presence is checked before the cached size on every call, so a missing resource
        // yields false even when sizes are cached.
        Optional<class_3298> resourceOptional = client.method_1478().method_14486(BITEFORCE_SPLASH_LOGO);
        if (resourceOptional.isEmpty()) return false;

        if (ralmerel_customLogoWidth > 0 && ralmerel_customLogoHeight > 0) return true;

        // The stream and the class_1011 image are both closed by try-with-resources. An
        // IOException returns false, and the next call tries again.
        try (InputStream stream = resourceOptional.get().method_14482(); class_1011 image = class_1011.method_4309(stream)) {
            ralmerel_customLogoWidth = image.method_4307();
            ralmerel_customLogoHeight = image.method_4323();
            return ralmerel_customLogoWidth > 0 && ralmerel_customLogoHeight > 0;
        } catch (IOException ignored) {
            return false;
        }
    }
}
