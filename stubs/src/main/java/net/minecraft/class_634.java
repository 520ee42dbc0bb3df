// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the client's side of the connection to
// the stand-in server; commands go to the server, the player list holds the players it knows.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.StandInServer;

public class class_634 {
    private final StandInServer server;
    private final Map<UUID, class_640> playerList = new HashMap<>();

    public class_634(StandInServer server) {
        this.server = server;
    }

    public StandInServer server() {
        return server;
    }

    public void addPlayerListEntry(class_640 entry) {
        playerList.put(entry.uuid(), entry);
    }

    /** getPlayerListEntry */
    public class_640 method_2871(UUID uuid) {
        return playerList.get(uuid);
    }

    /** sendChatCommand */
    public void method_45730(String command) {
        server.command(command);
    }

    /** sendCommand */
    public boolean method_45731(String command) {
        server.command(command);
        return true;
    }
}
