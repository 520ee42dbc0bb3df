/*
 * Client entry point that loads the config, builds the server-pinning, tooltip and window managers
 * from it, and registers tooltips and user-card networking. The later hooks, onClientReady and
 * onBeforeTitleScreen, act only once onInitializeClient has finished without an exception, because
 * initialized is set as the last step of its try block. The static instance lets other code reach
 * the loaded config through getInstance.
 */
package com.ralmerel.ralmerel_client.client;

import com.ralmerel.ralmerel_client.client.core.BiteForceConfig;
import com.ralmerel.ralmerel_client.client.core.BiteForceLogger;
import com.ralmerel.ralmerel_client.client.feature.servers.ServerPinningManager;
import com.ralmerel.ralmerel_client.client.feature.tooltip.ItemTooltipManager;
import com.ralmerel.ralmerel_client.client.feature.usercard.net.UserCardClientNetworking;
import com.ralmerel.ralmerel_client.client.feature.window.WindowCustomizer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class Ralmerel_clientClient implements ClientModInitializer {
	public static final String MOD_ID = "ralmerel_client";
	public static final String MOD_NAME = "RalmeRel Client";

	/**
	 * Assigned before anything can fail, so getInstance returns this object even when
	 * initialization threw; getConfig then returns null if BiteForceConfig.load was the step that
	 * failed.
	 */
	private static Ralmerel_clientClient instance;

	private BiteForceConfig config;
	private ServerPinningManager serverPinningManager;
	private ItemTooltipManager itemTooltipManager;
	private WindowCustomizer windowCustomizer;
	private boolean initialized = false;

	@Override
	public void onInitializeClient() {
		instance = this;
		BiteForceLogger.info("Initializing RalmeRel Client...");

		try {
			// Load configuration
			config = BiteForceConfig.load();
			BiteForceLogger.info("Configuration loaded successfully");

			// Initialize managers
			serverPinningManager = new ServerPinningManager(config);
			itemTooltipManager = new ItemTooltipManager(config);
			windowCustomizer = new WindowCustomizer(config);

			// Register features
			itemTooltipManager.register();
			
			// Register networking
			UserCardClientNetworking.register();

			// Reached only when every step above succeeded; any exception leaves this false, and
			// because the catch only logs, the client keeps running with both later hooks
			// disabled.
			initialized = true;
			BiteForceLogger.info("RalmeRel Client initialized successfully!");
		} catch (Exception e) {
			BiteForceLogger.error("Failed to initialize RalmeRel Client", e);
		}
	}

	/**
	 * Called when the client is ready.
	 * Applies the window customizations.
	 */
	public void onClientReady() {
		// Also skips when the managers were built but a later registration threw, so a
		// half-initialized client never applies window changes.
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
	 * Called when the title screen is about to be shown.
	 * This is where we ensure the RalmeRel server is pinned.
	 */
	public void onBeforeTitleScreen() {
		if (!initialized) {
			BiteForceLogger.warn("Title screen loading but mod not initialized, skipping server pinning");
			return;
		}

		try {
			// Failures are caught and logged here, so they do not propagate to whatever calls this
			// hook.
			serverPinningManager.ensureServerPinned();
		} catch (Exception e) {
			BiteForceLogger.error("Failed to pin RalmeRel server", e);
		}
	}

	public static Ralmerel_clientClient getInstance() {
		return instance;
	}

	public BiteForceConfig getConfig() {
		return config;
	}
}
