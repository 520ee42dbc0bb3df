// Stand-in for Minecraft's ItemStack (class_1799): a stack of an item and its tooltip: the name, the item's
// own lines, and with advanced tooltips the item id and the component count; then Fabric API's
// ItemTooltipCallback sees the lines.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;

public class class_1799 {
    private final class_1792 item;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    /** getItem */
    public class_1792 method_7909() {
        return item;
    }

    /** getTooltip */
    public List<class_2561> method_7950(class_1792.class_9635 context, class_746 player, class_1836 type) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(item.method_7848());
        item.method_7851(this, context, lines, type);
        if (type.method_8035()) {
            lines.add(class_2561.method_43470(class_7923.field_41178.method_10221(item).toString()));
            lines.add(class_2561.method_43469("item.components", 0));
        }
        ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, type, lines);
        return lines;
    }
}
