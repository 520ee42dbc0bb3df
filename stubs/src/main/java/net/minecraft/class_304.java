// Stand-in for Minecraft's KeyBinding (class_304): a key bound to a GLFW key code.
package net.minecraft;

public final class class_304 {
    private final int keyCode;

    public class_304(int keyCode) {
        this.keyCode = keyCode;
    }

    /** matchesKey */
    public boolean method_1417(int keyCode, int scanCode) {
        return keyCode == this.keyCode;
    }
}
