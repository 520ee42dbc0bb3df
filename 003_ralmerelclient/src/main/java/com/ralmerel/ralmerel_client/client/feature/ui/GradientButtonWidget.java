/*
 * Draws a button with the standard background texture, a white outline while the mouse is over an
 * active button, an optional 16-pixel icon and bold text. The icon and text are centred as one
 * block. Active text gets a vertical color gradient by drawing the text several times, each time
 * clipped to one horizontal strip in a color interpolated between a top and a bottom gold.
 * Inactive buttons draw the text once in grey. The static create overloads differ only in whether
 * an icon is passed.
 */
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
 * Custom button with gold gradient text for RalmeRel
 */
@Environment(EnvType.CLIENT)
public class GradientButtonWidget extends class_4185 {

    /**
     * Optional icon; when null, no icon is drawn and no width is reserved for it in the centring.
     */
    private final class_2960 iconTexture;
    /**
     * Set to 16 in the constructor; the icon is drawn at this size in both directions and is
     * vertically centred on it.
     */
    private final int iconSize;
    private final int iconPadding;

    // Gold gradient colors
    private static final int GOLD_TOP = 0xFFFFD700;
    private static final int GOLD_BOTTOM = 0xFFB8860B;
    private static final int GOLD_HOVER_TOP = 0xFFFFD700;
    private static final int GOLD_HOVER_BOTTOM = 0xFFB8860B;
    
    // Vanilla button textures
    private static final class_2960 BUTTON_TEXTURE = class_2960.method_60656("widget/button");
    private static final class_2960 BUTTON_DISABLED_TEXTURE = class_2960.method_60656("widget/button_disabled");
    private static final class_2960 BUTTON_HIGHLIGHTED_TEXTURE = class_2960.method_60656("widget/button_highlighted");
    
    // White border for hover state
    private static final int BORDER_HOVER = 0xFFFFFFFF;

    /**
     * Number of horizontal strips the 8-pixel-tall text is cut into; with 8 strips each strip is
     * exactly one pixel high. It must stay at 2 or more, because the interpolation factor divides
     * by GRADIENT_STEPS - 1.
     */
    private static final int GRADIENT_STEPS = 8;

    /**
     * Create a gradient button with icon
     */
    public GradientButtonWidget(int x, int y, int width, int height, class_2561 message, 
                                 class_4185.class_4241 onPress, class_2960 iconTexture) {
        super(x, y, width, height, message, onPress, field_40754);
        this.iconTexture = iconTexture;
        this.iconSize = 16;
        this.iconPadding = 4;
    }

    /**
     * Chooses the background by state, outlines the button when it is active and hovered, then
     * lays out the icon and text. The text is measured in bold, the same form that is drawn, so
     * the centring matches what appears.
     */
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_310 client = class_310.method_1551();
        class_327 textRenderer = client.field_1772;
        
        int x = this.method_46426();
        int y = this.method_46427();
        int w = this.method_25368();
        int h = this.method_25364();
        
        // Get vanilla button texture based on state
        class_2960 bgTexture;
        // The inactive check comes before the hover check, so an inactive button never shows the
        // highlighted texture.
        if (!this.field_22763) {
            bgTexture = BUTTON_DISABLED_TEXTURE;
        } else if (this.method_49606()) {
            bgTexture = BUTTON_HIGHLIGHTED_TEXTURE;
        } else {
            bgTexture = BUTTON_TEXTURE;
        }
        
        // Draw vanilla button background
        context.method_52706(bgTexture, x, y, w, h);
        
        // Draw border only when hovered (white)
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
        
        // Draw text with gradient (bold)
        class_2561 boldText = class_2561.method_43470(this.method_25369().getString())
            .method_27692(class_124.field_1067);
        
        int textWidth = textRenderer.method_27525(boldText);
        int totalContentWidth = textWidth;
        
        if (this.iconTexture != null) {
            totalContentWidth += iconSize + iconPadding;
        }
        
