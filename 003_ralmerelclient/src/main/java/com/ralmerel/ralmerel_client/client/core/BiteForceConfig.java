/*
 * Holds the client settings for server pinning, resource pack policy and window title and icons,
 * stored as JSON under the Fabric config directory. load reads the file through Gson. If the file
 * is missing or empty, it writes a new file holding the defaults. If reading fails, it returns
 * defaults without writing anything. Field initializers act as the defaults, and Gson keeps them
 * for any key that the file leaves out. Setters change only the in-memory object; save writes the
 * whole object back.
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
 * Configuration manager for RalmeRel Client.
 * 
 * Stores config in config/ralmerel-client/config.json
 */
@Environment(EnvType.CLIENT)
public class BiteForceConfig {
	
	/**
	 * Pretty printing writes indented JSON, so the saved file can be read and edited by hand.
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final String CONFIG_DIR = "ralmerel-client";
	private static final String CONFIG_FILE = "config.json";
	
	// Server pinning settings
	private String serverName = "RalmeRel";
	private String primaryAddress = "play.game-host.example";
	private String fallbackAddress = "play.game-host-alt.example";
	/**
	 * A null value means no custom icon; ServerPinningManager also ignores an empty string.
	 */
	private String serverIconBase64 = null;
	
	// Resource pack policy: "prompt", "enabled", "disabled"
	private ResourcePackPolicy resourcePackPolicy = ResourcePackPolicy.ENABLED;
	
	// Server pin behavior
	private PinBehavior pinBehavior = PinBehavior.ALWAYS_FIRST;

	// Window customization
	private String windowTitle = "RalmeRel Client";
	/**
	 * List.of gives an immutable list, so the default icon paths cannot be changed in place
	 * through getWindowIconPaths.
	 */
	private List<String> windowIconPaths = List.of(
		"assets/ralmerel_client/icons/icon16.png",
		"assets/ralmerel_client/icons/icon32.png",
		"assets/ralmerel_client/icons/icon48.png",
		"assets/ralmerel_client/icons/icon128.png",
		"assets/ralmerel_client/icons/icon256.png"
	);

	/**
	 * Resource pack policy options.
	 */
	@Environment(EnvType.CLIENT)
	public enum ResourcePackPolicy {
		/**
		 * createServerInfo has no case of its own for PROMPT; it reaches the default branch there.
		 */
		PROMPT,   // Force client to be prompted
		ENABLED,  // Auto download/enable
		DISABLED  // Decline server packs
	}
	
	/**
	 * Pin behavior options.
	 */
	@Environment(EnvType.CLIENT)
	public enum PinBehavior {
		/**
		 * This is the only value, so a config file cannot choose any other pin behavior.
		 */
		ALWAYS_FIRST  // Always keep at top
	}
	
	/**
	 * Loads the configuration from disk, or creates default if not found.
	 */
	public static BiteForceConfig load() {
		// For example, this gives <config dir>/ralmerel-client/config.json.
		Path configDir = FabricLoader.getInstance().getConfigDir().resolve(CONFIG_DIR);
		Path configFile = configDir.resolve(CONFIG_FILE);
		
		try {
			// Create config directory if it doesn't exist
			if (!Files.exists(configDir)) {
				Files.createDirectories(configDir);
				BiteForceLogger.info("Created config directory: {}", configDir);
			}
			
			// Load existing config or create default
			if (Files.exists(configFile)) {
				try (Reader reader = Files.newBufferedReader(configFile)) {
					BiteForceConfig config = GSON.fromJson(reader, BiteForceConfig.class);
					// Gson returns null for an empty file, and the code then falls through to
					// overwrite that file with defaults.
					if (config != null) {
						BiteForceLogger.debug("Loaded config from: {}", configFile);
						return config;
					}
				}
			}
			
			// Create and save default config
			BiteForceConfig defaultConfig = new BiteForceConfig();
			// save catches its own IOException, so load still returns the defaults even if writing
			// fails.
			defaultConfig.save();
			BiteForceLogger.info("Created default config at: {}", configFile);
			return defaultConfig;
			
		} catch (IOException | JsonParseException e) {
			// Malformed JSON ends here: the defaults are used in memory and the broken file is
			// left as it is.
			BiteForceLogger.error("Failed to load/create config, using defaults", e);
			return new BiteForceConfig();
		}
	}
	
	/**
	 * Saves the configuration to disk.
	 */
	public void save() {
		Path configDir = FabricLoader.getInstance().getConfigDir().resolve(CONFIG_DIR);
		Path configFile = configDir.resolve(CONFIG_FILE);
		
		try {
			// save may run before load has ever made the directory, so it checks for the directory
			// again here.
			if (!Files.exists(configDir)) {
				Files.createDirectories(configDir);
			}
			
			// newBufferedWriter truncates an existing file, so the whole object replaces the
			// previous contents.
			try (Writer writer = Files.newBufferedWriter(configFile)) {
				GSON.toJson(this, writer);
			}
			
			BiteForceLogger.debug("Saved config to: {}", configFile);
			
		} catch (IOException e) {
			BiteForceLogger.error("Failed to save config", e);
		}
	}
	
	// Getters
	public String getServerName() {
		return serverName;
	}
	
	public String getPrimaryAddress() {
		return primaryAddress;
	}
	
	public String getFallbackAddress() {
		return fallbackAddress;
	}
	
	public String getServerIconBase64() {
		return serverIconBase64;
	}
	
	public ResourcePackPolicy getResourcePackPolicy() {
		return resourcePackPolicy;
	}
	
	public PinBehavior getPinBehavior() {
		return pinBehavior;
	}

	public String getWindowTitle() {
		return windowTitle;
	}

	public List<String> getWindowIconPaths() {
		// Returns the stored list itself, not a copy.
		return windowIconPaths;
	}

	// Setters
	public void setServerName(String serverName) {
		// Setters change only memory; nothing is written to disk until save is called.
		this.serverName = serverName;
	}
	
	public void setPrimaryAddress(String primaryAddress) {
		this.primaryAddress = primaryAddress;
	}
	
	public void setFallbackAddress(String fallbackAddress) {
		this.fallbackAddress = fallbackAddress;
	}
	
	public void setServerIconBase64(String serverIconBase64) {
		this.serverIconBase64 = serverIconBase64;
	}
	
	public void setResourcePackPolicy(ResourcePackPolicy resourcePackPolicy) {
		this.resourcePackPolicy = resourcePackPolicy;
	}
	
	public void setPinBehavior(PinBehavior pinBehavior) {
		this.pinBehavior = pinBehavior;
	}

	public void setWindowTitle(String windowTitle) {
		this.windowTitle = windowTitle;
	}

	public void setWindowIconPaths(List<String> windowIconPaths) {
		this.windowIconPaths = windowIconPaths;
	}
}
