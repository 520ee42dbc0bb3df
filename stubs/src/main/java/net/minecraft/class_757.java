// Stand-in for Minecraft's GameRenderer (class_757): it renders nothing, so its post-effect switch has nothing to do.
package net.minecraft;

public final class class_757 {
    /** drops the active post-processing effect */
    public void method_3207() {
    }
}
