/*
 * Holds one server snapshot of claim state: player and chunk coordinates, block counts, three
 * flags, a status text and a list of claims. The compact constructor trims every string to 160
 * characters and copies the claim list, so every instance carries bounded strings and a non-null
 * list. write and read must stay field-for-field in the same order, including inside each
 * ClaimEntry, because the stream has no markers between fields. BiteForceClaimClientState compares
 * protocolVersion with PROTOCOL_VERSION before storing or showing a snapshot.
 */
package com.ralmerel.ralmerel_client.client.feature.claims.net;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Server snapshot of claim state consumed by the claim screen. */
@Environment(EnvType.CLIENT)
public record BiteForceClaimSnapshotPayload(int protocolVersion, int playerX, int playerZ, int chunkX,
		int chunkZ, int totalBlocks, int usedBlocks, int remainingBlocks, boolean canClaim,
		boolean insideClaim, boolean editableCurrentClaim, String status, List<ClaimEntry> claims)
		implements class_8710 {
	/**
	 * Snapshots carrying any other value are dropped by BiteForceClaimClientState rather than
	 * stored.
	 */
	public static final int PROTOCOL_VERSION = 2;

	public static final class_8710.class_9154<BiteForceClaimSnapshotPayload> ID =
			new class_8710.class_9154<>(class_2960.method_60655("flan", "biteforce_claim_snapshot"));

	public static final class_9139<class_9129, BiteForceClaimSnapshotPayload> CODEC =
			class_8710.method_56484((payload, buf) -> payload.write(buf), BiteForceClaimSnapshotPayload::read);

	public BiteForceClaimSnapshotPayload {
		status = sanitize(status);
		// A null list becomes an empty one, and List.copyOf gives an unmodifiable copy that later
		// changes to the caller's list cannot reach.
		claims = List.copyOf(claims == null ? List.of() : claims);
	}

	private void write(class_9129 buf) {
		buf.method_10804(protocolVersion);
		buf.method_53002(playerX); buf.method_53002(playerZ); buf.method_53002(chunkX); buf.method_53002(chunkZ);
		buf.method_10804(totalBlocks); buf.method_10804(usedBlocks); buf.method_10804(remainingBlocks);
		buf.method_52964(canClaim); buf.method_52964(insideClaim);
		buf.method_52964(editableCurrentClaim); buf.method_10814(status);
		// The count goes before the entries so read knows how many ClaimEntry records follow.
		buf.method_10804(claims.size());
		for (ClaimEntry claim : claims) claim.write(buf);
	}

	private static BiteForceClaimSnapshotPayload read(class_9129 buf) {
		int protocolVersion = buf.method_10816();
		int playerX = buf.readInt(); int playerZ = buf.readInt(); int chunkX = buf.readInt(); int chunkZ = buf.readInt();
		int totalBlocks = buf.method_10816(); int usedBlocks = buf.method_10816(); int remainingBlocks = buf.method_10816();
		boolean canClaim = buf.readBoolean(); boolean insideClaim = buf.readBoolean();
		boolean editableCurrentClaim = buf.readBoolean(); String status = buf.method_19772();
		// The count read is clamped to 0 to 160, for example 500 becomes 160 and a negative value
		// becomes 0, which bounds the list allocated here.
		int count = Math.max(0, Math.min(160, buf.method_10816()));
		List<ClaimEntry> claims = new ArrayList<>(count);
		for (int i = 0; i < count; i++) claims.add(ClaimEntry.read(buf));
		return new BiteForceClaimSnapshotPayload(protocolVersion, playerX, playerZ, chunkX, chunkZ, totalBlocks,
				usedBlocks, remainingBlocks, canClaim, insideClaim, editableCurrentClaim, status, claims);
	}

	@Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
	/**
	 * Null becomes an empty string and longer text keeps only its first 160 characters, for
	 * example a 200-character status keeps characters 0 to 159.
	 */
	private static String sanitize(String value) { return value == null ? "" : value.length() > 160 ? value.substring(0, 160) : value; }

	@Environment(EnvType.CLIENT)
	public record ClaimEntry(UUID claimId, int minX, int minZ, int maxX, int maxZ, int kind,
			boolean owner, boolean editable, String name, String ownerName) {
		public ClaimEntry {
			// A null id is replaced by a fixed UUID so write never receives null.
			claimId = claimId == null ? new UUID(0L, 0L) : claimId;
			name = sanitize(name); ownerName = sanitize(ownerName);
		}
		private void write(class_9129 buf) {
			buf.method_10797(claimId); buf.method_53002(minX); buf.method_53002(minZ); buf.method_53002(maxX); buf.method_53002(maxZ);
			buf.method_10804(kind); buf.method_52964(owner); buf.method_52964(editable);
			buf.method_10814(name); buf.method_10814(ownerName);
		}
		private static ClaimEntry read(class_9129 buf) {
			// Java evaluates these arguments left to right, which keeps the reads in the same
			// order as the fields in write.
			return new ClaimEntry(buf.method_10790(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(),
					buf.method_10816(), buf.readBoolean(), buf.readBoolean(), buf.method_19772(), buf.method_19772());
		}
	}
}
