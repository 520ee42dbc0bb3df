package com.ralmerel.ralmerel_client.client;

import com.ralmerel.ralmerel_client.client.core.BiteForceConfig;
import com.ralmerel.ralmerel_client.client.core.BiteForceLogger;
import com.ralmerel.ralmerel_client.client.feature.servers.ServerPinningManager;
import com.ralmerel.ralmerel_client.client.feature.window.WindowCustomizer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * RalmeRel Client - Main client initializer.
 * 
 * A client-side companion mod for the RalmeRel Minecraft server.
 * 
 * Features:
 * - Automatic server pinning to the top of the multiplayer server list
 * - Window customization (icons, title)
 * - Resource pack policy configuration for the pinned server
 */
@Environment(EnvType.CLIENT)
public class Ralmerel_clientClient implements ClientModInitializer {
	
	public static final String MOD_ID = "ralmerel_client";
	public static final String MOD_NAME = "RalmeRel Client";
	
	private static Ralmerel_clientClient instance;
	
	private BiteForceConfig config;
	private ServerPinningManager serverPinningManager;
	private WindowCustomizer windowCustomizer;
	
	private boolean initialized = false;
	
	@Override
	public void onInitializeClient() {
		// Set before setup so getInstance works even if setup fails; the fields may then still be
		// null.
		instance = this;
		
		BiteForceLogger.info("Initializing RalmeRel Client...");
		
		try {
			// Load configuration
			config = BiteForceConfig.load();
			BiteForceLogger.info("Configuration loaded successfully");
			
			// Initialize server pinning manager
			serverPinningManager = new ServerPinningManager(config);
			
			// Initialize window customizer
			windowCustomizer = new WindowCustomizer(config);
			
			// Set only after all three steps succeed; any exception leaves it false, and both
			// hooks below then skip.
			initialized = true;
			BiteForceLogger.info("RalmeRel Client initialized successfully!");
			
		} catch (Exception e) {
			// Logged and not rethrown, so the game keeps starting without this mod's features.
			BiteForceLogger.error("Failed to initialize RalmeRel Client", e);
		}
	}
	
	/**
	 * Applies the window customizations once the client is ready.
	 */
	public void onClientReady() {
		// Guards against null fields left by a failed or not-yet-run setup.
		if (!initialized) {
			BiteForceLogger.warn("Client ready but mod not initialized, skipping window customization");
			return;
		}
		try {
			windowCustomizer.apply();
		} catch (Exception e) {
			BiteForceLogger.error("Failed to apply window customizations", e);
		}
	}
	
	/**
	 * Called before the title screen is shown.
	 * This is when we ensure the RalmeRel server is pinned to the top of the list.
	 */
	public void onBeforeTitleScreen() {
		if (!initialized) {
			BiteForceLogger.warn("Title screen loading but mod not initialized, skipping server pinning");
			return;
		}
		
		try {
			serverPinningManager.ensureServerPinned();
		} catch (Exception e) {
			BiteForceLogger.error("Failed to pin RalmeRel server", e);
		}
	}
	
	/**
	 * Gets the mod instance.
	 */
	public static Ralmerel_clientClient getInstance() {
		return instance;
	}
	
	/**
	 * Gets the configuration.
	 */
	public BiteForceConfig getConfig() {
		// Null until onInitializeClient has loaded the config.
		return config;
	}
}
