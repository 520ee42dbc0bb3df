/*
 * Registers the claim request and snapshot payload types, then hands each received snapshot to
 * BiteForceClaimClientState and clears that state on disconnect. The send helpers check canUse
 * first, so they return false instead of sending when the request channel is not available.
 */
package com.ralmerel.ralmerel_client.client.feature.claims.net;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

/** Registers Flan BiteForce payload types and clears claim state when the client disconnects. */
@Environment(EnvType.CLIENT)
public final class BiteForceClaimClientNetworking {
	private BiteForceClaimClientNetworking() { }

	public static void register() {
		PayloadTypeRegistry.playC2S().register(BiteForceClaimRequestPayload.ID, BiteForceClaimRequestPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(BiteForceClaimSnapshotPayload.ID, BiteForceClaimSnapshotPayload.CODEC);

		// execute runs the state update on the client thread, so any open claim screen is only
		// touched from that thread.
		ClientPlayNetworking.registerGlobalReceiver(BiteForceClaimSnapshotPayload.ID, (payload, context) ->
				context.client().execute(() -> BiteForceClaimClientState.accept(payload)));

		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> BiteForceClaimClientState.clear());
	}

	/**
	 * canSend throwing either exception is treated the same as the channel being unavailable.
	 */
	public static boolean canUse() {
		try { return ClientPlayNetworking.canSend(BiteForceClaimRequestPayload.ID); }
		catch (IllegalArgumentException | IllegalStateException ignored) { return false; }
	}

	/**
	 * Sends a request with no target claim; the payload record turns a null action into REFRESH.
	 */
	public static boolean send(BiteForceClaimRequestPayload.Action action) {
		if (!canUse()) return false;
		ClientPlayNetworking.send(new BiteForceClaimRequestPayload(action, null));
		return true;
	}

	public static boolean sendUnclaim(UUID claimId) {
		// A null claimId returns false before anything is sent, since UNCLAIM needs a target.
		if (!canUse() || claimId == null) return false;
		ClientPlayNetworking.send(new BiteForceClaimRequestPayload(BiteForceClaimRequestPayload.Action.UNCLAIM, claimId));
		return true;
	}
}
