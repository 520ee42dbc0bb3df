/*
 * Homes snapshot sent by the server: an enabled flag, a home limit, a status line and a list of
 * HomeEntry records. CODEC pairs write and read, which must keep the same field order, and both
 * cap the list at MAX_HOME_ENTRIES. The compact constructors also run on every decode, so every
 * string is trimmed and length-capped and the list is non-null and unmodifiable whatever arrives.
 */
package com.ralmerel.ralmerel_client.client.feature.homes.net;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

@Environment(EnvType.CLIENT)
public record BiteForceHomesSnapshotPayload(
        boolean enabled,
        int maxHomes,
        String status,
        List<HomeEntry> homes
) implements class_8710 {
    private static final int MAX_HOME_ENTRIES = 100;

    public static final class_8710.class_9154<BiteForceHomesSnapshotPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("bitesuite", "client_homes_snapshot"));

    public static final class_9139<class_9129, BiteForceHomesSnapshotPayload> CODEC =
            class_8710.method_56484(BiteForceHomesSnapshotPayload::write, buf -> read(buf));

    public BiteForceHomesSnapshotPayload {
        status = sanitize(status, 128);
        // List.copyOf also rejects null elements, so a list containing null makes construction
        // throw.
        homes = List.copyOf(homes == null ? List.of() : homes);
    }

    private void write(class_9129 buf) {
        buf.method_52964(enabled);
        // Negative limits are written as 0.
        buf.method_10804(Math.max(0, maxHomes));
        buf.method_10814(status);

        // Only the first 100 homes are written; e.g. a 130-entry list sends count 100 and drops
        // the last 30.
        int count = Math.min(MAX_HOME_ENTRIES, homes.size());
        buf.method_10804(count);
        for (int i = 0; i < count; i++) {
            HomeEntry home = homes.get(i);
            buf.method_10814(home.name());
            buf.method_10814(home.description());
            buf.method_52964(home.publicHome());
            buf.method_10814(home.dimension());
            buf.method_10804(home.x());
            buf.method_10804(home.y());
            buf.method_10804(home.z());
        }
    }

    private static BiteForceHomesSnapshotPayload read(class_9129 buf) {
        boolean enabled = buf.readBoolean();
        int maxHomes = buf.method_10816();
        String status = buf.method_19772();
        // The count is clamped to 0..100 before it sizes the ArrayList, so a negative or huge
        // value cannot allocate or loop beyond that.
        int count = Math.max(0, Math.min(MAX_HOME_ENTRIES, buf.method_10816()));

        List<HomeEntry> homes = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Arguments are evaluated left to right, matching the order in which write emits each
            // entry's fields.
            homes.add(new HomeEntry(
                    buf.method_19772(),
                    buf.method_19772(),
                    buf.readBoolean(),
                    buf.method_19772(),
                    buf.method_10816(),
                    buf.method_10816(),
                    buf.method_10816()
            ));
        }

        return new BiteForceHomesSnapshotPayload(enabled, maxHomes, status, homes);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    @Environment(EnvType.CLIENT)
    public record HomeEntry(
            String name,
            String description,
            boolean publicHome,
            String dimension,
            int x,
            int y,
            int z
    ) {
        public HomeEntry {
            name = sanitize(name, 48);
            description = sanitize(description, 96);
            dimension = sanitize(dimension, 64);
        }
    }

    /**
     * Null becomes ""; otherwise whitespace is trimmed and the result cut to max characters, e.g.
     * "  Base One  " with max 4 gives "Base".
     */
    private static String sanitize(String value, int max) {
        if (value == null) {
            return "";
        }
        String trimmed = value.trim();
        return trimmed.length() > max ? trimmed.substring(0, max) : trimmed;
    }
}
