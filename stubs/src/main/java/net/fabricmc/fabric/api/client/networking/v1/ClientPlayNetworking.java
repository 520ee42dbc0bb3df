// Stand-in for Fabric API's ClientPlayNetworking: payloads to and from the stand-in server. Sending encodes
// with the C2S codec and hands the bytes to the server; bytes the server delivers are decoded with the S2C
// codec and handed to the channel's receiver.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static synchronized <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** Whether the connected server declared the channel; throws when not connected. */
    public static boolean canSend(class_8710.class_9154<?> type) {
        return handler().server().accepts(type.id());
    }

    @SuppressWarnings("unchecked")
    public static void send(class_8710 payload) {
        class_634 handler = handler();
        class_2960 channel = payload.method_56479().id();
        class_9139<? super class_9129, class_8710> codec = (class_9139<? super class_9129, class_8710>) PayloadTypeRegistry.playC2S().get(channel);
        if (codec == null) {
            throw new IllegalArgumentException("Payload " + channel + " is not registered for sending");
        }
        ByteBuf bytes = Unpooled.buffer();
        codec.encode(new class_9129(bytes), payload);
        handler.server().receive(channel, ByteBufUtil.getBytes(bytes));
    }

    /** The stand-in server's delivery: decodes the bytes and hands the payload to the channel's receiver. */
    @SuppressWarnings("unchecked")
    public static void receiveFromServer(class_2960 channel, byte[] bytes) {
        class_9139<? super class_9129, ? extends class_8710> codec = PayloadTypeRegistry.playS2C().get(channel);
        PlayPayloadHandler<class_8710> receiver = (PlayPayloadHandler<class_8710>) RECEIVERS.get(channel);
        if (codec == null || receiver == null) {
            throw new IllegalStateException("No codec or receiver for " + channel);
        }
        class_8710 payload = codec.decode(new class_9129(Unpooled.wrappedBuffer(bytes)));
        class_310 client = class_310.method_1551();
        receiver.receive(payload, () -> client);
    }

    private static class_634 handler() {
        class_310 client = class_310.method_1551();
        class_634 handler = client == null ? null : client.method_1562();
        if (handler == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        return handler;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        class_310 client();
    }
}
