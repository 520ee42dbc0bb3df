// Stand-in for Minecraft's StyledNumberFormat (class_9025): the number in a colour.
package net.minecraft;

public final class class_9025 implements class_9022 {
    /** RED, the sidebar's default */
    public static final class_9025 field_47567 = new class_9025(class_124.field_1061);

    private final class_124 color;

    public class_9025(class_124 color) {
        this.color = color;
    }

    @Override
    public class_5250 method_55425(int number) {
        return class_2561.method_43470(Integer.toString(number)).method_27692(color);
    }
}
