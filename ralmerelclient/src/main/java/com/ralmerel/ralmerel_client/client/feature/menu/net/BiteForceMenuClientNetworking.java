/*
 * Connects the menu payloads to the client. It registers the three server-to-client payload types
 * with their codecs, then installs a receiver for each that hands the decoded payload to the
 * shared menu state. Each receiver queues its state update on the client through execute rather
 * than writing the state directly. On disconnect the state is cleared, so values from one
 * connection are not shown on the next.
 */
package com.ralmerel.ralmerel_client.client.feature.menu.net;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

@Environment(EnvType.CLIENT)
public final class BiteForceMenuClientNetworking {
    private BiteForceMenuClientNetworking() {
    }

    /**
     * Call during client setup. The payload types are registered before the receivers that refer
     * to them, and a registration that throws IllegalArgumentException is skipped without stopping
     * the rest.
     */
    public static void register() {
        // Payload types may already be registered elsewhere; ignore duplicates.
        try {
            PayloadTypeRegistry.playS2C().register(BiteForceSocialStatusPayload.ID, BiteForceSocialStatusPayload.CODEC);
        } catch (IllegalArgumentException ignored) {}

        try {
            PayloadTypeRegistry.playS2C().register(BiteForceJobStatusPayload.ID, BiteForceJobStatusPayload.CODEC);
        } catch (IllegalArgumentException ignored) {}

        try {
            PayloadTypeRegistry.playS2C().register(BiteForceJobBoostersPayload.ID, BiteForceJobBoostersPayload.CODEC);
        } catch (IllegalArgumentException ignored) {}

        ClientPlayNetworking.registerGlobalReceiver(BiteForceSocialStatusPayload.ID, (payload, context) ->
                context.client().execute(() -> BiteForceMenuClientState.acceptSocialStatus(payload)));

        ClientPlayNetworking.registerGlobalReceiver(BiteForceJobStatusPayload.ID, (payload, context) ->
                context.client().execute(() -> BiteForceMenuClientState.acceptJobStatus(payload)));

        ClientPlayNetworking.registerGlobalReceiver(BiteForceJobBoostersPayload.ID, (payload, context) ->
                context.client().execute(() -> BiteForceMenuClientState.acceptJobBoosters(payload)));

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> BiteForceMenuClientState.clear());
    }
}
