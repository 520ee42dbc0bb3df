/*
 * Draws a side panel that lists active job XP boosters next to the inventory, which is assumed to
 * be a centered 176 by 166 area. render takes the boosters from the client menu state and turns
 * each into a two-line row with buildRows. It then caps the rows to what fits the screen height,
 * sizes the panel from the widest text and gets the rectangle from resolvePlacement. Finally it
 * fills the background, draws the border, the title and each row, and trims every line to the
 * content width. Nothing is drawn without a text renderer or without boosters.
 */
package com.ralmerel.ralmerel_client.client.feature.menu.ui;

import com.ralmerel.ralmerel_client.client.feature.menu.net.BiteForceMenuClientState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class BiteForceInventoryBoosterOverlay {
    private static final int INVENTORY_WIDTH = 176;
    private static final int INVENTORY_HEIGHT = 166;
    private static final int SCREEN_PADDING = 4;
    private static final int SIDE_GAP = 6;
    private static final int PANEL_PADDING_X = 6;
    private static final int PANEL_PADDING_Y = 5;
    private static final int ROW_GAP = 2;
    private static final int MIN_PANEL_WIDTH = 88;
    private static final int MAX_PANEL_WIDTH = 148;

    private static final int BACKGROUND_COLOR = 0xA0202020;
    private static final int BORDER_COLOR = 0x70FFFFFF;
    private static final int TITLE_COLOR = 0xFFFFD86B;
    private static final int PERSONAL_COLOR = 0xFF7CCBFF;
    private static final int GUILD_COLOR = 0xFFE7A0FF;
    private static final int TEXT_COLOR = 0xFFEDEDED;
    private static final int TIME_COLOR = 0xFFCFCFCF;

    private BiteForceInventoryBoosterOverlay() {
    }

    public static void render(class_332 context) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1772 == null) {
            return;
        }

        List<BiteForceMenuClientState.JobBooster> boosters = BiteForceMenuClientState.jobBoosters();
        if (boosters.isEmpty()) {
            return;
        }

        class_327 textRenderer = client.field_1772;
        int screenWidth = context.method_51421();
        int screenHeight = context.method_51443();
        int inventoryX = (screenWidth - INVENTORY_WIDTH) / 2;
        int inventoryY = (screenHeight - INVENTORY_HEIGHT) / 2;
        // Each row is two text lines plus a gap, and the header is one line plus three pixels.
        // resolvePlacement repeats both formulas, so they must change together. With font height 9
        // on a 270 pixel high screen, rowHeight is 20, the header is 12, and maxRows is (270 - 8 -
        // 10 - 12) / 20 = 12.
        int rowHeight = textRenderer.field_2000 * 2 + ROW_GAP;
        int headerHeight = textRenderer.field_2000 + 2 + 1;
        int maxRows = Math.max(1, (screenHeight - (SCREEN_PADDING * 2) - (PANEL_PADDING_Y * 2) - headerHeight) / Math.max(1, rowHeight));
        List<Row> rows = buildRows(boosters);
        if (rows.size() > maxRows) {
            rows = new ArrayList<>(rows.subList(0, maxRows));
        }

        int widest = textRenderer.method_1727("Job XP Boosters");
        for (Row row : rows) {
            widest = Math.max(widest, textRenderer.method_1727(row.primary()));
            widest = Math.max(widest, textRenderer.method_1727(row.secondary()));
        }
        // Widest title or row text plus side padding, clamped to 88..148.
        int preferredWidth = Math.min(MAX_PANEL_WIDTH, Math.max(MIN_PANEL_WIDTH, widest + (PANEL_PADDING_X * 2)));
        Placement placement = resolvePlacement(screenWidth, screenHeight, inventoryX, inventoryY, preferredWidth, rows.size(), textRenderer.field_2000);
        int contentWidth = Math.max(20, placement.width() - (PANEL_PADDING_X * 2));
        int y = placement.y() + PANEL_PADDING_Y;

        context.method_25294(
                placement.x(),
                placement.y(),
                placement.x() + placement.width(),
                placement.y() + placement.height(),
                BACKGROUND_COLOR
        );
        context.method_49601(placement.x(), placement.y(), placement.width(), placement.height(), BORDER_COLOR);

        context.method_51433(textRenderer, trim(textRenderer, "Job XP Boosters", contentWidth), placement.x() + PANEL_PADDING_X, y, TITLE_COLOR, false);
        y += headerHeight;

        // y advances one line between the two texts and a line plus the gap after the second,
        // which adds up to rowHeight.
        for (Row row : rows) {
            int sourceColor = row.guild() ? GUILD_COLOR : PERSONAL_COLOR;
            context.method_51433(textRenderer, trim(textRenderer, row.primary(), contentWidth), placement.x() + PANEL_PADDING_X, y, sourceColor, false);
            y += textRenderer.field_2000;
            context.method_51433(textRenderer, trim(textRenderer, row.secondary(), contentWidth), placement.x() + PANEL_PADDING_X, y, TIME_COLOR, false);
            y += textRenderer.field_2000 + ROW_GAP;
        }
    }

    private static List<Row> buildRows(List<BiteForceMenuClientState.JobBooster> boosters) {
        List<Row> rows = new ArrayList<>(boosters.size());
        for (BiteForceMenuClientState.JobBooster booster : boosters) {
            String source = booster.guild() ? "Guild" : "Personal";
            // A guild booster of 2.0 on a label Mining reads "Guild 2x Mining", with its time left
            // on the second line.
            String primary = source + " " + formatMultiplier(booster.multiplier()) + " " + booster.jobLabel();
            String secondary = formatDuration(booster.remainingSeconds());
            rows.add(new Row(primary, secondary, booster.guild()));
        }
        return rows;
    }

    private static Placement resolvePlacement(int screenWidth, int screenHeight, int inventoryX, int inventoryY, int preferredWidth, int rowCount, int fontHeight) {
        int rowHeight = fontHeight * 2 + ROW_GAP;
        int desiredHeight = PANEL_PADDING_Y * 2 + fontHeight + 2 + 1 + rowCount * rowHeight;
        // Height covers padding, header and rows. It is at least three font lines and at most the
        // screen height minus padding at both edges.
        int height = Math.min(Math.max(fontHeight * 3, desiredHeight), Math.max(fontHeight * 3, screenHeight - (SCREEN_PADDING * 2)));

        // Place the panel beside the inventory on the roomier side, falling back to a screen edge.
        int rightSpace = screenWidth - (inventoryX + INVENTORY_WIDTH) - SIDE_GAP - SCREEN_PADDING;
        int leftSpace = inventoryX - SIDE_GAP - SCREEN_PADDING;
        // Ties go right. On a 480 wide screen the inventory starts at 152, so both sides get 142
        // and the panel goes right at x 334 with width capped at 142.
        boolean useRight = rightSpace >= leftSpace;
        int sideSpace = Math.max(useRight ? rightSpace : leftSpace, 0);
        int width = Math.min(preferredWidth, Math.max(MIN_PANEL_WIDTH, sideSpace));
        // When the chosen side is narrower than 88, the width is measured against the whole screen
        // instead, which can leave only the screen-edge branches below.
        if (sideSpace < MIN_PANEL_WIDTH) {
            width = Math.min(preferredWidth, Math.max(MIN_PANEL_WIDTH, screenWidth - SCREEN_PADDING * 2));
        }

        int x;
        if (useRight && inventoryX + INVENTORY_WIDTH + SIDE_GAP + width <= screenWidth - SCREEN_PADDING) {
            x = inventoryX + INVENTORY_WIDTH + SIDE_GAP;
        } else if (!useRight && inventoryX - SIDE_GAP - width >= SCREEN_PADDING) {
            x = inventoryX - SIDE_GAP - width;
        } else if (rightSpace >= leftSpace) {
            x = Math.max(SCREEN_PADDING, screenWidth - SCREEN_PADDING - width);
        } else {
            x = SCREEN_PADDING;
        }

        // The top sits six pixels below the inventory top and moves up if the panel would pass the
        // bottom padding, but never above the top padding.
        int y = Math.max(SCREEN_PADDING, inventoryY + 6);
        if (y + height > screenHeight - SCREEN_PADDING) {
            y = Math.max(SCREEN_PADDING, screenHeight - SCREEN_PADDING - height);
        }

        return new Placement(x, y, width, height);
    }

    private static String trim(class_327 textRenderer, String value, int width) {
        if (value == null || value.isBlank()) {
            return "";
        }
        if (textRenderer.method_1727(value) <= width) {
            return value;
        }

        String suffix = "...";
        int suffixWidth = textRenderer.method_1727(suffix);
        // Cuts the text to the width left after the ellipsis, at least one pixel, and returns only
        // the ellipsis if nothing fits.
        String trimmed = textRenderer.method_27523(value, Math.max(1, width - suffixWidth));
        return trimmed.isBlank() ? suffix : trimmed + suffix;
    }

    private static String formatMultiplier(double multiplier) {
        double clamped = Math.max(1.0D, Math.min(multiplier, 100.0D));
        // Whole values print without decimals, so 2.0 gives 2x. Others print two decimals with a
        // dot from Locale.ROOT, so 1.5 gives 1.50x.
        if (Math.abs(clamped - Math.rint(clamped)) < 0.000001D) {
            return (long) Math.rint(clamped) + "x";
        }
        return String.format(Locale.ROOT, "%.2fx", clamped);
    }

    private static String formatDuration(int seconds) {
        int remaining = Math.max(0, seconds);
        int hours = remaining / 3600;
        remaining %= 3600;
        int minutes = remaining / 60;
        int secs = remaining % 60;
        // Only the two largest units are shown: 3725 gives 1h 2m remaining, 125 gives 2m 5s
        // remaining, and 0 gives 0s remaining.
        if (hours > 0) {
            return hours + "h " + minutes + "m remaining";
        }
        if (minutes > 0) {
            return minutes + "m " + secs + "s remaining";
        }
        return secs + "s remaining";
    }

    /**
     * One panel entry. The guild flag picks the first line's color.
     */
    @Environment(EnvType.CLIENT)
    private record Row(String primary, String secondary, boolean guild) {
    }

    @Environment(EnvType.CLIENT)
    private record Placement(int x, int y, int width, int height) {
    }
}
