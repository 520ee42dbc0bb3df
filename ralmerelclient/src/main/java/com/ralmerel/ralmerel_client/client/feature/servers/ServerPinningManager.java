package com.ralmerel.ralmerel_client.client.feature.servers;

import com.ralmerel.ralmerel_client.client.core.BiteForceConfig;
import com.ralmerel.ralmerel_client.client.core.BiteForceLogger;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_641;
import net.minecraft.class_642;

/**
 * Manages pinning the RalmeRel server entry to the top of the multiplayer server list.
 * 
 * Logic:
 * - Only pins once per game session
 * - Entries matching the primary or fallback address are removed and replaced
 *   by a single fresh entry at the top
 * - Prevents duplicate entries for the same server
 */
@Environment(EnvType.CLIENT)
public class ServerPinningManager {
	
	private final BiteForceConfig config;
	/**
	 * Set only after pinServer returns without throwing, so a failed attempt is retried on the
	 * next call. An early return inside pinServer, because the list is already in order, also
	 * counts as pinned.
	 */
	private boolean hasPinned = false;
	
	public ServerPinningManager(BiteForceConfig config) {
		this.config = config;
	}
	
	/**
	 * Ensures the RalmeRel server is pinned to the top of the list.
	 * Only runs once per game session.
	 */
	public void ensureServerPinned() {
		// Only pin once per session
		if (hasPinned) {
			BiteForceLogger.debug("Server already pinned this session, skipping");
			return;
		}
		
		class_310 client = class_310.method_1551();
		if (client == null) {
			BiteForceLogger.warn("MinecraftClient not available, cannot pin server");
			return;
		}
		
		try {
			pinServer(client);
			hasPinned = true;
		} catch (Exception e) {
			BiteForceLogger.error("Error pinning RalmeRel server", e);
		}
	}
	
	/**
	 * Core logic - modifies the multiplayer server list to ensure our server is first.
	 */
	private void pinServer(class_310 client) {
		// The list is loaded here and saved at the end, and every edit goes through this local
		// instance.
		class_641 serverList = new class_641(client);
		serverList.method_2981();
		
		String targetName = config.getServerName();
		String targetAddress = config.getPrimaryAddress();
		String normalizedTargetAddress = normalizeAddress(targetAddress);
		String normalizedFallbackAddress = normalizeAddress(config.getFallbackAddress());
		
		BiteForceLogger.debug("Checking server list for RalmeRel (address: {})", targetAddress);
		
		// Find existing RalmeRel entries
		List<class_642> allServers = new ArrayList<>();
		List<Integer> duplicateIndices = new ArrayList<>();
		
		class_642 existingEntry = null;
		
		for (int i = 0; i < serverList.method_2984(); i++) {
			class_642 server = serverList.method_2982(i);
			allServers.add(server);
			
			// Check if this entry matches our target
			String normalizedAddress = normalizeAddress(server.field_3761);
			
			// Entries with the fallback address count as the server too. The first match is kept
			// as existingEntry and every later match is dropped as a duplicate.
			if (normalizedAddress.equals(normalizedTargetAddress) || 
				normalizedAddress.equals(normalizedFallbackAddress)) {
				if (existingEntry == null) {
					existingEntry = server;
					BiteForceLogger.debug("Found existing RalmeRel entry at index {}: {}", i, server.field_3752);
				} else {
					// This is a duplicate
					duplicateIndices.add(i);
					BiteForceLogger.debug("Found duplicate RalmeRel entry at index {}: {}", i, server.field_3752);
				}
			}
		}
		
		// Check if already pinned correctly with no duplicates
		if (existingEntry != null && duplicateIndices.isEmpty()) {
			int currentIndex = allServers.indexOf(existingEntry);
			// The list is left untouched only when the single match sits at index 0 with the
			// configured name and the primary address. A fallback-address entry at the top is
			// still replaced.
			if (currentIndex == 0 && existingEntry.field_3752.equals(targetName) && 
				normalizeAddress(existingEntry.field_3761).equals(normalizedTargetAddress)) {
				BiteForceLogger.debug("RalmeRel already correctly pinned at index 0");
				return;
			}
		}
		
		// Create the definitive RalmeRel entry
		class_642 biteForceServer = createServerInfo(targetName, targetAddress);
		
		// Preserve icon from existing entry if we have one
		if (existingEntry != null && existingEntry.method_49306() != null) {
			// When the config icon below decodes, it replaces this copied icon; a malformed one
			// leaves the copied icon in place.
			biteForceServer.method_49305(existingEntry.method_49306());
		}
		
		// Apply server icon from config if provided
		if (config.getServerIconBase64() != null && !config.getServerIconBase64().isEmpty()) {
			try {
				byte[] iconBytes = Base64.getDecoder().decode(config.getServerIconBase64());
				biteForceServer.method_49305(iconBytes);
			} catch (IllegalArgumentException e) {
				BiteForceLogger.warn("Invalid base64 server icon in config, ignoring");
			}
		}
		
		// Rebuild the server list:
		// 1. RalmeRel entry first
		// 2. All other servers except existing entry and duplicates
		List<class_642> newList = new ArrayList<>();
		newList.add(biteForceServer);
		
		for (int i = 0; i < allServers.size(); i++) {
			class_642 server = allServers.get(i);
			// existingEntry is skipped by identity, and the duplicates by their index in
			// allServers.
			if (server != existingEntry && !duplicateIndices.contains(i)) {
				newList.add(server);
			}
		}
		
		// Clear the server list
		while (serverList.method_2984() > 0) {
			serverList.method_2983(serverList.method_2982(0));
		}
		
		// Re-add all entries in the new order
		for (class_642 server : newList) {
			serverList.method_2988(server, false);
		}
		
		// Save the updated list
		serverList.method_2987();
		
		BiteForceLogger.info("Pinned {} to top of server list", targetName);
	}
	
	/**
	 * Creates a server entry with the given name and address using the mod's resource pack policy.
	 */
	private class_642 createServerInfo(String name, String address) {
		class_642 serverInfo = new class_642(name, address, class_642.class_8678.field_45611);
		
		// Apply resource pack policy
		switch (config.getResourcePackPolicy()) {
			case ENABLED -> serverInfo.method_2995(class_642.class_643.field_3768);
			case DISABLED -> serverInfo.method_2995(class_642.class_643.field_3764);
			default -> serverInfo.method_2995(class_642.class_643.field_3767);
		}
		
		return serverInfo;
	}
	
	/**
	 * Normalizes an address for comparison.
	 * Strips the default port (25565) if present for comparison purposes.
	 */
	private String normalizeAddress(String address) {
		if (address == null) {
			return "";
		}
		
		String normalized = address.trim().toLowerCase();
		
		// Strip default port for comparison
		if (normalized.endsWith(":25565")) {
			// Strips the 6 characters of ":25565", so " Host:25565" becomes "host" and matches an
			// entry saved as "host". A null address becomes "".
			normalized = normalized.substring(0, normalized.length() - 6);
		}
		
		return normalized;
	}
}
