// Stand-in for Minecraft's ClientPlayerEntity (class_746): the player's UUID, name and skin.
package net.minecraft;

import java.util.UUID;

public class class_746 {
    private final UUID uuid;
    private final String name;
    private final class_8685 skin;

    public class_746(UUID uuid, String name, class_8685 skin) {
        this.uuid = uuid;
        this.name = name;
        this.skin = skin;
    }

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** getNameForScoreboard */
    public String method_5820() {
        return name;
    }

    /** getSkinTextures */
    public class_8685 method_52814() {
        return skin;
    }
}
