// Stand-in for Minecraft's SplashTextRenderer (class_8519): the yellow splash text beside the logo.
package net.minecraft;

public final class class_8519 {
    private final String text;

    public class_8519(String text) {
        this.text = text;
    }

    /** render */
    public void method_51739(class_332 context, int screenWidth, class_327 textRenderer, int alpha) {
        class_2561 splash = class_2561.method_43470(text);
        context.method_27534(textRenderer, splash, screenWidth / 2 + 90, 70, 0xFFFF00 | alpha << 24);
    }
}
