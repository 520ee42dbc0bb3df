/*
 * Keeps the scoreboard override's enabled flag, offset and scale as static state, loads it lazily
 * from BiteForceConfig on the first call that needs it, and writes it back on persist. Callers
 * find the sidebar objective, measure where it would be drawn by default with
 * computeDefaultBounds, then pass that box to resolveLayout for the moved and scaled box. The
 * editing screen changes values through the setters and sets an edit-mode flag that is never
 * saved.
 */
package com.ralmerel.ralmerel_client.client.feature.scoreboard;

import com.ralmerel.ralmerel_client.client.Ralmerel_clientClient;
import com.ralmerel.ralmerel_client.client.core.BiteForceConfig;

import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_8646;
import net.minecraft.class_9011;
import net.minecraft.class_9022;
import net.minecraft.class_9025;

@Environment(EnvType.CLIENT)
public final class ScoreboardLayoutManager {
    /**
     * Every stored scale passes through clampScale, both at load and in setScale.
     */
    public static final float MIN_SCALE = 0.60f;
    public static final float MAX_SCALE = 2.50f;

    /**
     * Set true after the first attempt even when no config was available, so the defaults then
     * stay and the config is not read again.
     */
    private static boolean loaded;
    private static boolean enabled = true;
    private static int offsetX = 0;
    private static int offsetY = 0;
    private static float scale = 1.0f;
    private static boolean editMode;

    private ScoreboardLayoutManager() {
    }

    public static void ensureLoaded() {
        if (loaded) {
            return;
        }

        BiteForceConfig config = null;
        var instance = Ralmerel_clientClient.getInstance();
        if (instance != null) {
            config = instance.getConfig();
        }

        if (config != null) {
            enabled = config.isScoreboardLayoutEnabled();
            offsetX = config.getScoreboardOffsetX();
            offsetY = config.getScoreboardOffsetY();
            scale = clampScale(config.getScoreboardScale());
        }

        loaded = true;
    }

    /**
     * Loading first keeps a persist that runs before any read from overwriting saved values with
     * the static defaults; without a config the call does nothing.
     */
    public static void persist() {
        ensureLoaded();

        BiteForceConfig config = null;
        var instance = Ralmerel_clientClient.getInstance();
        if (instance != null) {
            config = instance.getConfig();
        }

        if (config == null) {
            return;
        }

        config.setScoreboardLayoutEnabled(enabled);
        config.setScoreboardOffsetX(offsetX);
        config.setScoreboardOffsetY(offsetY);
        config.setScoreboardScale(scale);
        config.save();
    }

    /**
     * Only memory changes; nothing is saved until persist.
     */
    public static void resetToDefault() {
        ensureLoaded();
        enabled = true;
        offsetX = 0;
        offsetY = 0;
        scale = 1.0f;
    }

    public static class_266 findActiveSidebarObjective(class_310 client) {
        // With no world or no player there is nothing to show, and callers get null.
        if (client == null || client.field_1687 == null || client.field_1724 == null) {
            return null;
        }

        class_269 scoreboard = client.field_1687.method_8428();
        var player = client.field_1724;

        // A team-colored sidebar slot takes precedence over the plain sidebar
        class_266 objective = null;
        class_268 playerTeam = scoreboard.method_1164(player.method_5820());
        if (playerTeam != null) {
            // If the team's color gives no slot, or that slot holds no objective, the fallback
            // slot below is read.
            var slot = class_8646.method_52622(playerTeam.method_1202());
            if (slot != null) {
                objective = scoreboard.method_1189(slot);
            }
        }

        return objective != null ? objective : scoreboard.method_1189(class_8646.field_45157);
    }

