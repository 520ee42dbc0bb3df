// Stand-in for Minecraft's TranslatableTextContent (class_2588): a translation key and its arguments,
// rendered through the stand-in's small English table (the keys the stand-in's own screens and items use).
package net.minecraft;

import java.util.Map;

public final class class_2588 implements class_7417 {
    private static final Map<String, String> ENGLISH = Map.ofEntries(
            Map.entry("menu.singleplayer", "Singleplayer"),
            Map.entry("menu.multiplayer", "Multiplayer"),
            Map.entry("menu.online", "Minecraft Realms"),
            Map.entry("menu.options", "Options..."),
            Map.entry("menu.quit", "Quit Game"),
            Map.entry("menu.returnToGame", "Back to Game"),
            Map.entry("gui.advancements", "Advancements"),
            Map.entry("gui.stats", "Statistics"),
            Map.entry("menu.sendFeedback", "Give Feedback"),
            Map.entry("menu.reportBugs", "Report Bugs"),
            Map.entry("menu.playerReporting", "Player Reporting"),
            Map.entry("menu.disconnect", "Disconnect"),
            Map.entry("menu.returnToMenu", "Save and Quit to Title"),
            Map.entry("item.components", "%s component(s)"));

    private final String key;
    private final Object[] args;

    public class_2588(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    /** getKey */
    public String method_11022() {
        return key;
    }

    @Override
    public String asString() {
        String pattern = ENGLISH.getOrDefault(key, key);
        Object[] rendered = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            rendered[i] = args[i] instanceof class_2561 text ? text.getString() : args[i];
        }
        // String.format throws on a pattern it cannot parse and accepts conversions such as %d.
        // Minecraft's TranslatableTextContent handles only %s-style arguments and, on a bad
        // pattern, shows the translation text unformatted.
        return String.format(pattern, rendered);
    }
}
