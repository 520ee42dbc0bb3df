// Stand-in for the game server's side of the connection (bite_core, Flan, BiteSuite, BiteJobs are not rebuilt):
// it declares the payload channels it accepts, keeps what the client sends (payload bytes and commands) and
// delivers the payload bytes it is given to the client, where the registered codecs decode them.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;

public final class StandInServer {
    /** A payload the client sent: its channel and its encoded bytes. */
    public record Received(class_2960 channel, byte[] bytes) {
    }

    private final Set<class_2960> channels;
    private final List<Received> received = new ArrayList<>();
    private final List<String> commands = new ArrayList<>();

    public StandInServer(class_2960... acceptedChannels) {
        this.channels = Set.of(acceptedChannels);
    }

    public boolean accepts(class_2960 channel) {
        return channels.contains(channel);
    }

    public void receive(class_2960 channel, byte[] bytes) {
        received.add(new Received(channel, bytes));
    }

    public void command(String command) {
        commands.add(command);
    }

    public List<Received> received() {
        return Collections.unmodifiableList(received);
    }

    public List<String> commands() {
        return Collections.unmodifiableList(commands);
    }

    /** Sends payload bytes on a channel to the client. */
    public void deliver(class_2960 channel, byte[] bytes) {
        ClientPlayNetworking.receiveFromServer(channel, bytes);
    }
}
