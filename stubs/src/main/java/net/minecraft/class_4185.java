// Stand-in for Minecraft's ButtonWidget (class_4185): the vanilla button, built through its builder,
// drawn as the vanilla button sprite with its centred label, pressed by a left click.
package net.minecraft;

public class class_4185 extends class_339 {
    /** DEFAULT_NARRATION_SUPPLIER */
    protected static final class_7841 field_40754 = message -> message;

    private final class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** builder */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    /** onPress */
    public void method_25306() {
        onPress.onPress(this);
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        method_25306();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_310 client = class_310.method_1551();
        // Minecraft shows the highlighted sprite when the button is hovered or focused, but this
        // stub checks hover only.
        context.method_52706(class_2960.method_60656(!field_22763 ? "widget/button_disabled"
                : method_49606() ? "widget/button_highlighted" : "widget/button"), method_46426(),
                method_46427(), method_25368(), method_25364());
        class_327 renderer = client.field_1772;
        class_2561 message = method_25369();
        // The label is centred with no clipping, unlike Minecraft, which scrolls and clips a label
        // wider than the button.
        int textX = method_46426() + (method_25368() - renderer.method_27525(message)) / 2;
        context.method_51439(renderer, message, textX, method_46427() + (method_25364() - 8) / 2,
                field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0, true);
    }

    /** PressAction */
    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** NarrationSupplier */
    @FunctionalInterface
    public interface class_7841 {
        class_2561 createNarrationMessage(class_2561 message);
    }

    /** Builder */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** dimensions */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** build */
        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress, field_40754);
        }
    }
}