        // Centres icon and text as one block. For example, w = 200 and bold text 60 wide with an
        // icon gives 60 + 16 + 4 = 80, so drawing starts at x + 60.
        int contentStartX = x + (w - totalContentWidth) / 2;
        // Treats the text line as 8 pixels tall, so for h = 20 the text starts at y + 6.
        int textY = y + (h - 8) / 2;
        
        // Render icon if present
        if (this.iconTexture != null) {
            int iconX = contentStartX;
            // For h = 20 this puts the 16-pixel icon at y + 2.
            int iconY = y + (h - iconSize) / 2;
            
            // Draws the whole icon texture at 1:1 from UV (0, 0), assuming the texture file is
            // itself iconSize square.
            context.method_25290(
                this.iconTexture, 
                iconX, iconY, 
                0.0F, 0.0F, 
                iconSize, iconSize, 
                iconSize, iconSize
            );
            
            // The text then starts after the icon and its 4-pixel gap.
            contentStartX += iconSize + iconPadding;
        }
        
        // Render text with gradient
        if (this.field_22763) {
            int textTopColor, textBottomColor;
            if (this.method_49606()) {
                textTopColor = GOLD_HOVER_TOP;
                textBottomColor = GOLD_HOVER_BOTTOM;
            } else {
                textTopColor = GOLD_TOP;
                textBottomColor = GOLD_BOTTOM;
            }
            
            int textHeight = 8;
            // Draw the text once per horizontal strip, clipped by scissor, each in its own color
            for (int i = 0; i < GRADIENT_STEPS; i++) {
                // Runs t from 0 for the first strip to exactly 1 for the last, so both end colors
                // appear. With 8 steps, strip 3 gets 3/7 ≈ 0.43.
                float t = i / (float)(GRADIENT_STEPS - 1);
                int color = lerpColor(textTopColor, textBottomColor, t);
                
                // Integer strip bounds. With a height of 8 and 8 steps, strip i covers textY + i
                // up to textY + i + 1, with no gaps or overlaps.
                int stripTop = textY + (textHeight * i) / GRADIENT_STEPS;
                int stripBottom = textY + (textHeight * (i + 1)) / GRADIENT_STEPS;
                
                // The clip spans horizontally from 0 to method_51421() and vertically only over
                // the current strip, so each full-text draw shows just that strip's slice.
                context.method_44379(0, stripTop, context.method_51421(), stripBottom);
                context.method_51430(textRenderer, boldText.method_30937(), 
                                     contentStartX, textY, color, false);
                // Ends the clip after each draw so the next strip and any later rendering are not
                // cut to this strip.
                context.method_44380();
            }
        } else {
            context.method_51430(textRenderer, boldText.method_30937(), 
                                 contentStartX, textY, 0xFF606060, false);
        }
    }

    /**
     * Interpolates alpha, red, green and blue separately and truncates each toward zero. For red
     * from 0xFF to 0xB8 at t = 0.5: 255 + (184 - 255) * 0.5 = 219.5, which becomes 219.
     */
    private static int lerpColor(int from, int to, float t) {
        int a = (int)(((from >> 24) & 0xFF) + (((to >> 24) & 0xFF) - ((from >> 24) & 0xFF)) * t);
        int r = (int)(((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * t);
        int g = (int)(((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * t);
        int b = (int)((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Create with icon
     */
    public static GradientButtonWidget create(int x, int y, int width, int height, 
                                               class_2561 message, 
                                               class_4185.class_4241 onPress,
                                               class_2960 iconTexture) {
        return new GradientButtonWidget(x, y, width, height, message, onPress, iconTexture);
    }

    /**
     * Create without icon
     */
    public static GradientButtonWidget create(int x, int y, int width, int height, 
                                               class_2561 message, 
                                               class_4185.class_4241 onPress) {
        return new GradientButtonWidget(x, y, width, height, message, onPress, null);
    }
}
