package com.ralmerel.ralmerel_client;

import net.fabricmc.api.ModInitializer;

/**
 * Common/main entrypoint for the mod.
 *
 * RalmeRel Client is designed to run on the client.
 */
public class Ralmerel_client implements ModInitializer {

    /**
     * Nothing runs here. All setup happens in the client entrypoint.
     */
    @Override
    public void onInitialize() {
        // Intentionally empty.
        // Client-side logic is initialized in Ralmerel_clientClient.
    }
}
