/*
 * Encodes a claim action and an optional target claim UUID for the flan:biteforce_claim_request
 * channel. write sends the action id, a presence flag, and the UUID only when the flag is true;
 * read consumes them in that same order and rebuilds the record.
 */
package com.ralmerel.ralmerel_client.client.feature.claims.net;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Claim actions sent from the client to the server, optionally targeting a specific claim.
 */
@Environment(EnvType.CLIENT)
public record BiteForceClaimRequestPayload(Action action, UUID targetClaim) implements class_8710 {
	public static final class_8710.class_9154<BiteForceClaimRequestPayload> ID =
			new class_8710.class_9154<>(class_2960.method_60655("flan", "biteforce_claim_request"));

	public static final class_9139<class_9129, BiteForceClaimRequestPayload> CODEC =
			class_8710.method_56484((payload, buf) -> payload.write(buf), BiteForceClaimRequestPayload::read);

	public BiteForceClaimRequestPayload {
		// A null action becomes REFRESH, so write can always read action.id without a null check.
		if (action == null) action = Action.REFRESH;
	}

	private void write(class_9129 buf) {
		buf.method_10804(action.id);
		// The flag tells read whether a UUID follows, because nothing else in the stream marks its
		// absence.
		buf.method_52964(targetClaim != null);
		if (targetClaim != null) buf.method_10797(targetClaim);
	}

	private static BiteForceClaimRequestPayload read(class_9129 buf) {
		Action action = Action.byId(buf.method_10816());
		UUID target = buf.readBoolean() ? buf.method_10790() : null;
		return new BiteForceClaimRequestPayload(action, target);
	}

	@Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

	@Environment(EnvType.CLIENT)
	public enum Action {
		/**
		 * These ids are what goes over the wire; changing one changes which constant byId decodes
		 * it as.
		 */
		OPEN(0), REFRESH(1), CLAIM_CHUNK(2), EXPAND_NORTH(3), EXPAND_EAST(4),
		EXPAND_SOUTH(5), EXPAND_WEST(6), UNCLAIM(7);

		private final int id;

		Action(int id) { this.id = id; }

		/**
		 * Linear search over the eight constants; an unknown id such as 12 falls back to REFRESH
		 * instead of failing.
		 */
		private static Action byId(int id) {
			for (Action action : values()) if (action.id == id) return action;
			return REFRESH;
		}
	}
}
