// Stand-in for Minecraft's RenderTickCounter (class_9779): the frame's tick delta.
package net.minecraft;

public final class class_9779 {
    /** getTickDelta */
    public float method_60637(boolean ignoreFreeze) {
        return 1.0F;
    }
}