    public static ScoreboardBounds computeDefaultBounds(class_332 context, class_266 objective, class_327 textRenderer) {
        if (context == null || objective == null || textRenderer == null) {
            return null;
        }

        class_269 scoreboard = objective.method_1117();
        class_9022 numberFormat = objective.method_55380(class_9025.field_47567);

        // Entries for which method_55385 is true are dropped, the rest are ordered by score
        // highest first with ties by name ignoring case, and at most 15 are kept; scores 5, 9, 9
        // named b, A, b give A 9, b 9, then b 5.
        List<class_9011> entries = scoreboard.method_1184(objective).stream()
                .filter(scoreEntry -> !scoreEntry.method_55385())
                .sorted(Comparator.comparingInt(class_9011::comp_2128)
                        .reversed()
                        .thenComparing(class_9011::comp_2127, String.CASE_INSENSITIVE_ORDER))
                .limit(15)
                .toList();

        // Width starts at the title width, so the box is never narrower than the title.
        int maxWidth = textRenderer.method_27525(objective.method_1114());
        int colonWidth = textRenderer.method_1727(": ");

        for (class_9011 entry : entries) {
            class_268 team = scoreboard.method_1164(entry.comp_2127());
            int nameWidth = textRenderer.method_27525(class_268.method_1142(team, entry.method_55387()));
            int scoreWidth = textRenderer.method_27525(entry.method_55386(numberFormat));
            // The colon and score are counted only when the score text has width.
            int lineWidth = nameWidth + (scoreWidth > 0 ? colonWidth + scoreWidth : 0);
            if (lineWidth > maxWidth) {
                maxWidth = lineWidth;
            }
        }

        // Example: 10 entries at line height 9 on a 480-high context give 90 total, bottom 240 +
        // 30 = 270, line top 180 and box top 180 - 9 - 1 = 170.
        int totalLinesHeight = entries.size() * textRenderer.field_2000;
        int bottomY = (context.method_51443() / 2) + (totalLinesHeight / 3);
        int lineTopY = bottomY - totalLinesHeight;
        int leftX = context.method_51421() - maxWidth - 3;
        int rightX = context.method_51421() - 1;
        // One extra line plus a pixel above the entries leaves room for the title.
        int topY = lineTopY - textRenderer.field_2000 - 1;

        // The box grows 2 pixels on each side horizontally; with no entries its height is line
        // height + 1, which the max raises to line height + 2.
        return new ScoreboardBounds(
                leftX - 2,
                topY,
                maxWidth + 4,
                Math.max(textRenderer.field_2000 + 2, bottomY - topY)
        );
    }

    public static LayoutBounds resolveLayout(ScoreboardBounds defaultBounds) {
        ensureLoaded();
        if (defaultBounds == null) {
            return null;
        }

        // Offset moves the top-left corner, while scale grows the box from that corner; example:
        // width 104 at scale 1.25 becomes 130, and 1 is the minimum on each side.
        int x = defaultBounds.x() + offsetX;
        int y = defaultBounds.y() + offsetY;
        int width = Math.max(1, Math.round(defaultBounds.width() * scale));
        int height = Math.max(1, Math.round(defaultBounds.height() * scale));
        return new LayoutBounds(x, y, width, height, scale);
    }

    public static boolean isEnabled() {
        ensureLoaded();
        return enabled;
    }

    public static void setEnabled(boolean value) {
        ensureLoaded();
        enabled = value;
    }

    public static int getOffsetX() {
        ensureLoaded();
        return offsetX;
    }

    public static int getOffsetY() {
        ensureLoaded();
        return offsetY;
    }

    public static void setOffset(int newOffsetX, int newOffsetY) {
        ensureLoaded();
        offsetX = newOffsetX;
        offsetY = newOffsetY;
    }

    /**
     * Relative version of setOffset; values are not limited to the screen.
     */
    public static void moveBy(int dx, int dy) {
        ensureLoaded();
        offsetX += dx;
        offsetY += dy;
    }

    public static float getScale() {
        ensureLoaded();
        return scale;
    }

    public static void setScale(float newScale) {
        ensureLoaded();
        scale = clampScale(newScale);
    }

    public static void setEditMode(boolean editing) {
        editMode = editing;
    }

    public static boolean isEditMode() {
        return editMode;
    }

    /**
     * NaN becomes 1.0; infinities clamp to the range ends like other values.
     */
    private static float clampScale(float value) {
        if (Float.isNaN(value)) {
            return 1.0f;
        }
        return Math.max(MIN_SCALE, Math.min(MAX_SCALE, value));
    }

    @Environment(EnvType.CLIENT)
    public record ScoreboardBounds(int x, int y, int width, int height) {
    }

    /**
     * Carries the scale used, so the box and the scale used to draw it come from the same state.
     */
    @Environment(EnvType.CLIENT)
    public record LayoutBounds(int x, int y, int width, int height, float scale) {
    }
}
