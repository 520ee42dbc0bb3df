// Stand-in for Minecraft's Text (class_2561): content plus style, read back as a plain string.
package net.minecraft;

public interface class_2561 {
    /** literal */
    static class_5250 method_43470(String string) {
        return new class_5250(new class_8828(string));
    }

    /** translatable */
    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(new class_2588(key, args));
    }

    /** translatable */
    static class_5250 method_43471(String key) {
        return new class_5250(new class_2588(key));
    }

    /** getContent */
    class_7417 method_10851();

    String getString();

    /** asOrderedText */
    class_5481 method_30937();
}
