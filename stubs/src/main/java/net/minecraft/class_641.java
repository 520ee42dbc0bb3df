// Stand-in for Minecraft's ServerList (class_641): the multiplayer server list, saved to and loaded from
// servers.dat in the game directory in the stand-in's own plain format (JSON, one object a server).
package net.minecraft;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class class_641 {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path file;
    private final List<class_642> servers = new ArrayList<>();
    private final List<class_642> hiddenServers = new ArrayList<>();

    public class_641(class_310 client) {
        this.file = client.field_1697.toPath().resolve("servers.dat");
    }

    /** loadFile */
    public void method_2981() {
        servers.clear();
        hiddenServers.clear();
        if (!Files.isRegularFile(file)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            for (JsonElement element : GSON.fromJson(reader, JsonArray.class)) {
                JsonObject entry = element.getAsJsonObject();
                class_642 server = new class_642(entry.get("name").getAsString(), entry.get("ip").getAsString(),
                        class_642.class_8678.field_45611);
                server.method_2995(class_642.class_643.valueOf(entry.get("resourcePackPolicy").getAsString()));
                if (entry.has("icon")) {
                    server.method_49305(Base64.getDecoder().decode(entry.get("icon").getAsString()));
                }
                (entry.has("hidden") && entry.get("hidden").getAsBoolean() ? hiddenServers : servers).add(server);
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("Couldn't load server list: " + e);
        }
    }

    /** saveFile */
    public void method_2987() {
        JsonArray entries = new JsonArray();
        for (class_642 server : servers) {
            entries.add(toJson(server, false));
        }
        for (class_642 server : hiddenServers) {
            entries.add(toJson(server, true));
        }
        // The file is overwritten in place here, unlike Minecraft, which writes a temporary file
        // first and keeps the previous list as servers.dat_old.
        try (Writer writer = Files.newBufferedWriter(file)) {
            GSON.toJson(entries, writer);
        } catch (IOException e) {
            System.err.println("Couldn't save server list: " + e);
        }
    }

    private static JsonObject toJson(class_642 server, boolean hidden) {
        JsonObject entry = new JsonObject();
        entry.addProperty("name", server.field_3752);
        entry.addProperty("ip", server.field_3761);
        entry.addProperty("resourcePackPolicy", server.method_2990().name());
        if (server.method_49306() != null) {
            entry.addProperty("icon", Base64.getEncoder().encodeToString(server.method_49306()));
        }
        if (hidden) {
            entry.addProperty("hidden", true);
        }
        return entry;
    }

    /** get */
    public class_642 method_2982(int index) {
        return servers.get(index);
    }

    /** remove */
    public void method_2983(class_642 server) {
        if (!servers.remove(server)) {
            hiddenServers.remove(server);
        }
    }

    /** add */
    public void method_2988(class_642 server, boolean hidden) {
        (hidden ? hiddenServers : servers).add(server);
    }

    /** size */
    public int method_2984() {
        return servers.size();
    }
}
