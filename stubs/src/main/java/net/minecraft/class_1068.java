// Stand-in for Minecraft's DefaultSkinHelper (class_1068): the default skin a UUID gets.
package net.minecraft;

import java.util.UUID;

public final class class_1068 {
    private class_1068() {
    }

    /** getSkinTextures(UUID) */
    public static class_8685 method_4648(UUID uuid) {
        String model = (uuid.hashCode() & 1) == 0 ? "steve" : "alex";
        return new class_8685(class_2960.method_60656("textures/entity/player/wide/" + model + ".png"));
    }
}
