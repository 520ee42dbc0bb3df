package com.ralmerel.ralmerel_client.client.feature.ui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * Vanilla-textured button with a white hover border, an optional 16x16 icon, and bold text tinted
 * as a top-to-bottom gold gradient.
 */
@Environment(EnvType.CLIENT)
public class GradientButtonWidget extends class_4185 {
    private final class_2960 iconTexture;
    private final int iconSize;
    private final int iconPadding;
    
    // Gold color palette for the button text gradient
    private static final int GOLD_TOP = 0xFFFFD700;      // Gold (top)
    private static final int GOLD_BOTTOM = 0xFFB8860B;   // Dark gold/bronze (bottom)
    /**
     * The hover colours equal the normal ones, so on hover only the background and border change.
     */
    private static final int GOLD_HOVER_TOP = 0xFFFFD700;    // Bright gold on hover
    private static final int GOLD_HOVER_BOTTOM = 0xFFB8860B;  // Dark gold/bronze on hover
    
    // Vanilla button textures
    private static final class_2960 BUTTON_TEXTURE = class_2960.method_60656("widget/button");
    private static final class_2960 BUTTON_DISABLED_TEXTURE = class_2960.method_60656("widget/button_disabled");
    private static final class_2960 BUTTON_HIGHLIGHTED_TEXTURE = class_2960.method_60656("widget/button_highlighted");
    
    // Border color on hover
    private static final int BORDER_HOVER = 0xFFFFFFFF; // White
    
    // Number of gradient steps - increase for smoother gradient (more text pieces)
    private static final int GRADIENT_STEPS = 8;

    public GradientButtonWidget(
            int x, int y,
            int width, int height,
            class_2561 message,
            class_4185.class_4241 onPress,
            class_2960 iconTexture
    ) {
        super(x, y, width, height, message, onPress, field_40754);
        this.iconTexture = iconTexture;
        this.iconSize = 16;  // Icon texture is 16x16
        this.iconPadding = 4; // Space between icon and text
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_310 client = class_310.method_1551();
        class_327 textRenderer = client.field_1772;

        int x = this.method_46426();
        int y = this.method_46427();
        int w = this.method_25368();
        int h = this.method_25364();

        // Draw the vanilla button texture first
        class_2960 bgTexture;
        if (!this.field_22763) {
            bgTexture = BUTTON_DISABLED_TEXTURE;
        } else if (this.method_49606()) {
            bgTexture = BUTTON_HIGHLIGHTED_TEXTURE;
        } else {
            bgTexture = BUTTON_TEXTURE;
        }
        context.method_52706(bgTexture, x, y, w, h);

        // Draw white border on hover (on top of background)
        if (this.field_22763 && this.method_49606()) {
            // Top border
            context.method_25294(x, y, x + w, y + 1, BORDER_HOVER);
            // Bottom border
            context.method_25294(x, y + h - 1, x + w, y + h, BORDER_HOVER);
            // Left border
            context.method_25294(x, y, x + 1, y + h, BORDER_HOVER);
            // Right border
            context.method_25294(x + w - 1, y, x + w, y + h, BORDER_HOVER);
        }

        // --- text: bold, centered, with gradient ---
        class_2561 boldText = class_2561.method_43470(this.method_25369().getString()).method_27692(class_124.field_1067);
        int textWidth = textRenderer.method_27525(boldText);
        
        // Calculate total content width (icon + padding + text)
        int totalContentWidth = textWidth;
        if (iconTexture != null) {
            totalContentWidth += iconSize + iconPadding;
        }
        
        // Centres icon plus text as a single group. Example: w=200, text 60, icon 16+4 gives a
        // start of x + (200 - 80) / 2 = x + 60.
        int contentStartX = x + (w - totalContentWidth) / 2; // center the whole group
        // Assumes glyphs are 8 px tall.
        int textY = y + (h - 8) / 2;

        // Draw icon if present
        if (iconTexture != null) {
            int iconX = contentStartX;
            int iconY = y + (h - iconSize) / 2;
            context.method_25290(iconTexture, iconX, iconY, 0, 0, iconSize, iconSize, iconSize, iconSize);
            contentStartX += iconSize + iconPadding;
        }

        // Draw text with gradient
        if (this.field_22763) {
            int textTopColor, textBottomColor;
            if (this.method_49606()) {
                textTopColor = GOLD_HOVER_TOP;
                textBottomColor = GOLD_HOVER_BOTTOM;
            } else {
                textTopColor = GOLD_TOP;
                textBottomColor = GOLD_BOTTOM;
            }

            // Text is 8 pixels tall
            int textHeight = 8;
            
            // Render text in multiple horizontal strips, each at its gradient color
            for (int i = 0; i < GRADIENT_STEPS; i++) {
                // t runs from 0 to 1 inclusive. GRADIENT_STEPS must be at least 2, or 0/0 yields
                // NaN.
                float t = (float)i / (GRADIENT_STEPS - 1);
                int color = lerpColor(textTopColor, textBottomColor, t);
                
                // Calculate the vertical strip for this gradient level
                int stripTop = textY + (textHeight * i) / GRADIENT_STEPS;
                int stripBottom = textY + (textHeight * (i + 1)) / GRADIENT_STEPS;
                
                // Enable scissoring so we can clip the text to just this strip
                context.method_44379(0, stripTop, context.method_51421(), stripBottom);
                context.method_51430(textRenderer, boldText.method_30937(), contentStartX, textY, color, false);
                context.method_44380();
            }
        } else {
            // Disabled buttons use flat grey with no gradient.
            context.method_51430(textRenderer, boldText.method_30937(), contentStartX, textY, 0xFF606060, false);
        }
    }

    /**
     * Linearly interpolates between two colors
     */
    private static int lerpColor(int color1, int color2, float t) {
        // Masking with 0xFF drops the sign extension that >> brings in from the alpha byte.
        int a1 = (color1 >> 24) & 0xFF;
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;
        
        int a2 = (color2 >> 24) & 0xFF;
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;
        
        // The cast truncates toward zero. Example: red going 255 to 184 at t=0.5 gives 219.5,
        // stored as 219.
        int a = (int)(a1 + (a2 - a1) * t);
        int r = (int)(r1 + (r2 - r1) * t);
        int g = (int)(g1 + (g2 - g1) * t);
        int b = (int)(b1 + (b2 - b1) * t);
        
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** Helper for creating a gold gradient button with an icon */
    public static GradientButtonWidget create(
            int x, int y,
            int width, int height,
            class_2561 message,
            class_4185.class_4241 onPress,
            class_2960 iconTexture
    ) {
        return new GradientButtonWidget(x, y, width, height, message, onPress, iconTexture);
    }
    
    /** Helper for creating a gold gradient button without an icon */
    public static GradientButtonWidget create(
            int x, int y,
            int width, int height,
            class_2561 message,
            class_4185.class_4241 onPress
    ) {
        return new GradientButtonWidget(x, y, width, height, message, onPress, null);
    }
}
