// Stand-in for Minecraft's InventoryScreen (class_490): the 176x166 inventory panel in the centre; the
// inventory key closes it.
package net.minecraft;

public class class_490 extends class_437 {
    public static final class_2960 BACKGROUND = class_2960.method_60656("textures/gui/container/inventory.png");

    /**
     * The player is ignored here, unlike Minecraft, where it supplies the screen's slots and
     * inventory.
     */
    public class_490(class_746 player) {
        super(class_2561.method_43471("container.crafting"));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25290(BACKGROUND, (field_22789 - 176) / 2, (field_22790 - 166) / 2, 0.0F, 0.0F, 176, 166, 256, 256);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (super.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        if (field_22787.field_1690.field_1822.method_1417(keyCode, scanCode)) {
            method_25419();
            return true;
        }
        return false;
    }
}
