// Stand-in for Minecraft's PlayerListEntry (class_640): a player of the server's list and their skin.
package net.minecraft;

import java.util.UUID;

public final class class_640 {
    private final UUID uuid;
    private final class_8685 skin;

    public class_640(UUID uuid, class_8685 skin) {
        this.uuid = uuid;
        this.skin = skin;
    }

    public UUID uuid() {
        return uuid;
    }

    /** getSkinTextures */
    public class_8685 method_52810() {
        return skin;
    }
}
