/*
 * Carries up to eight job booster entries from server to client as a custom play payload under the
 * id bitejobs:client_menu_job_boosters. The codec decodes through read and encodes through write.
 * Both paths pass through the record constructors, so every payload holds a capped, unmodifiable
 * list of normalized entries. The field order in write and read must match exactly, because the
 * stream carries no field tags.
 */
package com.ralmerel.ralmerel_client.client.feature.menu.net;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

@Environment(EnvType.CLIENT)
public record BiteForceJobBoostersPayload(List<Entry> entries) implements class_8710 {
    /**
     * Upper bound on entries. It is applied in the constructor, on write, and to the count read
     * from the wire.
     */
    private static final int MAX_ENTRIES = 8;

    public static final class_8710.class_9154<BiteForceJobBoostersPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("bitejobs", "client_menu_job_boosters"));

    public static final class_9139<class_9129, BiteForceJobBoostersPayload> CODEC =
            class_8710.method_56484(
                    (value, buf) -> value.write(buf),
                    BiteForceJobBoostersPayload::read
            );

    public BiteForceJobBoostersPayload {
        // A null list becomes empty. Otherwise only the first eight entries are kept and copied
        // into an unmodifiable list, and List.copyOf throws if any element is null.
        entries = entries == null
                ? List.of()
                : List.copyOf(entries.stream().limit(MAX_ENTRIES).toList());
    }

    private void write(class_9129 buf) {
        // The constructor already caps the list, so this is the list size, at most eight. It goes
        // first so read knows how many entries follow.
        int count = Math.min(entries.size(), MAX_ENTRIES);
        buf.method_10804(count);
        for (int i = 0; i < count; i++) {
            Entry entry = entries.get(i);
            // Wire order per entry is source, job label, guild flag, all-jobs flag, multiplier,
            // then seconds, with negative seconds sent as zero.
            buf.method_10814(entry.source());
            buf.method_10814(entry.jobLabel());
            buf.method_52964(entry.guild());
            buf.method_52964(entry.allJobs());
            buf.method_52940(entry.multiplier());
            buf.method_10804(Math.max(0, entry.remainingSeconds()));
        }
    }

    private static BiteForceJobBoostersPayload read(class_9129 buf) {
        // A count above eight is cut to eight and a negative count becomes zero.
        int count = Math.max(0, Math.min(MAX_ENTRIES, buf.method_10816()));
        List<Entry> entries = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            entries.add(new Entry(
                    buf.method_19772(),
                    buf.method_19772(),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.readDouble(),
                    buf.method_10816()
            ));
        }
        return new BiteForceJobBoostersPayload(entries);
    }

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    @Environment(EnvType.CLIENT)
    public record Entry(String source,
                        String jobLabel,
                        boolean guild,
                        boolean allJobs,
                        double multiplier,
                        int remainingSeconds) {
        /**
         * Every entry is normalized, including decoded ones. A null source becomes empty and a
         * null or blank label becomes All Jobs. A NaN or infinite multiplier becomes 1, then the
         * multiplier is clamped to 1..100, so 0.5 gives 1 and 250 gives 100. Negative seconds
         * become 0.
         */
        public Entry {
            source = source == null ? "" : source;
            jobLabel = jobLabel == null || jobLabel.isBlank() ? "All Jobs" : jobLabel;
            if (Double.isNaN(multiplier) || Double.isInfinite(multiplier)) {
                multiplier = 1.0D;
            }
            multiplier = Math.max(1.0D, Math.min(multiplier, 100.0D));
            remainingSeconds = Math.max(0, remainingSeconds);
        }
    }
}
