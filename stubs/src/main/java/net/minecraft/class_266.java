// Stand-in for Minecraft's ScoreboardObjective (class_266): an objective of a scoreboard and its display name.
package net.minecraft;

public final class class_266 {
    private final class_269 scoreboard;
    private final String name;
    private final class_2561 displayName;
    private final class_9022 numberFormat;

    class_266(class_269 scoreboard, String name, class_2561 displayName, class_9022 numberFormat) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = displayName;
        this.numberFormat = numberFormat;
    }

    /** getScoreboard */
    public class_269 method_1117() {
        return scoreboard;
    }

    /** getDisplayName */
    public class_2561 method_1114() {
        return displayName;
    }

    /** getNumberFormatOr */
    public class_9022 method_55380(class_9022 fallback) {
        return numberFormat != null ? numberFormat : fallback;
    }
}
