// Stand-in for Minecraft's GameMenuScreen (class_433): the pause menu's vanilla buttons (translatable keys)
// in two columns of 98 (full rows 204) around the centre, a quarter down the free height.
package net.minecraft;

public class class_433 extends class_437 {
    private final boolean showMenu;

    public class_433(boolean showMenu) {
        super(class_2561.method_43471("menu.game"));
        this.showMenu = showMenu;
    }

    @Override
    protected void method_25426() {
        if (!showMenu) {
            return;
        }
        int left = field_22789 / 2 - 102;
        int right = field_22789 / 2 + 4;
        int top = (field_22790 - 166) / 4;
        add("menu.returnToGame", left, top + 50, 204, b -> field_22787.method_1507(null));
        // In this stub only Back to Game and Disconnect act, while in Minecraft these buttons open
        // the advancements, statistics, options and reporting screens and the feedback and bug
        // links.
        add("gui.advancements", left, top + 74, 98, b -> { });
        add("gui.stats", right, top + 74, 98, b -> { });
        add("menu.sendFeedback", left, top + 98, 98, b -> { });
        add("menu.reportBugs", right, top + 98, 98, b -> { });
        add("menu.options", left, top + 122, 98, b -> { });
        add("menu.playerReporting", right, top + 122, 98, b -> { });
        add("menu.disconnect", left, top + 146, 204, b -> {
            field_22787.method_18099();
            field_22787.method_1507(null);
        });
    }

    private void add(String key, int x, int y, int width, class_4185.class_4241 onPress) {
        method_37063(class_4185.method_46430(class_2561.method_43471(key), onPress).method_46434(x, y, width, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        if (showMenu) {
            context.method_27534(field_22793, class_2561.method_43470("Game Menu"), field_22789 / 2, 40, 0xFFFFFFFF);
        }
    }
}
