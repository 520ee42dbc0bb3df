// Stand-in for Minecraft's TextRenderer (class_327): measures text plainly, every character
// CHAR_WIDTH wide (bold one more), lines field_2000 high. It draws nothing itself.
package net.minecraft;

public class class_327 {
    public static final int CHAR_WIDTH = 6;
    /** fontHeight */
    public final int field_2000 = 9;

    /** getWidth(String) */
    public int method_1727(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    /** getWidth(Text) */
    public int method_27525(class_2561 text) {
        return width(text.method_30937());
    }

    public int width(class_5481 text) {
        return text.string().length() * (text.bold() ? CHAR_WIDTH + 1 : CHAR_WIDTH);
    }

    /** trimToWidth: the longest start of the text that fits */
    public String method_27523(String text, int maxWidth) {
        int fits = Math.max(0, Math.min(text.length(), maxWidth / CHAR_WIDTH));
        return text.substring(0, fits);
    }
}
