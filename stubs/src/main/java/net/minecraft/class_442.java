// Stand-in for Minecraft's TitleScreen (class_442): the vanilla buttons (translatable keys) at their places,
// then panorama, logo, splash text and buttons when drawn.
package net.minecraft;

public class class_442 extends class_437 {
    /** splashText */
    private class_8519 field_2586;
    /** logoDrawer */
    private final class_8020 field_2589 = new class_8020(false);

    public class_442() {
        super(class_2561.method_43471("narrator.screen.title"));
    }

    @Override
    protected void method_25426() {
        if (field_2586 == null) {
            // The splash is fixed here, unlike Minecraft, which picks one at random from its
            // splash list.
            field_2586 = new class_8519("Also try Terraria!");
        }
        int y = field_22790 / 4 + 48;
        int x = field_22789 / 2 - 100;
        // These press actions do nothing here, unlike Minecraft, whose buttons open their screens
        // or quit the game.
        method_37063(class_4185.method_46430(class_2561.method_43471("menu.singleplayer"), b -> { }).method_46434(x, y, 200, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("menu.multiplayer"), b -> { }).method_46434(x, y + 24, 200, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("menu.online"), b -> { }).method_46434(x, y + 48, 200, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("menu.options"), b -> { }).method_46434(x, y + 84, 98, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("menu.quit"), b -> { }).method_46434(x + 102, y + 84, 98, 20).method_46431());
    }

    @Override
    protected void method_57728(class_332 context, float delta) {
        super.method_57728(context, delta);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_57728(context, delta);
        field_2589.method_48209(context, field_22789, 1.0F);
        if (field_2586 != null) {
            field_2586.method_51739(context, field_22789, field_22793, 255);
        }
        context.method_25303(field_22793, "Minecraft " + class_310.GAME_VERSION, 2, field_22790 - 10, 0xFFFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25422() {
        return false;
    }
}
