/*
 * Client entry point that builds the mod's configuration and feature managers once, then applies
 * window and server-list changes at later stages when its other methods are called.
 * onInitializeClient loads BiteForceConfig, passes that one object to ServerPinningManager,
 * ItemTooltipManager and WindowCustomizer, and registers the tooltip filter. The initialized flag
 * is the shared state: onClientReady and onBeforeTitleScreen do nothing unless initialization
 * finished, and every failure is logged rather than thrown.
 */
package com.ralmerel.ralmerel_client.client;

import com.ralmerel.ralmerel_client.client.core.BiteForceConfig;
import com.ralmerel.ralmerel_client.client.core.BiteForceLogger;
import com.ralmerel.ralmerel_client.client.feature.servers.ServerPinningManager;
import com.ralmerel.ralmerel_client.client.feature.tooltip.ItemTooltipManager;
import com.ralmerel.ralmerel_client.client.feature.window.WindowCustomizer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Main client-side initializer for the RalmeRel mod.
 */
@Environment(EnvType.CLIENT)
public class Ralmerel_clientClient implements ClientModInitializer {
    public static final String MOD_ID = "ralmerel_client";
    public static final String MOD_NAME = "RalmeRel Client";
    
    /**
     * Static handle set at the start of onInitializeClient; it stays null until that method runs.
     */
    private static Ralmerel_clientClient instance;
    
    // Configuration
    private BiteForceConfig config;
    
    // Feature managers
    private ServerPinningManager serverPinningManager;
    private ItemTooltipManager itemTooltipManager;
    private WindowCustomizer windowCustomizer;
    
    /**
     * Becomes true only after every setup step succeeds; the two later hooks check it before
     * touching the managers.
     */
    private boolean initialized = false;
    
    @Override
    public void onInitializeClient() {
        // Assigned before the try, so getInstance returns this object even when the rest of
        // initialization fails.
        instance = this;
        
        BiteForceLogger.info("Initializing RalmeRel Client...");
        
        try {
            // Load configuration
            this.config = BiteForceConfig.load();
            BiteForceLogger.info("Configuration loaded successfully");
            
            // Initialize feature managers
            this.serverPinningManager = new ServerPinningManager(this.config);
            this.itemTooltipManager = new ItemTooltipManager(this.config);
            this.windowCustomizer = new WindowCustomizer(this.config);
            
            // Register tooltip filter
            this.itemTooltipManager.register();
            
            // Set last, so an exception in any earlier step leaves it false and the later hooks
            // skip their work.
            this.initialized = true;
            BiteForceLogger.info("RalmeRel Client initialized successfully!");
        } catch (Exception e) {
            // The exception is swallowed, so client startup continues without the mod's features.
            BiteForceLogger.error("Failed to initialize RalmeRel Client", e);
        }
    }
    
    /**
     * Called when the client window is ready.
     * Applies window customizations (title, icon).
     */
    public void onClientReady() {
        // Guarding here also keeps a null windowCustomizer from being used when initialization
        // failed.
        if (!this.initialized) {
            BiteForceLogger.warn("Client ready but mod not initialized, skipping window customization");
            return;
        }
        
        try {
            this.windowCustomizer.apply();
        } catch (Exception e) {
            BiteForceLogger.error("Failed to apply window customizations", e);
        }
    }
    
    /**
     * Called before the title screen is loaded.
     * Ensures the RalmeRel server is pinned at the top.
     */
    public void onBeforeTitleScreen() {
        if (!this.initialized) {
            BiteForceLogger.warn("Title screen loading but mod not initialized, skipping server pinning");
            return;
        }
        
        // Pinning runs on every call, and a failure only logs, so the title screen still loads.
        try {
            this.serverPinningManager.ensureServerPinned();
        } catch (Exception e) {
            BiteForceLogger.error("Failed to pin RalmeRel server", e);
        }
    }
    
    public static Ralmerel_clientClient getInstance() {
        return instance;
    }
    
    /**
     * Returns null if onInitializeClient has not run or threw before the config was assigned.
     */
    public BiteForceConfig getConfig() {
        return this.config;
    }
}
