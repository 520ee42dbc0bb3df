// Stand-in for Minecraft's PacketByteBuf (class_2540): wraps a netty ByteBuf with the game's wire format:
// VarInt, UTF-8 strings behind a VarInt byte length, UUIDs as two longs, big-endian ints, longs and doubles.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.netty.buffer.ByteBuf;

/**
 * Wraps a ByteBuf rather than extending it, unlike Minecraft's PacketByteBuf, so callers get only
 * the methods defined here and not the rest of netty's ByteBuf API.
 */
public class class_2540 {
    private static final int MAX_STRING_LENGTH = 32767;
    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
    }

    /** writeVarInt */
    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            parent.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        parent.writeByte(value);
        return this;
    }

    /** readVarInt */
    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            byte b = parent.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    /** writeString */
    public class_2540 method_10814(String value) {
        if (value.length() > MAX_STRING_LENGTH) {
            // This stub throws IllegalStateException and IndexOutOfBoundsException here and in
            // readString. Minecraft's string encoding throws netty's EncoderException or
            // DecoderException for the same cases, so code that catches only those exceptions
            // misses these.
            throw new IllegalStateException("String too big (was " + value.length() + " characters, max " + MAX_STRING_LENGTH + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        parent.writeBytes(bytes);
        return this;
    }

    /** readString */
    public String method_19772() {
        int length = method_10816();
        if (length < 0 || length > MAX_STRING_LENGTH * 3) {
            throw new IllegalStateException("The received encoded string buffer length is not valid: " + length);
        }
        if (length > parent.readableBytes()) {
            throw new IndexOutOfBoundsException("Not enough bytes in buffer, expected " + length + ", but got " + parent.readableBytes());
        }
        byte[] bytes = new byte[length];
        parent.readBytes(bytes);
        String value = new String(bytes, StandardCharsets.UTF_8);
        if (value.length() > MAX_STRING_LENGTH) {
            throw new IllegalStateException("The received string length is longer than maximum allowed");
        }
        return value;
    }

    /** writeUuid */
    public class_2540 method_10797(UUID uuid) {
        parent.writeLong(uuid.getMostSignificantBits());
        parent.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    /** readUuid */
    public UUID method_10790() {
        return new UUID(parent.readLong(), parent.readLong());
    }

    /** writeBoolean */
    public class_2540 method_52964(boolean value) {
        parent.writeBoolean(value);
        return this;
    }

    /** writeInt */
    public class_2540 method_53002(int value) {
        parent.writeInt(value);
        return this;
    }

    /** writeLong */
    public class_2540 method_52974(long value) {
        parent.writeLong(value);
        return this;
    }

    /** writeDouble */
    public class_2540 method_52940(double value) {
        parent.writeDouble(value);
        return this;
    }

    /** markReaderIndex */
    public class_2540 method_52932() {
        parent.markReaderIndex();
        return this;
    }

    /** resetReaderIndex */
    public class_2540 method_52933() {
        parent.resetReaderIndex();
        return this;
    }

    public boolean readBoolean() {
        return parent.readBoolean();
    }

    public int readInt() {
        return parent.readInt();
    }

    public long readLong() {
        return parent.readLong();
    }

    public double readDouble() {
        return parent.readDouble();
    }
}
