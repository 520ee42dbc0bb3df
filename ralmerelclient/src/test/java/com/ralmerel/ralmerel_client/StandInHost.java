package com.ralmerel.ralmerel_client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_542;

/** Starts the stand-in host with the mod as the game does: the loader's boot, then the client. Once per test JVM. */
public final class StandInHost {
    /**
     * This is set by boot(), and tests resolve config files against it.
     */
    public static Path gameDir;

    private StandInHost() {
    }

    /** Boots the loader (the mod's entrypoints run) in a fresh game directory; the client is not made yet. */
    public static Path boot() throws IOException {
        gameDir = Files.createTempDirectory("ralmerel-game");
        FabricLoaderImpl.boot(gameDir);
        return gameDir;
    }

    /** Boots and makes the client with a window of the given size (the GUI scale follows the game's rule). */
    public static class_310 start(int width, int height) throws IOException {
        boot();
        return new class_310(new class_542(gameDir, width, height));
    }

    public static List<class_339> widgets(class_437 screen) {
        // Only clickable widgets are kept, in the screen's child order.
        return screen.method_25396().stream().filter(class_339.class::isInstance).map(class_339.class::cast).toList();
    }

    public static class_339 widget(class_437 screen, String label) {
        // Labels are matched exactly, and the first match wins.
        return widgets(screen).stream().filter(w -> w.method_25369().getString().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("no button \"" + label + "\" on " + screen.getClass().getSimpleName()));
    }

    /** Clicks the middle of a widget through the screen, as the mouse would. */
    public static boolean click(class_437 screen, class_364 widget) {
        // A widget that is not a class_339 fails here with a ClassCastException.
        class_339 w = (class_339) widget;
        // The click is always button 0, passed through the screen so that its own handling runs.
        return screen.method_25402(w.method_46426() + w.method_25368() / 2.0, w.method_46427() + w.method_25364() / 2.0, 0);
    }

    public static List<String> texts(class_332 frame) {
        return texts(frame.drawn());
    }

    public static List<String> texts(List<class_332.Drawn> drawn) {
        return drawn.stream().filter(d -> d.kind() == class_332.Kind.TEXT).map(class_332.Drawn::text).toList();
    }

    /** The first text drawn with exactly this string. */
    public static class_332.Drawn text(List<class_332.Drawn> drawn, String text) {
        // The text must match exactly; a substring does not count.
        return drawn.stream().filter(d -> d.kind() == class_332.Kind.TEXT && text.equals(d.text())).findFirst()
                .orElseThrow(() -> new AssertionError("\"" + text + "\" not drawn in " + texts(drawn)));
    }
}
