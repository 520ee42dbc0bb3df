/*
 * Adds a column of three info boxes, each with a title and a command, to the right of the game
 * menu's buttons, and relabels the disconnect button. At the tail of method_25426 it renames any
 * matching button and computes the box layout from the screen's current button positions. At the
 * tail of method_25394 it draws the boxes from the cached coordinates, computing them first if
 * that has not happened yet. Layout state lives in per-screen fields, so each screen instance lays
 * itself out.
 */
package com.ralmerel.ralmerel_client.mixin.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_433.class)
public abstract class GameMenuScreenMixin extends class_437 {
    /**
     * One shared text instance, formatted with class_124.field_1076, is set on every matching
     * button.
     */
    @Unique
    private static final class_2561 COME_BACK_SOON = class_2561.method_43470("Come Back Soon").method_27692(class_124.field_1076);

    /**
     * INFO_TITLES and INFO_COMMANDS are parallel: index i pairs a title with its command, and
     * render reads INFO_COMMANDS by the title index, so the two must keep the same length.
     */
    @Unique
    private static final String[] INFO_TITLES = {"Rule Breaker?", "Need Help?", "Support us!"};

    @Unique
    private static final String[] INFO_COMMANDS = {"/report <ign>", "Join /discord", "/store"};

    /**
     * The computed box width is clamped to this 150 to 220 range.
     */
    @Unique
    private static final int INFO_BOX_MIN_WIDTH = 150;

    @Unique
    private static final int INFO_BOX_MAX_WIDTH = 220;

    /**
     * Holds two text lines drawn at offsets 9 and 23 from the box top.
     */
    @Unique
    private static final int INFO_BOX_HEIGHT = 44;

    @Unique
    private static final int INFO_BOX_VERTICAL_GAP = 8;

    @Unique
    private static final int INFO_BOX_HORIZONTAL_GAP = 14;

    @Unique
    private static final int INFO_TEXT_PADDING_X = 10;

    /**
     * Colors are ARGB; the background has a partial alpha so the menu shows through it.
     */
    @Unique
    private static final int INFO_TITLE_COLOR = 0xFFFFA61E;

    @Unique
    private static final int INFO_TEXT_COLOR = 0xFFEAEAEA;

    @Unique
    private static final int INFO_BACKGROUND_COLOR = 0x95202020;

    @Unique
    private static final int INFO_BORDER_COLOR = 0x80FFFFFF;

    /**
     * One top Y per title, sized from INFO_TITLES so adding a title adds a slot.
     */
    @Unique
    private final int[] ralmerel_infoBoxY = new int[INFO_TITLES.length];

    @Unique
    private int ralmerel_infoBoxX;

    @Unique
    private int ralmerel_infoBoxWidth = INFO_BOX_MIN_WIDTH;

    /**
     * Set at the end of the layout pass and never reset; init recomputes the layout regardless.
     */
    @Unique
    private boolean ralmerel_layoutInitialized;

