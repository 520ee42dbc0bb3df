/*
 * Holds every client setting in one object that Gson writes to and reads from config.json inside a
 * ralmerel-client folder in the Fabric config directory. load creates the folder when needed,
 * returns the parsed file when it exists and parses to a non-null object, and otherwise writes and
 * returns a fresh default instance. Field initializers are the defaults. Setters change only
 * memory; nothing reaches disk until save is called.
 */
package com.ralmerel.ralmerel_client.client.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Centralized configuration management for RalmeRel Client.
 * Handles loading and saving configuration to JSON file.
 */
@Environment(EnvType.CLIENT)
public class BiteForceConfig {
    /**
     * Pretty printing keeps the written file readable and hand-editable.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_DIR = "ralmerel-client";
    private static final String CONFIG_FILE = "config.json";
    
    @Environment(EnvType.CLIENT)
    public enum ResourcePackPolicy {
        PROMPT,
        ENABLED,
        DISABLED
    }
    
    @Environment(EnvType.CLIENT)
    public enum PinBehavior {
        ALWAYS_FIRST
    }
    
    // Server Configuration
    private String serverName = "RalmeRel";
    /**
     * Initializers act as defaults: Gson builds the object through the implicit no-argument
     * constructor, so any key missing from the JSON keeps its value here.
     */
    private String primaryAddress = "play.primary-host.example";
    private String fallbackAddress = "play.fallback-host.example";
    private String serverIconBase64 = null;
    private ResourcePackPolicy resourcePackPolicy = ResourcePackPolicy.ENABLED;
    private PinBehavior pinBehavior = PinBehavior.ALWAYS_FIRST;
    
    // Window Customization
    private String windowTitle = "RalmeRel Client";
    /**
     * Five icon paths by default; the list from List.of cannot be modified, so replace it through
     * the setter rather than editing it.
     */
    private List<String> windowIconPaths = List.of(
        "assets/ralmerel_client/icons/icon16.png",
        "assets/ralmerel_client/icons/icon32.png",
        "assets/ralmerel_client/icons/icon48.png",
        "assets/ralmerel_client/icons/icon128.png",
        "assets/ralmerel_client/icons/icon256.png"
    );
    
    // Tooltip Configuration
    private boolean hideAdvancedItemMetadata = true;
    private boolean hideCobblemonCategoryTooltips = true;
    
    /**
     * Loads the configuration from disk or creates a default one if it doesn't exist.
     */
    public static BiteForceConfig load() {
        // The path is rebuilt on each call; save computes the same path separately, so both must
        // change together.
        Path configDir = FabricLoader.getInstance().getConfigDir().resolve(CONFIG_DIR);
        Path configFile = configDir.resolve(CONFIG_FILE);
        
        try {
            if (!Files.exists(configDir)) {
                Files.createDirectories(configDir);
                BiteForceLogger.info("Created config directory: {}", configDir);
            }
            
            if (Files.exists(configFile)) {
                try (Reader reader = Files.newBufferedReader(configFile)) {
                    BiteForceConfig config = GSON.fromJson(reader, BiteForceConfig.class);
                    // A null parse result skips the return and falls through to the default branch
                    // below, which overwrites the file.
                    if (config != null) {
                        BiteForceLogger.debug("Loaded config from: {}", configFile);
                        return config;
                    }
                }
            }
            
            // Create default config
            BiteForceConfig defaultConfig = new BiteForceConfig();
            // save handles its own IO errors, so this path still returns defaults even when
            // writing fails.
            defaultConfig.save();
            BiteForceLogger.info("Created default config at: {}", configFile);
            return defaultConfig;
            
        } catch (IOException | JsonParseException e) {
            BiteForceLogger.error("Failed to load/create config, using defaults", e);
            return new BiteForceConfig();
        }
    }
    
    /**
     * Saves the current configuration to disk.
     */
    public void save() {
        Path configDir = FabricLoader.getInstance().getConfigDir().resolve(CONFIG_DIR);
        Path configFile = configDir.resolve(CONFIG_FILE);
        
        try {
            if (!Files.exists(configDir)) {
                Files.createDirectories(configDir);
            }
            
            // Opening the writer creates or truncates the file, and Gson then serializes every
            // field.
            try (Writer writer = Files.newBufferedWriter(configFile)) {
                GSON.toJson(this, writer);
            }
            BiteForceLogger.debug("Saved config to: {}", configFile);
        } catch (IOException e) {
            // Failures are only logged, so callers cannot tell whether the file was written.
            BiteForceLogger.error("Failed to save config", e);
        }
    }
    
    // Getters
    public String getServerName() { return serverName; }
    public String getPrimaryAddress() { return primaryAddress; }
    public String getFallbackAddress() { return fallbackAddress; }
    public String getServerIconBase64() { return serverIconBase64; }
    public ResourcePackPolicy getResourcePackPolicy() { return resourcePackPolicy; }
    public PinBehavior getPinBehavior() { return pinBehavior; }
    public String getWindowTitle() { return windowTitle; }
    public List<String> getWindowIconPaths() { return windowIconPaths; }
    public boolean isHideAdvancedItemMetadata() { return hideAdvancedItemMetadata; }
    public boolean isHideCobblemonCategoryTooltips() { return hideCobblemonCategoryTooltips; }
    
    // Setters
    public void setServerName(String serverName) { this.serverName = serverName; }
    /**
     * None of these setters saves; call save afterwards to persist a change.
     */
    public void setPrimaryAddress(String primaryAddress) { this.primaryAddress = primaryAddress; }
    public void setFallbackAddress(String fallbackAddress) { this.fallbackAddress = fallbackAddress; }
    public void setServerIconBase64(String serverIconBase64) { this.serverIconBase64 = serverIconBase64; }
    public void setResourcePackPolicy(ResourcePackPolicy resourcePackPolicy) { this.resourcePackPolicy = resourcePackPolicy; }
    public void setPinBehavior(PinBehavior pinBehavior) { this.pinBehavior = pinBehavior; }
    public void setWindowTitle(String windowTitle) { this.windowTitle = windowTitle; }
    /**
     * The list reference is stored as given, not copied.
     */
    public void setWindowIconPaths(List<String> windowIconPaths) { this.windowIconPaths = windowIconPaths; }
    public void setHideAdvancedItemMetadata(boolean hideAdvancedItemMetadata) { this.hideAdvancedItemMetadata = hideAdvancedItemMetadata; }
    public void setHideCobblemonCategoryTooltips(boolean hideCobblemonCategoryTooltips) { this.hideCobblemonCategoryTooltips = hideCobblemonCategoryTooltips; }
}
