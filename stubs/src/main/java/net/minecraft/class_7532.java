// Stand-in for Minecraft's PlayerSkinDrawer (class_7532): draws the face of a skin.
package net.minecraft;

public final class class_7532 {
    private class_7532() {
    }

    /** draw */
    public static void method_52722(class_332 context, class_8685 skin, int x, int y, int size) {
        context.method_25293(skin.texture(), x, y, size, size, 8.0F, 8.0F, 8, 8, 64, 64);
    }
}
