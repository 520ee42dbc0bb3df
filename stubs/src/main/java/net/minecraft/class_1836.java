// Stand-in for Minecraft's TooltipType (class_1836): basic, or advanced (F3+H) tooltips.
package net.minecraft;

public enum class_1836 {
    /** BASIC */ field_41324(false),
    /** ADVANCED */ field_41325(true);

    private final boolean advanced;

    class_1836(boolean advanced) {
        this.advanced = advanced;
    }

    /** isAdvanced */
    public boolean method_8035() {
        return advanced;
    }
}
