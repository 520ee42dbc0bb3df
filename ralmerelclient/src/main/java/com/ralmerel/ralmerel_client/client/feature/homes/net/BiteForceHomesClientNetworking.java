/*
 * Wires the homes feature into client networking: register declares both payload types, routes
 * each incoming snapshot into BiteForceHomesClientState and clears that state on disconnect.
 * requestSnapshot sends an empty request only when canUse reports that the server accepts it, and
 * records a status string either way.
 */
package com.ralmerel.ralmerel_client.client.feature.homes.net;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

@Environment(EnvType.CLIENT)
public final class BiteForceHomesClientNetworking {
    private BiteForceHomesClientNetworking() {
    }

    public static void register() {
        try {
            PayloadTypeRegistry.playC2S().register(BiteForceHomesRequestPayload.ID, BiteForceHomesRequestPayload.CODEC);
        } catch (IllegalArgumentException ignored) {
            // The payload type may already be registered.
        }

        try {
            PayloadTypeRegistry.playS2C().register(BiteForceHomesSnapshotPayload.ID, BiteForceHomesSnapshotPayload.CODEC);
        } catch (IllegalArgumentException ignored) {
            // The payload type may already be registered.
        }

        // Each snapshot is handed to context.client().execute, so accept and the screen update it
        // triggers run through that executor rather than inline in the receiver.
        ClientPlayNetworking.registerGlobalReceiver(BiteForceHomesSnapshotPayload.ID, (payload, context) ->
                context.client().execute(() -> BiteForceHomesClientState.accept(payload))
        );

        // Clearing on disconnect keeps one server's homes and status from showing after joining
        // another.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> BiteForceHomesClientState.clear());
    }

    public static boolean canUse() {
        // canSend throwing IllegalStateException is treated the same as the server not accepting
        // the request.
        try {
            return ClientPlayNetworking.canSend(BiteForceHomesRequestPayload.ID);
        } catch (IllegalStateException ignored) {
            return false;
        }
    }

    public static boolean requestSnapshot() {
        // On refusal the status is still set, and setStatus pushes it to an open homes screen.
        if (!canUse()) {
            BiteForceHomesClientState.setStatus("BiteSuite homes data is not available on this server.");
            return false;
        }

        ClientPlayNetworking.send(new BiteForceHomesRequestPayload());
        BiteForceHomesClientState.setStatus("Loading homes...");
        return true;
    }
}
