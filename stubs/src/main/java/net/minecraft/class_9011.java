// Stand-in for Minecraft's ScoreboardEntry (class_9011): a score holder, its score, and how it is shown;
// holders starting with '#' are hidden.
package net.minecraft;

public record class_9011(String comp_2127, int comp_2128, class_2561 comp_2129, class_9022 comp_2130) {
    /** hidden */
    public boolean method_55385() {
        return comp_2127.startsWith("#");
    }

    /** name */
    public class_2561 method_55387() {
        return comp_2129 != null ? comp_2129 : class_2561.method_43470(comp_2127);
    }

    /** formatted */
    public class_5250 method_55386(class_9022 fallback) {
        return (comp_2130 != null ? comp_2130 : fallback).method_55425(comp_2128);
    }
}
