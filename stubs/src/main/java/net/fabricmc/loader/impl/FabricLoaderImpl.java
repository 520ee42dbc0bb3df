// Stand-in for Fabric Loader's boot: reads every fabric.mod.json on the class path and runs its entrypoints,
// "main" then "client" before the game window opens, and "fabric-datagen" when data generation is asked for.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private Path gameDir = Path.of(".");

    private FabricLoaderImpl() {
    }

    @Override
    public Path getGameDir() {
        return gameDir;
    }

    @Override
    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /** Boots the loader in a game directory: the "main", then the "client" entrypoints of every mod. */
    public static void boot(Path gameDir) throws IOException {
        INSTANCE.gameDir = gameDir;
        Files.createDirectories(INSTANCE.getConfigDir());
        for (ModInitializer initializer : entrypoints("main", ModInitializer.class)) {
            initializer.onInitialize();
        }
        for (ClientModInitializer initializer : entrypoints("client", ClientModInitializer.class)) {
            initializer.onInitializeClient();
        }
    }

    /** Runs the "fabric-datagen" entrypoints with a generator writing under the output directory. */
    public static FabricDataGenerator runDatagen(Path outputDir) throws IOException {
        FabricDataGenerator generator = new FabricDataGenerator(outputDir);
        for (DataGeneratorEntrypoint entrypoint : entrypoints("fabric-datagen", DataGeneratorEntrypoint.class)) {
            entrypoint.onInitializeDataGenerator(generator);
        }
        generator.run();
        return generator;
    }

    public static <T> List<T> entrypoints(String key, Class<T> type) throws IOException {
        List<T> entrypoints = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                JsonObject all = mod.getAsJsonObject("entrypoints");
                JsonArray names = all == null ? null : all.getAsJsonArray(key);
                if (names == null) {
                    continue;
                }
                for (JsonElement name : names) {
                    // Only the "value" of an object entry is read, so an "adapter" key naming
                    // another language adapter is ignored. The whole string goes to Class.forName,
                    // so a Class::member reference, which Fabric's default adapter accepts, fails
                    // here with an IllegalStateException.
                    String className = name.isJsonObject() ? name.getAsJsonObject().get("value").getAsString() : name.getAsString();
                    entrypoints.add(type.cast(instantiate(className)));
                }
            }
        }
        return entrypoints;
    }

    private static Object instantiate(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create entrypoint " + className, e);
        }
    }
}
