// Stand-in for Minecraft's SplashOverlay (class_425): the loading overlay: a red background and the Mojang
// Studios logo, whose texture holds the two halves of the wordmark one above the other, drawn side by side
// with two drawTexture calls.
package net.minecraft;

public class class_425 {
    public static final class_2960 LOGO = class_2960.method_60656("textures/gui/title/mojangstudios.png");
    private final class_310 client;

    public class_425(class_310 client) {
        this.client = client;
    }

    /** init: the logo texture is made ready before the overlay is shown */
    public static void method_18819(class_310 client) {
        client.method_1478().method_14486(LOGO);
    }

    /** render */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int width = context.method_51421();
        int height = context.method_51443();
        // Always red and opaque here; Minecraft fades the overlay and follows the monochrome logo
        // option.
        context.method_25294(0, 0, width, height, 0xFFEF323D);
        int centerX = width / 2;
        int centerY = height / 2;
        int logoHeight = (int) (Math.min(width * 0.75, height) * 0.25);
        int halfWidth = logoHeight * 2;
        context.method_25293(LOGO, centerX - halfWidth, centerY - logoHeight / 2, halfWidth, logoHeight, -0.0625F, 0.0F, 120, 60, 120, 120);
        context.method_25293(LOGO, centerX, centerY - logoHeight / 2, halfWidth, logoHeight, 0.0625F, 60.0F, 120, 60, 120, 120);
    }
}
