// Stand-in for Minecraft's client start (net.minecraft.client.main.Main): boots the loader with the mods on
// the class path, makes the client (window, loading overlay, first screen), renders that screen once, prints
// what it shows, and exits.
package net.minecraft.client.main;

import java.nio.file.Path;

import org.lwjgl.glfw.GLFW;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_542;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        // The default game directory is run here, whereas Minecraft defaults to the working
        // directory.
        Path gameDir = Path.of("run");
        int width = 854;
        int height = 480;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = Path.of(args[i + 1]);
                case "--width" -> width = Integer.parseInt(args[i + 1]);
                case "--height" -> height = Integer.parseInt(args[i + 1]);
                // Unknown options throw here, whereas Minecraft's own start lets unrecognised
                // options pass.
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        FabricLoaderImpl.boot(gameDir.toAbsolutePath());
        class_310 client = new class_310(new class_542(gameDir.toAbsolutePath(), width, height));
        class_437 screen = client.field_1755;
        class_332 frame = client.renderFrame(-1, -1);
        System.out.println("Window title: " + GLFW.glfwGetWindowTitle(client.method_22683().method_4490()));
        System.out.println("Screen: " + screen.method_25440().getString() + " (" + screen.getClass().getName() + ")");
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_339 widget) {
                System.out.printf("Button: \"%s\" at %d,%d size %dx%d%s%n", widget.method_25369().getString(), widget.method_46426(),
                        widget.method_46427(), widget.method_25368(), widget.method_25364(), widget.field_22763 ? "" : " (inactive)");
            }
        }
        for (class_332.Drawn drawn : frame.drawn()) {
            if (drawn.kind() == class_332.Kind.TEXT) {
                System.out.printf("Text: \"%s\" at %d,%d colour #%08X%n", drawn.text(), drawn.x(), drawn.y(), drawn.color());
            } else if (drawn.kind() == class_332.Kind.TEXTURE) {
                System.out.printf("Texture: %s at %d,%d size %dx%d%n", drawn.texture(), drawn.x(), drawn.y(), drawn.width(), drawn.height());
            }
        }
        client.method_22683().close();
        System.exit(0);
    }
}
