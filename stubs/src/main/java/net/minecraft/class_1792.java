// Stand-in for Minecraft's Item (class_1792): an item with its name and the tooltip lines it adds.
package net.minecraft;

import java.util.List;

public class class_1792 {
    private final class_2561 name;
    private final List<class_2561> tooltip;

    public class_1792(class_2561 name, List<class_2561> tooltip) {
        this.name = name;
        this.tooltip = tooltip;
    }

    /** getName */
    public class_2561 method_7848() {
        return name;
    }

    /** appendTooltip */
    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> lines, class_1836 type) {
        lines.addAll(tooltip);
    }

    /** TooltipContext */
    public interface class_9635 {
        /** DEFAULT */
        class_9635 field_51353 = new class_9635() { };
    }
}
