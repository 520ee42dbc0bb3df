/*
 * Wires up the client side of the user card: the server-to-client payload type is bound to its
 * codec, then a global receiver turns each arriving payload into a new UserCardClientScreen.
 */
package com.ralmerel.ralmerel_client.client.feature.usercard.net;

import com.ralmerel.ralmerel_client.client.feature.usercard.ui.UserCardClientScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

@Environment(EnvType.CLIENT)
public final class UserCardClientNetworking {
    private UserCardClientNetworking() {
    }

    public static void register() {
        // A second registration throws IllegalArgumentException, so calling register again keeps
        // the first codec instead of failing.
        try {
            PayloadTypeRegistry.playS2C().register(UserCardOpenPayload.ID, UserCardOpenPayload.CODEC);
        } catch (IllegalArgumentException ignored) {
            // payload type is already registered
        }

        // The screen is built and handed to method_1507 inside a task passed to the client's
        // execute.
        ClientPlayNetworking.registerGlobalReceiver(
                UserCardOpenPayload.ID,
                (payload, context) -> context.client().execute(() ->
                        context.client().method_1507(new UserCardClientScreen(payload))
                )
        );
    }
}
