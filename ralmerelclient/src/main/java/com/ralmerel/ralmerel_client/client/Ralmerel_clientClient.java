package com.ralmerel.ralmerel_client.client;

import com.ralmerel.ralmerel_client.client.core.BiteForceConfig;
import com.ralmerel.ralmerel_client.client.core.BiteForceLogger;
import com.ralmerel.ralmerel_client.client.feature.claims.net.BiteForceClaimClientNetworking;
import com.ralmerel.ralmerel_client.client.feature.homes.net.BiteForceHomesClientNetworking;
import com.ralmerel.ralmerel_client.client.feature.menu.net.BiteForceMenuClientNetworking;
import com.ralmerel.ralmerel_client.client.feature.menu.ui.BiteForceInventoryMenu;
import com.ralmerel.ralmerel_client.client.feature.servers.ServerPinningManager;
import com.ralmerel.ralmerel_client.client.feature.tooltip.ItemTooltipManager;
import com.ralmerel.ralmerel_client.client.feature.usercard.net.UserCardClientNetworking;
import com.ralmerel.ralmerel_client.client.feature.window.WindowCustomizer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Main client entry point for RalmeRel Client mod.
 * This class handles the initialization of all client-side features.
 */
@Environment(EnvType.CLIENT)
public class Ralmerel_clientClient implements ClientModInitializer {
	public static final String MOD_ID = "ralmerel_client";
	public static final String MOD_NAME = "RalmeRel Client";
	
	private static Ralmerel_clientClient instance;
	private BiteForceConfig config;
	private ServerPinningManager serverPinningManager;
	private ItemTooltipManager itemTooltipManager;
	private WindowCustomizer windowCustomizer;
	private boolean initialized = false;

	@Override
	public void onInitializeClient() {
		// Assigned before the try, so getInstance returns this object even when initialization
		// fails, and getConfig can then return null.
		instance = this;
		
		BiteForceLogger.info("Initializing RalmeRel Client...");
		
		try {
			// Load configuration
			this.config = BiteForceConfig.load();
			BiteForceLogger.info("Configuration loaded successfully");
			
			// Initialize managers
			this.serverPinningManager = new ServerPinningManager(config);
			this.itemTooltipManager = new ItemTooltipManager(config);
			this.windowCustomizer = new WindowCustomizer(config);

			// Register feature handlers/networking
			itemTooltipManager.register();
			UserCardClientNetworking.register();
			BiteForceClaimClientNetworking.register();
			BiteForceMenuClientNetworking.register();
			BiteForceHomesClientNetworking.register();
			BiteForceInventoryMenu.register();
			
			// Set only after every manager exists and every registration succeeded. A throw in any
			// earlier step leaves it false, so both lifecycle hooks skip their work.
			initialized = true;
			BiteForceLogger.info("RalmeRel Client initialized successfully!");
			
		} catch (Exception e) {
			BiteForceLogger.error("Failed to initialize RalmeRel Client", e);
		}
	}
	
	/**
	 * Applies window customizations once the client is ready.
	 */
	public void onClientReady() {
		// The guard keeps windowCustomizer from being used when a failed initialization left it
		// null.
		if (!initialized) {
			BiteForceLogger.warn("Client ready but mod not initialized, skipping window customization");
			return;
		}
		
		// Errors are logged rather than propagated, so a customization failure cannot interrupt
		// client startup.
		try {
			// Apply window customizations after client is fully started
			windowCustomizer.apply();
		} catch (Exception e) {
			BiteForceLogger.error("Failed to apply window customizations", e);
		}
	}
	
	/**
	 * Ensures the RalmeRel server is pinned before the title screen is shown.
	 */
	public void onBeforeTitleScreen() {
		// The guard keeps serverPinningManager from being used when a failed initialization left
		// it null.
		if (!initialized) {
			BiteForceLogger.warn("Title screen loading but mod not initialized, skipping server pinning");
			return;
		}
		
		try {
			// Pin the RalmeRel server in the multiplayer menu
			serverPinningManager.ensureServerPinned();
		} catch (Exception e) {
			BiteForceLogger.error("Failed to pin RalmeRel server", e);
		}
	}
	
	/**
	 * Gets the singleton instance of this mod.
	 * 
	 * @return The mod instance
	 */
	public static Ralmerel_clientClient getInstance() {
		return instance;
	}
	
	/**
	 * Gets the loaded configuration.
	 * 
	 * @return The mod configuration
	 */
	public BiteForceConfig getConfig() {
		return config;
	}
}
