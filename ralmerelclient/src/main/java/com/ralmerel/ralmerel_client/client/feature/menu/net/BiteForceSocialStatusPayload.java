/*
 * Carries the online friend count from server to client under the id
 * bite_core:client_menu_social_status, a different namespace from the job payloads. The wire form
 * is one integer, written by write and read back by read.
 */
package com.ralmerel.ralmerel_client.client.feature.menu.net;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

@Environment(EnvType.CLIENT)
public record BiteForceSocialStatusPayload(int onlineFriendCount) implements class_8710 {

    public static final class_8710.class_9154<BiteForceSocialStatusPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("bite_core", "client_menu_social_status"));

    public static final class_9139<class_9129, BiteForceSocialStatusPayload> CODEC =
            class_8710.method_56484(
                    (value, buf) -> value.write(buf),
                    BiteForceSocialStatusPayload::read
            );

    private void write(class_9129 buf) {
        // Negative counts go out as zero, but read keeps whatever integer arrives.
        buf.method_10804(Math.max(0, onlineFriendCount));
    }

    private static BiteForceSocialStatusPayload read(class_9129 buf) {
        return new BiteForceSocialStatusPayload(buf.method_10816());
    }

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