    protected GameMenuScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void ralmerel_onInit(CallbackInfo ci) {
        ralmerel_renameDisconnectButton();
        ralmerel_cacheInfoLayout();
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void ralmerel_onRender(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Fallback for when render runs before the init hook has produced a layout.
        if (!ralmerel_layoutInitialized) {
            ralmerel_cacheInfoLayout();
        }

        for (int i = 0; i < INFO_TITLES.length; i++) {
            int x = ralmerel_infoBoxX;
            int y = ralmerel_infoBoxY[i];
            ralmerel_drawInfoBox(context, x, y, INFO_TITLES[i], INFO_COMMANDS[i]);
        }
    }

    @Unique
    private void ralmerel_renameDisconnectButton() {
        // Every child that is a class_4185 and passes the disconnect test gets the new label.
        for (class_364 child : this.method_25396()) {
            if (child instanceof class_4185 button && ralmerel_isDisconnectButton(button)) {
                button.method_25355(COME_BACK_SOON);
            }
        }
    }

    @Unique
    private boolean ralmerel_isDisconnectButton(class_4185 button) {
        // A translation key match is checked first, so the test works regardless of the game's
        // display language.
        class_2561 text = button.method_25369();
        if (text.method_10851() instanceof class_2588 translatableContent) {
            String key = translatableContent.method_11022();
            if ("menu.disconnect".equals(key) || "menu.returnToMenu".equals(key)) {
                return true;
            }
        }

        // Falls back to the rendered text, lowercased with Locale.ROOT so case folding does not
        // depend on the system locale.
        String literal = text.getString().toLowerCase(Locale.ROOT);
        return literal.contains("disconnect") || literal.contains("return to menu");
    }

    @Unique
    private void ralmerel_cacheInfoLayout() {
        List<class_4185> rightColumnButtons = new ArrayList<>();
        int menuCenterX = this.field_22789 / 2;

        for (class_364 child : this.method_25396()) {
            if (child instanceof class_4185 button) {
                // Candidates start at or right of menuCenterX and have a method_25368 value of at
                // most 102.
                if (button.method_46426() >= menuCenterX && button.method_25368() <= 102) {
                    rightColumnButtons.add(button);
                }
            }
        }

        // Sorting by method_46427 orders the candidates top to bottom.
        rightColumnButtons.sort(Comparator.comparingInt(class_339::method_46427));

        // Starts at center plus 102 and widens to the right end of the furthest candidate, found
        // as method_46426 plus method_25368.
        int rightColumnEdge = menuCenterX + 102;
        int topButtonY = Integer.MAX_VALUE;

        for (class_4185 button : rightColumnButtons) {
            rightColumnEdge = Math.max(rightColumnEdge, button.method_46426() + button.method_25368());
            if (button.method_46427() < topButtonY) {
                topButtonY = button.method_46427();
            }
        }

        // With no candidates, topButtonY stays at Integer.MAX_VALUE and the start falls back to a
        // quarter of field_22790 plus 20.
        int preferredStartY = topButtonY == Integer.MAX_VALUE ? this.field_22790 / 4 + 20 : topButtonY - INFO_BOX_VERTICAL_GAP;
        // With three boxes this is 3*44 + 2*8 = 148.
        int totalHeight = INFO_TITLES.length * INFO_BOX_HEIGHT + (INFO_TITLES.length - 1) * INFO_BOX_VERTICAL_GAP;
        int minY = INFO_BOX_VERTICAL_GAP;
        int maxY = Math.max(minY, this.field_22790 - totalHeight - INFO_BOX_VERTICAL_GAP);
        // Example: field_22790 240 gives maxY max(8, 240-148-8) = 84, so a preferred start of 92
        // is clamped to 84 and the boxes sit at 84, 136 and 188.
        int startY = Math.max(minY, Math.min(preferredStartY, maxY));

        for (int i = 0; i < ralmerel_infoBoxY.length; i++) {
            ralmerel_infoBoxY[i] = startY + i * (INFO_BOX_HEIGHT + INFO_BOX_VERTICAL_GAP);
        }

        ralmerel_infoBoxWidth = ralmerel_calculateInfoBoxWidth();

        ralmerel_infoBoxX = rightColumnEdge + INFO_BOX_HORIZONTAL_GAP;

        // Example: field_22789 400 and width 150 give maxX 242, so an edge of 302 (x 316) is
        // pulled back to 242.
        int maxX = this.field_22789 - ralmerel_infoBoxWidth - INFO_BOX_VERTICAL_GAP;
        if (ralmerel_infoBoxX > maxX) {
            ralmerel_infoBoxX = maxX;
        }

        // Applied last, so this floor wins over the right-edge clamp above.
        if (ralmerel_infoBoxX < menuCenterX + 30) {
            ralmerel_infoBoxX = menuCenterX + 30;
        }

        ralmerel_layoutInitialized = true;
    }

    @Unique
    private int ralmerel_calculateInfoBoxWidth() {
        // The width comes from the widest title or command measured with method_1727 of
        // field_22793.
        int widestText = 0;
        for (String title : INFO_TITLES) {
            widestText = Math.max(widestText, this.field_22793.method_1727(title));
        }

        for (String command : INFO_COMMANDS) {
            widestText = Math.max(widestText, this.field_22793.method_1727(command));
        }

        // Example: widest text 100 gives 120, raised to 150; widest text 210 gives 230, cut to
        // 220.
        int desiredWidth = widestText + INFO_TEXT_PADDING_X * 2;
        if (desiredWidth < INFO_BOX_MIN_WIDTH) {
            return INFO_BOX_MIN_WIDTH;
        }

        return Math.min(desiredWidth, INFO_BOX_MAX_WIDTH);
    }

    @Unique
    private void ralmerel_drawInfoBox(class_332 context, int x, int y, String title, String text) {
        // The background is filled first and the four 1-pixel border strips are drawn over it.
        int boxRight = x + ralmerel_infoBoxWidth;
        int boxBottom = y + INFO_BOX_HEIGHT;

        // Draw semi-transparent background
        context.method_25294(x, y, boxRight, boxBottom, INFO_BACKGROUND_COLOR);
        
        // Draw top border
        context.method_25294(x, y, boxRight, y + 1, INFO_BORDER_COLOR);
        
        // Draw bottom border
        context.method_25294(x, boxBottom - 1, boxRight, boxBottom, INFO_BORDER_COLOR);
        
        // Draw left border
        context.method_25294(x, y, x + 1, boxBottom, INFO_BORDER_COLOR);
        
        // Draw right border
        context.method_25294(boxRight - 1, y, boxRight, boxBottom, INFO_BORDER_COLOR);

        // Both lines start 10 pixels in from the left edge; the width clamp can leave long text
        // running past the right edge.
        context.method_25303(this.field_22793, title, x + INFO_TEXT_PADDING_X, y + 9, INFO_TITLE_COLOR);
        context.method_25303(this.field_22793, text, x + INFO_TEXT_PADDING_X, y + 23, INFO_TEXT_COLOR);
    }
}
