package com.ralmerel.ralmerel_client.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_8020;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * The redirects pick the first and second texture draws in method_48210 by call order. If those
 * calls change order, ordinal 0 and 1 hit different draws.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_8020.class)
public class TitleScreenLogoMixin {
    
    // BiteForce logo: 512x144 texture, drawn at 256x72
    @Unique
    private static final class_2960 BITEFORCE_LOGO = class_2960.method_60655("ralmerel_client", "textures/gui/title/logo.png");
    
    // BiteForce Edition: 1536x1024 texture, 200x133 display size
    @Unique
    private static final class_2960 BITEFORCE_EDITION = class_2960.method_60655("ralmerel_client", "textures/gui/title/edition.png");
    
    // Logo dimensions
    @Unique
    private static final int LOGO_TEX_WIDTH = 512;
    @Unique
    private static final int LOGO_TEX_HEIGHT = 144;
    @Unique
    private static final int LOGO_DISPLAY_WIDTH = 256;
    @Unique
    private static final int LOGO_DISPLAY_HEIGHT = 72;
    
    // Edition dimensions
    @Unique
    private static final int EDITION_TEX_WIDTH = 1536;
    @Unique
    private static final int EDITION_TEX_HEIGHT = 1024;
    @Unique
    private static final int EDITION_DISPLAY_WIDTH = 200;
    @Unique
    private static final int EDITION_DISPLAY_HEIGHT = 133;
    
    // How much "BiteForce Edition" overlaps the logo (in pixels)
    @Unique
    private static final int LOGO_EDITION_OVERLAP = 12;
    
    // Cache texture existence check
    @Unique
    private static Boolean logoExists = null;
    /**
     * Null means not yet checked. Once set, the result is kept for the session, so textures added
     * or removed by a later resource reload are not picked up.
     */
    @Unique
    private static Boolean editionExists = null;
    
    // Instance variables to track positions
    @Unique
    private int biteforceLogoY;
    /**
     * Written by the logo redirect and read by the edition redirect, which runs after it in the
     * same draw. Both are only updated when the custom logo exists.
     */
    @Unique
    private int biteforceScreenWidth;
    
    @Unique
    private static boolean resourceExists(class_2960 id) {
        try {
            return class_310.method_1551().method_1478().method_14486(id).isPresent();
        } catch (Exception e) {
            // Any lookup failure counts as absent, so the vanilla draw is used.
            return false;
        }
    }
    
    @Unique
    private static boolean hasCustomLogo() {
        if (logoExists == null) {
            logoExists = resourceExists(BITEFORCE_LOGO);
        }
        return logoExists;
    }
    
    @Unique
    private static boolean hasCustomEdition() {
        if (editionExists == null) {
            editionExists = resourceExists(BITEFORCE_EDITION);
        }
        return editionExists;
    }

    // Redirect the LOGO texture call (ordinal 0) to replace with BiteForce logo
    @Redirect(
        method = "method_48210",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_332;method_25290(Lnet/minecraft/class_2960;IIFFIIII)V",
            ordinal = 0
        )
    )
    private void redirectLogoTexture(class_332 context, class_2960 texture, int x, int y, 
            float u, float v, int width, int height, int textureWidth, int textureHeight) {
        
        // The width recovery below assumes the vanilla logo x is screenWidth/2 − 128. Width 428
        // gives x = 86 and (86+128)·2 = 428; an odd width 427 gives x = 85 and yields 426.
        if (!hasCustomLogo()) {
            context.method_25290(texture, x, y, u, v, width, height, textureWidth, textureHeight);
            return;
        }
        
        // Store screen width for edition positioning
        biteforceScreenWidth = (x + 128) * 2; // Reverse engineer screen center
        biteforceLogoY = y;
        
        // Recalculate X to center our logo
        int newX = (biteforceScreenWidth / 2) - (LOGO_DISPLAY_WIDTH / 2);
        
        // Draw BiteForce logo scaled down from its texture size
        context.method_25293(
            BITEFORCE_LOGO,
            newX, y,
            LOGO_DISPLAY_WIDTH, LOGO_DISPLAY_HEIGHT,
            0f, 0f,
            LOGO_TEX_WIDTH, LOGO_TEX_HEIGHT,
            LOGO_TEX_WIDTH, LOGO_TEX_HEIGHT
        );
    }
    
    // Redirect the EDITION texture call (ordinal 1); with a custom edition texture present nothing is drawn
    @Redirect(
        method = "method_48210",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_332;method_25290(Lnet/minecraft/class_2960;IIFFIIII)V",
            ordinal = 1
        )
    )
    private void redirectEditionTexture(class_332 context, class_2960 texture, int x, int y, 
            float u, float v, int width, int height, int textureWidth, int textureHeight) {
        
        // Without a custom edition texture the vanilla edition draw runs unchanged.
        if (!hasCustomEdition()) {
            context.method_25290(texture, x, y, u, v, width, height, textureWidth, textureHeight);
            return;
        }
        
        // Calculate where to place the edition overlapping the logo
        int newX = (biteforceScreenWidth / 2) - (EDITION_DISPLAY_WIDTH / 2);
        
        // Position it so it overlaps the bottom of the logo
        // Logo bottom = biteforceLogoY + LOGO_DISPLAY_HEIGHT
        // We want overlap, so edition top should be about (LOGO_DISPLAY_HEIGHT - LOGO_EDITION_OVERLAP) below logo top
        int newY = biteforceLogoY + LOGO_DISPLAY_HEIGHT - LOGO_EDITION_OVERLAP;
    }
}
