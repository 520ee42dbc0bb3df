/*
 * Keeps the latest claim snapshot whose protocol version matches, and passes each incoming
 * snapshot to a BiteForceClaimScreen if field_1755 of class_310.method_1551() holds one.
 */
package com.ralmerel.ralmerel_client.client.feature.claims.net;

import com.ralmerel.ralmerel_client.client.feature.claims.ui.BiteForceClaimScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

/** Stores the latest server claim snapshot for the client UI. */
@Environment(EnvType.CLIENT)
public final class BiteForceClaimClientState {
	private static BiteForceClaimSnapshotPayload latest;

	private BiteForceClaimClientState() { }

	public static void accept(BiteForceClaimSnapshotPayload payload) {
		// A version other than PROTOCOL_VERSION clears latest before notifying the screen, so
		// latest() then returns null instead of the previous snapshot.
		if (payload.protocolVersion() != BiteForceClaimSnapshotPayload.PROTOCOL_VERSION) {
			latest = null;
			if (class_310.method_1551().field_1755 instanceof BiteForceClaimScreen screen) {
				screen.rejectProtocol(payload.protocolVersion());
			}
			return;
		}
		latest = payload;
		if (class_310.method_1551().field_1755 instanceof BiteForceClaimScreen screen) {
			screen.acceptSnapshot(payload);
		}
	}

	/**
	 * Returns null before the first accepted snapshot, after a rejected version, or after clear().
	 */
	public static BiteForceClaimSnapshotPayload latest() { return latest; }
	public static void clear() { latest = null; }
}
