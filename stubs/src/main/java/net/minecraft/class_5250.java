// Stand-in for Minecraft's MutableText (class_5250): a text whose style (colour, bold) can be set.
package net.minecraft;

public final class class_5250 implements class_2561 {
    private final class_7417 content;
    private Integer color;
    private boolean bold;

    class_5250(class_7417 content) {
        this.content = content;
    }

    /** formatted */
    public class_5250 method_27692(class_124 formatting) {
        // Only bold and colours take effect here; Minecraft also applies italic, underline and the
        // other formats.
        if (formatting == class_124.field_1067) {
            bold = true;
        } else if (formatting.method_543()) {
            color = formatting.color;
        }
        return this;
    }

    public Integer color() {
        return color;
    }

    public boolean bold() {
        return bold;
    }

    @Override
    public class_7417 method_10851() {
        return content;
    }

    @Override
    public String getString() {
        return content.asString();
    }

    @Override
    public class_5481 method_30937() {
        return new class_5481(getString(), bold);
    }

    @Override
    public String toString() {
        return getString();
    }
}
