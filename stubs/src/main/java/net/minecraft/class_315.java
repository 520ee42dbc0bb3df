// Stand-in for Minecraft's GameOptions (class_315): the options the mod reads, at the game's defaults.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public final class class_315 {
    /** inventoryKey */
    public final class_304 field_1822 = new class_304(GLFW.GLFW_KEY_E);
    private final class_7172<Integer> menuBackgroundBlurriness = new class_7172<>(5);

    /** getMenuBackgroundBlurriness */
    public class_7172<Integer> method_57702() {
        return menuBackgroundBlurriness;
    }
}
