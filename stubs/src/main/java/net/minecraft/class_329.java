// Stand-in for Minecraft's InGameHud (class_329): of the HUD only the scoreboard sidebar is drawn. The
// objective is the player's team-colour slot, else the sidebar slot; the sidebar is drawn at the right edge,
// centred a little below the middle: the title line, then up to 15 visible scores, highest first, each name
// with its score right-aligned.
package net.minecraft;

import java.util.Comparator;
import java.util.List;

/**
 * Draws only the scoreboard sidebar, using the client's world scoreboard and text renderer to size
 * each line and then recording the fills and text on the draw context.
 */
public class class_329 {
    /** client */
    private final class_310 field_2035;

    public class_329(class_310 client) {
        this.field_2035 = client;
    }

    /** getTextRenderer */
    public class_327 method_1756() {
        return field_2035.field_1772;
    }

    /** render */
    public void method_1753(class_332 context, class_9779 tickCounter) {
        // Unlike Minecraft's render, which also draws the hotbar, crosshair, chat and other HUD
        // parts, this stub renders only the sidebar.
        method_55803(context, tickCounter);
    }

    /** renderScoreboardSidebar(context, tickCounter): finds the objective to show */
    private void method_55803(class_332 context, class_9779 tickCounter) {
        class_269 scoreboard = field_2035.field_1687.method_8428();
        class_266 objective = null;
        class_268 team = scoreboard.method_1164(field_2035.field_1724.method_5820());
        if (team != null) {
            class_8646 slot = class_8646.method_52622(team.method_1202());
            if (slot != null) {
                objective = scoreboard.method_1189(slot);
            }
        }
        class_266 shown = objective != null ? objective : scoreboard.method_1189(class_8646.field_45157);
        if (shown != null) {
            this.method_1757(context, shown);
        }
    }

    /** renderScoreboardSidebar(context, objective) */
    private void method_1757(class_332 context, class_266 objective) {
        class_327 renderer = method_1756();
        class_269 scoreboard = objective.method_1117();
        class_9022 format = objective.method_55380(class_9025.field_47567);
        List<class_9011> entries = scoreboard.method_1184(objective).stream()
                .filter(entry -> !entry.method_55385())
                .sorted(Comparator.comparingInt(class_9011::comp_2128).reversed()
                        .thenComparing(class_9011::comp_2127, String.CASE_INSENSITIVE_ORDER))
                .limit(15)
                .toList();
        int width = renderer.method_27525(objective.method_1114());
        for (class_9011 entry : entries) {
            int nameWidth = renderer.method_27525(class_268.method_1142(scoreboard.method_1164(entry.comp_2127()), entry.method_55387()));
            int scoreWidth = renderer.method_27525(entry.method_55386(format));
            width = Math.max(width, nameWidth + (scoreWidth > 0 ? renderer.method_1727(": ") + scoreWidth : 0));
        }
        int linesHeight = entries.size() * renderer.field_2000;
        int bottom = context.method_51443() / 2 + linesHeight / 3;
        int linesTop = bottom - linesHeight;
        int left = context.method_51421() - width - 3;
        int right = context.method_51421() - 1;
        context.method_25294(left - 2, linesTop - renderer.field_2000 - 1, right, linesTop - 1, 0x66000000);
        context.method_25294(left - 2, linesTop - 1, right, bottom, 0x4C000000);
        class_2561 title = objective.method_1114();
        context.method_51439(renderer, title, left + width / 2 - renderer.method_27525(title) / 2, linesTop - renderer.field_2000, 0xFFFFFFFF, false);
        for (int i = 0; i < entries.size(); i++) {
            class_9011 entry = entries.get(i);
            int y = linesTop + i * renderer.field_2000;
            class_5250 score = entry.method_55386(format);
            context.method_51439(renderer, class_268.method_1142(scoreboard.method_1164(entry.comp_2127()), entry.method_55387()), left, y, 0xFFFFFFFF, false);
            context.method_51439(renderer, score, right - 2 - renderer.method_27525(score), y, 0xFFFFFFFF, false);
        }
    }
}
