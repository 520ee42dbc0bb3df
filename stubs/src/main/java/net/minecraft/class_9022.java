// Stand-in for Minecraft's NumberFormat (class_9022): how a score is shown.
package net.minecraft;

public interface class_9022 {
    /** format */
    class_5250 method_55425(int number);
}
