/*
 * Starts the host once at 854x480 and checks that the mod comes up from its metadata. After start,
 * the client singleton holds a config, the first screen is the mod's low-memory warning, and the
 * config file on disk holds the defaults. A second test edits that same file by hand and calls
 * BiteForceConfig.load() after each edit. Loading reads back a changed file, replaces an empty
 * file with the defaults, and falls back to the defaults for malformed JSON without touching the
 * file. The last test runs the data generator entrypoint into a folder under the game directory,
 * and all three share the static client and configFile set in start().
 */
package com.ralmerel.ralmerel_client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmerel.ralmerel_client.client.Ralmerel_clientClient;
import com.ralmerel.ralmerel_client.client.core.BiteForceConfig;
import com.ralmerel.ralmerel_client.client.feature.ui.LowRamWarningScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_310;

class ModLoadingTest {
    static class_310 client;
    static Path configFile;

    @BeforeAll
    static void start() throws Exception {
        // One start serves the whole class; configFile is resolved under the game directory that
        // start() prepares, where the mod writes its config.
        client = StandInHost.start(854, 480);
        configFile = StandInHost.gameDir.resolve("config/ralmerel-client/config.json");
    }

    @Test
    void modLoadsFromFabricModJsonAndWritesTheDefaultConfig() throws Exception {
        // No load call is made here, so a non-null config shows the client entrypoint already
        // loaded one during start().
        assertNotNull(Ralmerel_clientClient.getInstance().getConfig());
        // with the test heap (under 8000 MB) the mixed-in client opens the mod's warning first
        assertInstanceOf(LowRamWarningScreen.class, client.field_1755);

        // The file is parsed as written, so these assertions check the serialized defaults rather
        // than the in-memory object, including the five icon paths and the 1.0 scale.
        JsonObject json = JsonParser.parseString(Files.readString(configFile)).getAsJsonObject();
        assertEquals("ExampleCraft", json.get("serverName").getAsString());
        assertEquals("play.examplecraft.example", json.get("primaryAddress").getAsString());
        assertEquals("ENABLED", json.get("resourcePackPolicy").getAsString());
        assertEquals("ExampleCraft Client", json.get("windowTitle").getAsString());
        assertEquals(5, json.getAsJsonArray("windowIconPaths").size());
        assertTrue(json.get("scoreboardLayoutEnabled").getAsBoolean());
        assertEquals(1.0f, json.get("scoreboardScale").getAsFloat());
    }

    @Test
    void theNextLoadReadsAChangedFileAndAnEmptyOrMalformedFileGetsTheDefaults() throws Exception {
        JsonObject json = JsonParser.parseString(Files.readString(configFile)).getAsJsonObject();
        json.addProperty("windowTitle", "Changed Title");
        json.addProperty("scoreboardOffsetX", -40);
        Files.writeString(configFile, json.toString());

        // load() reads the file again on each call, so both the edited title and the negative X
        // offset come straight back.
        BiteForceConfig changed = BiteForceConfig.load();
        assertEquals("Changed Title", changed.getWindowTitle());
        assertEquals(-40, changed.getScoreboardOffsetX());

        // An empty file is treated like a missing one: load() returns the default title and writes
        // the defaults back, which the spaced windowTitle line in the file then shows.
        Files.writeString(configFile, "");
        assertEquals("ExampleCraft Client", BiteForceConfig.load().getWindowTitle());
        assertTrue(Files.readString(configFile).contains("\"windowTitle\": \"ExampleCraft Client\""));

        // a typo in a hand-edited file: the defaults are used and the file is left for the player to mend
        Files.writeString(configFile, "{\"windowTitle\": \"Typo\",");
        assertEquals("ExampleCraft Client", BiteForceConfig.load().getWindowTitle());
        // Unlike the empty case, the broken text stays byte for byte, so a failed parse never
        // overwrites what the player typed.
        assertEquals("{\"windowTitle\": \"Typo\",", Files.readString(configFile));
    }

    @Test
    void dataGeneratorEntrypointCreatesItsPack() throws Exception {
        Path output = StandInHost.gameDir.resolve("generated");
        // runDatagen returns the generator it ran; the test checks only that one exists and that
        // the output directory was created, not what was written into it.
        FabricDataGenerator generator = FabricLoaderImpl.runDatagen(output);
        assertTrue(Files.isDirectory(output));
        assertNotNull(generator);
    }
}
