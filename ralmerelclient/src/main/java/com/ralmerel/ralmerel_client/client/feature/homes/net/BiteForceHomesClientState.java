/*
 * Holds the latest homes snapshot and a status line in static fields shared by the networking code
 * and BiteForceHomesScreen. accept and setStatus update them and, when field_1755 of
 * class_310.method_1551() holds a BiteForceHomesScreen, push the new values straight to it. clear
 * resets both without notifying any screen.
 */
package com.ralmerel.ralmerel_client.client.feature.homes.net;

import com.ralmerel.ralmerel_client.client.feature.homes.ui.BiteForceHomesScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class BiteForceHomesClientState {
    private static BiteForceHomesSnapshotPayload latest;
    private static String status = "Open homes to refresh.";

    private BiteForceHomesClientState() {
    }

    public static BiteForceHomesSnapshotPayload latest() {
        return latest;
    }

    public static String status() {
        return status;
    }

    public static void accept(BiteForceHomesSnapshotPayload payload) {
        latest = payload;
        if (payload == null) {
            status = "No homes data received.";
        } else if (!payload.enabled()) {
            status = payload.status().isBlank() ? "Homes are disabled on this server." : payload.status();
        } else {
            // A blank server status is replaced by a count, e.g. an enabled snapshot with three
            // homes gives "Loaded 3 homes.".
            status = payload.status().isBlank() ? "Loaded " + payload.homes().size() + " homes." : payload.status();
        }

        if (class_310.method_1551().field_1755 instanceof BiteForceHomesScreen screen) {
            screen.acceptSnapshot(payload, status);
        }
    }

    public static void setStatus(String value) {
        // Null or blank input falls back to the loading message.
        status = value == null || value.isBlank() ? "Loading homes..." : value;
        if (class_310.method_1551().field_1755 instanceof BiteForceHomesScreen screen) {
            screen.acceptSnapshot(latest, status);
        }
    }

    static void clear() {
        latest = null;
        status = "Open homes to refresh.";
    }
}
