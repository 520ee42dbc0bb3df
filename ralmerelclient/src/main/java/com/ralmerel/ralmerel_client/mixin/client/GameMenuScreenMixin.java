/*
 * Extends class_433 screens with a column of three clickable info boxes, a button in the top-left
 * corner that opens ScoreboardLayoutScreen, a relabelled disconnect button and a replacement for
 * the player-reporting button. Init swaps and relabels the buttons first. It then measures the
 * buttons in the centre band to decide whether the boxes fit to the right or to the left of them.
 * That layout pass runs again on every render and on every button-0 click, so the box positions,
 * width and show flag follow the current field_22789 and field_22790.
 */
package com.ralmerel.ralmerel_client.mixin.client;

import com.ralmerel.ralmerel_client.client.feature.scoreboard.ScoreboardLayoutScreen;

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
import net.minecraft.class_407;
import net.minecraft.class_408;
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

    @Unique
    private static final class_2561 COME_BACK_SOON = class_2561.method_43470("Come Back Soon").method_27692(class_124.field_1076);
    @Unique
    private static final class_2561 SCOREBOARD_LAYOUT_TEXT = class_2561.method_43470("Scoreboard Layout");

    /**
     * The three INFO_ arrays are parallel and must keep the same length and order:
     * INFO_TITLES.length sizes ralmerel_infoBoxY and drives every loop, and index i also selects
     * case i in ralmerel_onInfoBoxClicked.
     */
    @Unique
    private static final String[] INFO_TITLES = {"Rule Breaker?", "Need Help?", "Support us!"};
    @Unique
    private static final String[] INFO_COMMANDS = {"/report <ign>", "Join /discord", "/store"};
    @Unique
    private static final String[] INFO_HINTS = {"Click to type /report >", "Click to open Discord >", "Click to open Store >"};

    @Unique
    private static final String DISCORD_URL = "https://discord.mcnetwork.example";
    @Unique
    private static final String STORE_URL = "https://store.mcnetwork.example";

    @Unique
    private static final int INFO_BOX_MIN_WIDTH = 150;
    @Unique
    private static final int INFO_BOX_MAX_WIDTH = 220;
    /**
     * The layout may shrink a box below INFO_BOX_MIN_WIDTH down to this floor when space is short;
     * below it the boxes are hidden.
     */
    @Unique
    private static final int INFO_BOX_HARD_MIN_WIDTH = 96;
    @Unique
    private static final int SCOREBOARD_BUTTON_MIN_WIDTH = 170;
    @Unique
    private static final int INFO_BOX_HEIGHT = 52;
    @Unique
    private static final int INFO_BOX_VERTICAL_GAP = 8;
    @Unique
    private static final int INFO_BOX_HORIZONTAL_GAP = 14;

    @Unique
    private static final int INFO_TEXT_PADDING_X = 10;

    @Unique
    private static final int INFO_TITLE_COLOR = 0xFFFFA61E;
    @Unique
    private static final int INFO_TEXT_COLOR = 0xFFEAEAEA;
    @Unique
    private static final int INFO_HINT_COLOR = 0xFFBFD2FF;
    @Unique
    private static final int INFO_BACKGROUND_COLOR = 0x95202020;
    @Unique
    private static final int INFO_BORDER_COLOR = 0x80FFFFFF;

    @Unique
    private static final int INFO_HOVER_TITLE_COLOR = 0xFFFFC463;
    @Unique
    private static final int INFO_HOVER_TEXT_COLOR = 0xFFFFFFFF;
    @Unique
    private static final int INFO_HOVER_HINT_COLOR = 0xFFE5F0FF;
    @Unique
    private static final int INFO_HOVER_BACKGROUND_COLOR = 0xB5303030;
    @Unique
    private static final int INFO_HOVER_BORDER_COLOR = 0xD9FFA61E;

    /**
     * Top edge of each box, written by ralmerel_fillInfoYs. Hit-testing and drawing read these
     * only after a layout pass has run.
     */
    @Unique
    private final int[] ralmerel_infoBoxY = new int[INFO_TITLES.length];
    @Unique
    private int ralmerel_infoBoxX;
    @Unique
    private int ralmerel_infoBoxWidth = INFO_BOX_MIN_WIDTH;
    /**
     * Set by every layout pass; false turns off both drawing and click handling for the boxes.
     */
    @Unique
    private boolean ralmerel_showInfoBoxes = true;
    /**
     * Kept so later passes can resize the button and so the layout scan can skip it when it
     * collects the centre buttons.
     */
    @Unique
    private class_4185 ralmerel_scoreboardLayoutButton;

    protected GameMenuScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void ralmerel_onInit(CallbackInfo ci) {
        // Buttons are customised first so the layout measures the final set of children, including
        // the replacement reporting button.
        ralmerel_customizeButtons();
        ralmerel_cacheInfoLayout();
        ralmerel_positionScoreboardLayoutButton();
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void ralmerel_onRender(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        ralmerel_cacheInfoLayout();
        ralmerel_positionScoreboardLayoutButton();
        if (!ralmerel_showInfoBoxes) return;
        for (int i = 0; i < INFO_TITLES.length; i++) {
            // Hover uses the same bounds as the click check, so the highlighted box is the one a
            // click would trigger.
            boolean hovered = ralmerel_isInsideInfoBox(mouseX, mouseY, i);
            ralmerel_drawInfoBox(context, ralmerel_infoBoxX, ralmerel_infoBoxY[i], INFO_TITLES[i], INFO_COMMANDS[i], INFO_HINTS[i], hovered);
        }
    }

    /**
     * A button-0 click inside a visible box runs that box's action and returns true without
     * calling super, so nothing behind the box also gets the click. Every other click falls
     * through to super. The layout is refreshed first so the hit test uses current positions.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) ralmerel_cacheInfoLayout();
        if (button == 0 && ralmerel_showInfoBoxes) {
            for (int i = 0; i < INFO_TITLES.length; i++) {
                if (ralmerel_isInsideInfoBox(mouseX, mouseY, i)) {
                    ralmerel_onInfoBoxClicked(i);
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Unique
    private void ralmerel_customizeButtons() {
        ralmerel_renameDisconnectButton();
        ralmerel_replacePlayerReportingButton();
        ralmerel_createScoreboardLayoutButton();
    }

    @Unique
    private void ralmerel_renameDisconnectButton() {
        // Every matching button is relabelled, not just the first one.
        for (class_364 child : method_25396()) {
            if (!(child instanceof class_4185 button) || !ralmerel_isDisconnectButton(button)) continue;
            button.method_25355(COME_BACK_SOON);
        }
    }

    /**
     * Only the first match is replaced. Its position, size and label are copied before it goes to
     * method_37066. The new button added through method_37063 hands a class_408 built with
     * "/report " to method_1507 when field_22787 is set. If nothing matches, the screen is left as
     * it is.
     */
    @Unique
    private void ralmerel_replacePlayerReportingButton() {
        class_4185 playerReportingButton = null;
        for (class_364 child : method_25396()) {
            if (!(child instanceof class_4185 button) || !ralmerel_isPlayerReportingButton(button)) continue;
            playerReportingButton = button;
            break;
        }
        if (playerReportingButton == null) return;

        int x = playerReportingButton.method_46426();
        int y = playerReportingButton.method_46427();
        int width = playerReportingButton.method_25368();
        int height = playerReportingButton.method_25364();
        class_2561 message = playerReportingButton.method_25369();

        method_37066(playerReportingButton);
        method_37063(class_4185.method_46430(message, button -> {
            if (field_22787 != null) field_22787.method_1507(new class_408("/report "));
        }).method_46434(x, y, width, height).method_46431());
    }

    @Unique
    private void ralmerel_createScoreboardLayoutButton() {
        // Passing any earlier instance to method_37066 before creating a new one keeps a single
        // scoreboard button when init runs again.
        if (ralmerel_scoreboardLayoutButton != null) method_37066(ralmerel_scoreboardLayoutButton);
        ralmerel_scoreboardLayoutButton = method_37063(class_4185.method_46430(SCOREBOARD_LAYOUT_TEXT, button -> {
            if (field_22787 != null) field_22787.method_1507(new ScoreboardLayoutScreen(this));
        }).method_46434(8, 8, SCOREBOARD_BUTTON_MIN_WIDTH, 20).method_46431());
    }

    @Unique
    private void ralmerel_positionScoreboardLayoutButton() {
        if (ralmerel_scoreboardLayoutButton == null) return;

        // The label width plus 20, at least 170 and at most field_22789 - 16, but never under 40.
        // For example, with field_22789 = 150 the cap is 134, so the button is 134 wide.
        int labelWidth = field_22793.method_27525(SCOREBOARD_LAYOUT_TEXT) + 20;
        int buttonWidth = Math.max(SCOREBOARD_BUTTON_MIN_WIDTH, labelWidth);
        buttonWidth = Math.min(buttonWidth, Math.max(40, field_22789 - 16));

        int buttonX = 8;
        int buttonY = 8;
        ralmerel_scoreboardLayoutButton.method_55444(buttonWidth, 20, buttonX, buttonY);
    }

    @Unique
    private boolean ralmerel_isDisconnectButton(class_4185 button) {
        class_2561 text = button.method_25369();
        // A non-matching translation key still falls through to the text check below.
        if (text.method_10851() instanceof class_2588 translatableContent) {
            String key = translatableContent.method_11022();
            if ("menu.disconnect".equals(key) || "menu.returnToMenu".equals(key)) return true;
        }
        String literal = text.getString().toLowerCase(Locale.ROOT);
        return literal.contains("disconnect") || literal.contains("return to menu");
    }

    @Unique
    private boolean ralmerel_isPlayerReportingButton(class_4185 button) {
        class_2561 text = button.method_25369();
        // Unlike the disconnect check, a translatable label is decided by its key alone, with no
        // text fallback.
        if (text.method_10851() instanceof class_2588 translatableContent) {
            return "menu.playerReporting".equals(translatableContent.method_11022());
        }
        return text.getString().toLowerCase(Locale.ROOT).contains("player reporting");
    }

    @Unique
    private void ralmerel_cacheInfoLayout() {
        // Collects every button whose whole horizontal span lies within 102 pixels of the centre,
        // with 2 pixels of slack. For example, with field_22789 = 854 a button must sit within
        // 323..531.
        List<class_4185> rightColumnButtons = new ArrayList<>();
        int menuCenterX = field_22789 / 2;
        int menuLeftEdge = menuCenterX - 102;
        int menuRightEdge = menuCenterX + 102;

        for (class_364 child : method_25396()) {
            if (!(child instanceof class_4185 button)) continue;
            if (button == ralmerel_scoreboardLayoutButton) continue;
            if (button.method_46426() >= menuLeftEdge - 2 && button.method_46426() + button.method_25368() <= menuRightEdge + 2) {
                rightColumnButtons.add(button);
            }
        }

        rightColumnButtons.sort(Comparator.comparingInt(class_339::method_46427));

        // rightColumnEdge only grows past the band edge. topButtonY and bottomButtonY keep their
        // sentinel values when no button qualifies, and ralmerel_fillInfoYs checks for those
        // sentinels.
        int rightColumnEdge = menuRightEdge;
        int topButtonY = Integer.MAX_VALUE;
        int bottomButtonY = Integer.MIN_VALUE;
        for (class_4185 button : rightColumnButtons) {
            rightColumnEdge = Math.max(rightColumnEdge, button.method_46426() + button.method_25368());
            topButtonY = Math.min(topButtonY, button.method_46427());
            bottomButtonY = Math.max(bottomButtonY, button.method_46427() + button.method_25364());
        }

        // The stack height is 3 * 52 + 2 * 8 = 172. maxY keeps an 8-pixel margin below the stack
        // but never falls under minY; for example, field_22790 = 480 gives a maxY of 300.
        int totalHeight = INFO_TITLES.length * INFO_BOX_HEIGHT + (INFO_TITLES.length - 1) * INFO_BOX_VERTICAL_GAP;
        int minY = 8;
        int maxY = Math.max(minY, field_22790 - totalHeight - 8);
        int desiredWidth = ralmerel_calculateInfoBoxWidth();

        // The right side is tried first. With field_22789 = 854 and rightColumnEdge = 529, this
        // leaves 303 pixels, so the boxes take min(desired, 303) width starting at x = 543.
        int availableRight = field_22789 - rightColumnEdge - INFO_BOX_HORIZONTAL_GAP - 8;
        if (availableRight >= INFO_BOX_HARD_MIN_WIDTH) {
            ralmerel_showInfoBoxes = true;
            ralmerel_infoBoxWidth = Math.max(INFO_BOX_HARD_MIN_WIDTH, Math.min(desiredWidth, availableRight));
            ralmerel_infoBoxX = rightColumnEdge + INFO_BOX_HORIZONTAL_GAP;
            ralmerel_fillInfoYs(topButtonY, bottomButtonY, minY, maxY, false);
            return;
        }

        int availableLeft = menuLeftEdge - INFO_BOX_HORIZONTAL_GAP - 8;
        if (availableLeft >= INFO_BOX_HARD_MIN_WIDTH) {
            ralmerel_showInfoBoxes = true;
            ralmerel_infoBoxWidth = Math.max(INFO_BOX_HARD_MIN_WIDTH, Math.min(desiredWidth, availableLeft));
            // The left fallback right-aligns the boxes against the gap beside the band and keeps x
            // at 8 or more.
            ralmerel_infoBoxX = Math.max(8, menuLeftEdge - INFO_BOX_HORIZONTAL_GAP - ralmerel_infoBoxWidth);
            ralmerel_fillInfoYs(topButtonY, bottomButtonY, minY, maxY, false);
            return;
        }

        ralmerel_showInfoBoxes = false;
    }

    @Unique
    private void ralmerel_fillInfoYs(int topButtonY, int bottomButtonY, int minY, int maxY, boolean placeBelowMenu) {
        int preferredStartY;
        if (placeBelowMenu) {
            preferredStartY = bottomButtonY == Integer.MIN_VALUE ? field_22790 / 2 : bottomButtonY + 10;
        } else {
            // Boxes start 8 pixels above the top centre button, or at a quarter of field_22790
            // plus 20 when there is none, clamped into minY..maxY. For example, topButtonY = 120
            // puts the boxes at 112, 172 and 232.
            preferredStartY = topButtonY == Integer.MAX_VALUE ? field_22790 / 4 + 20 : topButtonY - 8;
        }
        int startY = Math.max(minY, Math.min(preferredStartY, maxY));

        for (int i = 0; i < ralmerel_infoBoxY.length; i++) {
            ralmerel_infoBoxY[i] = startY + i * (INFO_BOX_HEIGHT + INFO_BOX_VERTICAL_GAP);
        }
    }

    @Unique
    private int ralmerel_calculateInfoBoxWidth() {
        // The widest title, command or hint plus 10 pixels of padding on each side, clamped into
        // 150..220. A widest text of 180 gives 200, and one of 250 gives 220.
        int widestText = 0;
        for (String title : INFO_TITLES) widestText = Math.max(widestText, field_22793.method_1727(title));
        for (String command : INFO_COMMANDS) widestText = Math.max(widestText, field_22793.method_1727(command));
        for (String hint : INFO_HINTS) widestText = Math.max(widestText, field_22793.method_1727(hint));

        int desiredWidth = widestText + INFO_TEXT_PADDING_X * 2;
        desiredWidth = Math.max(desiredWidth, INFO_BOX_MIN_WIDTH);
        return Math.min(desiredWidth, INFO_BOX_MAX_WIDTH);
    }

    @Unique
    private boolean ralmerel_isInsideInfoBox(double mouseX, double mouseY, int index) {
        int x = ralmerel_infoBoxX;
        int y = ralmerel_infoBoxY[index];
        // All four edges count as inside.
        return mouseX >= x && mouseX <= x + ralmerel_infoBoxWidth && mouseY >= y && mouseY <= y + INFO_BOX_HEIGHT;
    }

    @Unique
    private void ralmerel_onInfoBoxClicked(int index) {
        // Index 0 reuses the "/report " class_408 path, while indices 1 and 2 pass DISCORD_URL or
        // STORE_URL to class_407.method_60866. Any other index does nothing.
        if (field_22787 == null) return;
        switch (index) {
            case 0 -> field_22787.method_1507(new class_408("/report "));
            case 1 -> class_407.method_60866(this, DISCORD_URL, true);
            case 2 -> class_407.method_60866(this, STORE_URL, true);
        }
    }

    @Unique
    private void ralmerel_drawInfoBox(class_332 context, int x, int y, String title, String text, String hint, boolean hovered) {
        int boxRight = x + ralmerel_infoBoxWidth;
        int boxBottom = y + INFO_BOX_HEIGHT;

        int backgroundColor = hovered ? INFO_HOVER_BACKGROUND_COLOR : INFO_BACKGROUND_COLOR;
        int borderColor = hovered ? INFO_HOVER_BORDER_COLOR : INFO_BORDER_COLOR;
        int titleColor = hovered ? INFO_HOVER_TITLE_COLOR : INFO_TITLE_COLOR;
        int textColor = hovered ? INFO_HOVER_TEXT_COLOR : INFO_TEXT_COLOR;
        int hintColor = hovered ? INFO_HOVER_HINT_COLOR : INFO_HINT_COLOR;

        // The background goes down first, then four one-pixel border strips, then inner strips
        // just below the top border and just above the bottom border. Text is drawn last so it
        // sits on top.
        context.method_25294(x, y, boxRight, boxBottom, backgroundColor);
        context.method_25294(x, y, boxRight, y + 1, borderColor);
        context.method_25294(x, boxBottom - 1, boxRight, boxBottom, borderColor);
        context.method_25294(x, y, x + 1, boxBottom, borderColor);
        context.method_25294(boxRight - 1, y, boxRight, boxBottom, borderColor);

        context.method_25294(x + 1, y + 1, boxRight - 1, y + 2, hovered ? 0x85FFFFFF : 0x45FFFFFF);
        context.method_25294(x + 1, boxBottom - 2, boxRight - 1, boxBottom - 1, hovered ? 0xA0000000 : 0x70000000);

        // The three rows sit at offsets 8, 22 and 35 inside the 52-pixel box.
        context.method_25303(field_22793, title, x + INFO_TEXT_PADDING_X, y + 8, titleColor);
        context.method_25303(field_22793, text, x + INFO_TEXT_PADDING_X, y + 22, textColor);
        context.method_25303(field_22793, hint, x + INFO_TEXT_PADDING_X, y + 35, hintColor);
    }
}
