// Stand-in for Minecraft's LogoDrawer (class_8020): draws the Minecraft logo (256x44) and the edition
// strip (128x14) under it, centred, each one drawTexture call in that order.
package net.minecraft;

public class class_8020 {
    public static final class_2960 LOGO = class_2960.method_60656("textures/gui/title/minecraft.png");
    public static final class_2960 EDITION = class_2960.method_60656("textures/gui/title/edition.png");

    public class_8020(boolean ignoreAlpha) {
    }

    /** draw at the default height */
    public void method_48209(class_332 context, int screenWidth, float alpha) {
        method_48210(context, screenWidth, alpha, 30);
    }

    /** draw */
    public void method_48210(class_332 context, int screenWidth, float alpha, int y) {
        context.method_25290(LOGO, screenWidth / 2 - 128, y, 0.0F, 0.0F, 256, 44, 256, 64);
        context.method_25290(EDITION, screenWidth / 2 - 64, y + 37, 0.0F, 0.0F, 128, 14, 128, 16);
    }
}
