/*
 * Carries the player's active job name from server to client under the id
 * bitejobs:client_menu_job_status, encoded as a single string. The constructor maps null to an
 * empty string, so both decoding and direct construction yield a non-null value that the client
 * state stores as is.
 */
package com.ralmerel.ralmerel_client.client.feature.menu.net;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

@Environment(EnvType.CLIENT)
public record BiteForceJobStatusPayload(String activeJob) implements class_8710 {

    public static final class_8710.class_9154<BiteForceJobStatusPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("bitejobs", "client_menu_job_status"));

    public static final class_9139<class_9129, BiteForceJobStatusPayload> CODEC =
            class_8710.method_56484(
                    (value, buf) -> value.write(buf),
                    BiteForceJobStatusPayload::read
            );

    /**
     * Empty matches the value the client state holds before any status arrives and after clear.
     */
    public BiteForceJobStatusPayload {
        activeJob = activeJob == null ? "" : activeJob;
    }

    private void write(class_9129 buf) {
        buf.method_10814(activeJob);
    }

    private static BiteForceJobStatusPayload read(class_9129 buf) {
        return new BiteForceJobStatusPayload(buf.method_19772());
    }

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
