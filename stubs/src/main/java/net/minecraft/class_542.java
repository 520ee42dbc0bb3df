// Stand-in for Minecraft's RunArgs (class_542): what the client starts with, here the game directory and window size.
package net.minecraft;

import java.nio.file.Path;

public final class class_542 {
    public final Path gameDir;
    public final int width;
    public final int height;

    public class_542(Path gameDir, int width, int height) {
        this.gameDir = gameDir;
        this.width = width;
        this.height = height;
    }
}
