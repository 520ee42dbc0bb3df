/*
 * Carries one player's user card from server to client. It holds identity, presence and social
 * counts, then milestones, jobs, dex, balance, playtime and votes blocks, each with an
 * availability flag, a source text and a rank position out of a total, and finally a power score
 * and a capped top-power list. The compact constructor normalises every instance, whether the
 * reader built it or other code did. write and the private read methods must handle the fields in
 * the same order. write always emits the two-currency balance, while reading tries that layout
 * first and retries with the single-value balance.
 */
package com.ralmerel.ralmerel_client.client.feature.usercard.net;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * After construction every string component is non-null and at most 128 characters long, and
 * topPowerEntries is an unmodifiable list with no null elements and no negative scores.
 */
@Environment(EnvType.CLIENT)
public record UserCardOpenPayload(
        UUID targetId,
        String targetName,
        String luckPermsPrefix,
        int pingMs,
        boolean afk,
        boolean supporter,
        int timesJoined,
        int friendCount,
        int onlineFriendCount,
        boolean milestonesAvailable,
        int milestonesCompleted,
        int milestonesTotal,
        int milestonesClaimed,
        double milestonesPercent,
        String milestonesSource,
        int milestonesRankPosition,
        int milestonesRankTotal,
        boolean jobsAvailable,
        int jobsTracked,
        int jobsTotalLevels,
        int jobsBestLevel,
        String jobsActive,
        String jobsSource,
        int jobsRankPosition,
        int jobsRankTotal,
        boolean dexAvailable,
        long dexCaught,
        int dexTotal,
        double dexPercent,
        String dexSource,
        int dexRankPosition,
        int dexRankTotal,
        boolean balanceAvailable,
        long balancePokeDollars,
        long balanceBitecoins,
        String balanceSource,
        int balanceRankPosition,
        int balanceRankTotal,
        boolean playtimeAvailable,
        long playtimeSeconds,
        String playtimeSource,
        int playtimeRankPosition,
        int playtimeRankTotal,
        boolean votesAvailable,
        long votesValue,
        String votesSource,
        int votesRankPosition,
        int votesRankTotal,
        long powerScore,
        int powerRankPosition,
        int powerRankTotal,
        int onlineTracked,
        List<TopPowerEntry> topPowerEntries
) implements class_8710 {

    // Keyed by bite_core:user_card_open; the same object is returned by method_56479 and is used
    // by the client networking both for codec registration and for the receiver.
    public static final class_8710.class_9154<UserCardOpenPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("bite_core", "user_card_open"));
    // Encoding delegates to the instance write method and decoding to the one-argument static
    // read, so the codec inherits the layout fallback.
    public static final class_9139<class_9129, UserCardOpenPayload> CODEC =
            class_8710.method_56484(UserCardOpenPayload::write, UserCardOpenPayload::read);

    // Its own constructor checks nothing; names are trimmed and scores clamped only when an entry
    // passes through the outer payload constructor.
    @Environment(EnvType.CLIENT)
    public record TopPowerEntry(String playerName, long score, boolean highlight) {
    }

    // Runs on every construction, including the one at the end of read, so decoded strings longer
    // than 128 characters are cut here rather than while reading.
    public UserCardOpenPayload {
        targetName = sanitize(targetName);
        luckPermsPrefix = sanitize(luckPermsPrefix);
        milestonesSource = sanitize(milestonesSource);
        jobsActive = sanitize(jobsActive);
        jobsSource = sanitize(jobsSource);
        dexSource = sanitize(dexSource);
        balanceSource = sanitize(balanceSource);
        playtimeSource = sanitize(playtimeSource);
        votesSource = sanitize(votesSource);
        // Rebuilding the list drops null entries and clamps each score at zero: an entry scored -5
        // becomes 0, while 4200 stays 4200. A null list yields an empty one.
        List<TopPowerEntry> sanitizedTop = new ArrayList<>();
        if (topPowerEntries != null) {
            for (TopPowerEntry entry : topPowerEntries) {
                if (entry == null) {
                    continue;
                }
                sanitizedTop.add(new TopPowerEntry(
                        sanitize(entry.playerName()),
                        Math.max(0L, entry.score()),
                        entry.highlight()
                ));
            }
        }
        // List.copyOf returns an unmodifiable list, so later changes to the caller's list do not
        // reach the payload, and the payload's list cannot be modified.
        topPowerEntries = List.copyOf(sanitizedTop);
    }

    // Fields go out in component order with no tags, so read must consume them in exactly this
    // sequence, using the matching call for each type; any field added here needs the same change
    // at the same position in read.
    private void write(class_9129 buf) {
        buf.method_10797(this.targetId);
        buf.method_10814(this.targetName);
        buf.method_10814(this.luckPermsPrefix);
        buf.method_10804(this.pingMs);
        buf.method_52964(this.afk);
        buf.method_52964(this.supporter);
        buf.method_10804(this.timesJoined);
        buf.method_10804(this.friendCount);
        buf.method_10804(this.onlineFriendCount);
        buf.method_52964(this.milestonesAvailable);
        buf.method_10804(this.milestonesCompleted);
        buf.method_10804(this.milestonesTotal);
        buf.method_10804(this.milestonesClaimed);
        buf.method_52940(this.milestonesPercent);
        buf.method_10814(this.milestonesSource);
        buf.method_10804(this.milestonesRankPosition);
        buf.method_10804(this.milestonesRankTotal);
        buf.method_52964(this.jobsAvailable);
        buf.method_10804(this.jobsTracked);
        buf.method_10804(this.jobsTotalLevels);
        buf.method_10804(this.jobsBestLevel);
        buf.method_10814(this.jobsActive);
        buf.method_10814(this.jobsSource);
        buf.method_10804(this.jobsRankPosition);
        buf.method_10804(this.jobsRankTotal);
        buf.method_52964(this.dexAvailable);
        buf.method_52974(this.dexCaught);
        buf.method_10804(this.dexTotal);
        buf.method_52940(this.dexPercent);
        buf.method_10814(this.dexSource);
        buf.method_10804(this.dexRankPosition);
        buf.method_10804(this.dexRankTotal);
        buf.method_52964(this.balanceAvailable);
        // Both currencies are always written, so data from this method matches the two-currency
        // path that read tries first.
        buf.method_52974(this.balancePokeDollars);
        buf.method_52974(this.balanceBitecoins);
        buf.method_10814(this.balanceSource);
        buf.method_10804(this.balanceRankPosition);
        buf.method_10804(this.balanceRankTotal);
        buf.method_52964(this.playtimeAvailable);
        buf.method_52974(this.playtimeSeconds);
        buf.method_10814(this.playtimeSource);
        buf.method_10804(this.playtimeRankPosition);
        buf.method_10804(this.playtimeRankTotal);
        buf.method_52964(this.votesAvailable);
        buf.method_52974(this.votesValue);
        buf.method_10814(this.votesSource);
        buf.method_10804(this.votesRankPosition);
        buf.method_10804(this.votesRankTotal);
        buf.method_52974(this.powerScore);
        buf.method_10804(this.powerRankPosition);
        buf.method_10804(this.powerRankTotal);
        buf.method_10804(this.onlineTracked);
        // The entry count comes before the entries so that read knows how many name, score and
        // highlight triples follow.
        buf.method_10804(this.topPowerEntries.size());
        for (TopPowerEntry entry : this.topPowerEntries) {
            buf.method_10814(entry.playerName());
            buf.method_52974(entry.score());
            buf.method_52964(entry.highlight());
        }
    }

    // Reads the two-currency balance layout; a payload that does not read whole as that is read in the older single-value layout.
    private static UserCardOpenPayload read(class_9129 buf) {
        // The call before the try and the call in the catch bracket the first attempt, so the
        // single-value retry works on the same payload.
        buf.method_52932();
        try {
            // Catching Throwable means any failure in the two-currency attempt, not only running
            // out of bytes, leads to the retry; a failure in the retry is not caught and leaves
            // this method.
            return read(buf, true);
        } catch (Throwable ignored) {
            buf.method_52933();
            return read(buf, false);
        }
    }

    // Reads the fields in the order write produced them; only the balance block differs between
    // the two layouts, through readBalance, and every other field is read the same way in both.
    private static UserCardOpenPayload read(class_9129 buf, boolean twoCurrencies) {
        UUID targetId = buf.method_10790();
        String targetName = buf.method_19772();
        String luckPermsPrefix = buf.method_19772();
        int pingMs = buf.method_10816();
        boolean afk = buf.readBoolean();
        boolean supporter = buf.readBoolean();
        int timesJoined = buf.method_10816();
        int friendCount = buf.method_10816();
        int onlineFriendCount = buf.method_10816();
        boolean milestonesAvailable = buf.readBoolean();
        int milestonesCompleted = buf.method_10816();
        int milestonesTotal = buf.method_10816();
        int milestonesClaimed = buf.method_10816();
        double milestonesPercent = buf.readDouble();
        String milestonesSource = buf.method_19772();
        int milestonesRankPosition = buf.method_10816();
        int milestonesRankTotal = buf.method_10816();
        boolean jobsAvailable = buf.readBoolean();
        int jobsTracked = buf.method_10816();
        int jobsTotalLevels = buf.method_10816();
        int jobsBestLevel = buf.method_10816();
        String jobsActive = buf.method_19772();
        String jobsSource = buf.method_19772();
        int jobsRankPosition = buf.method_10816();
        int jobsRankTotal = buf.method_10816();
        boolean dexAvailable = buf.readBoolean();
        long dexCaught = buf.readLong();
        int dexTotal = buf.method_10816();
        double dexPercent = buf.readDouble();
        String dexSource = buf.method_19772();
        int dexRankPosition = buf.method_10816();
        int dexRankTotal = buf.method_10816();
        boolean balanceAvailable = buf.readBoolean();
        // In the single-value layout this block is one long shorter, so every field after it sits
        // one long earlier in the stream than in the two-currency layout.
        BalanceReadResult balance = readBalance(buf, twoCurrencies);
        boolean playtimeAvailable = buf.readBoolean();
        long playtimeSeconds = buf.readLong();
        String playtimeSource = buf.method_19772();
        int playtimeRankPosition = buf.method_10816();
        int playtimeRankTotal = buf.method_10816();
        boolean votesAvailable = buf.readBoolean();
        long votesValue = buf.readLong();
        String votesSource = buf.method_19772();
        int votesRankPosition = buf.method_10816();
        int votesRankTotal = buf.method_10816();
        long powerScore = buf.readLong();
        int powerRankPosition = buf.method_10816();
        int powerRankTotal = buf.method_10816();
        int onlineTracked = buf.method_10816();

        // The count is clamped to 0..8 before any rows are read, so a sent count of 12 reads 8
        // rows and a negative count reads none; the clamp also bounds the list allocation.
        int topCount = Math.max(0, Math.min(8, buf.method_10816()));
        List<TopPowerEntry> topEntries = new ArrayList<>(topCount);
        for (int i = 0; i < topCount; i++) {
            String playerName = buf.method_19772();
            long score = buf.readLong();
            boolean highlight = buf.readBoolean();
            topEntries.add(new TopPowerEntry(playerName, score, highlight));
        }

        // Going through the canonical constructor applies the same sanitising to decoded data as
        // to payloads built locally.
        return new UserCardOpenPayload(
                targetId,
                targetName,
                luckPermsPrefix,
                pingMs,
                afk,
                supporter,
                timesJoined,
                friendCount,
                onlineFriendCount,
                milestonesAvailable,
                milestonesCompleted,
                milestonesTotal,
                milestonesClaimed,
                milestonesPercent,
                milestonesSource,
                milestonesRankPosition,
                milestonesRankTotal,
                jobsAvailable,
                jobsTracked,
                jobsTotalLevels,
                jobsBestLevel,
                jobsActive,
                jobsSource,
                jobsRankPosition,
                jobsRankTotal,
                dexAvailable,
                dexCaught,
                dexTotal,
                dexPercent,
                dexSource,
                dexRankPosition,
                dexRankTotal,
                balanceAvailable,
                balance.pokeDollars,
                balance.bitecoins,
                balance.source,
                balance.rankPosition,
                balance.rankTotal,
                playtimeAvailable,
                playtimeSeconds,
                playtimeSource,
                playtimeRankPosition,
                playtimeRankTotal,
                votesAvailable,
                votesValue,
                votesSource,
                votesRankPosition,
                votesRankTotal,
                powerScore,
                powerRankPosition,
                powerRankTotal,
                onlineTracked,
                topEntries
        );
    }

    // Returns the shared ID so that this payload is matched to the type registered with CODEC.
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    // Groups the balance fields so that readBalance can return both layouts in one shape; it is
    // used only during decoding.
    @Environment(EnvType.CLIENT)
    private record BalanceReadResult(
            long pokeDollars,
            long bitecoins,
            String source,
            int rankPosition,
            int rankTotal
    ) {
    }

    // Reads the two-currency balance layout, or the older single-value layout.
    private static BalanceReadResult readBalance(class_9129 buf, boolean twoCurrencies) {
        long pokeDollars = buf.readLong();
        // The older layout has no second currency, so bitecoins is set to 0 without reading from
        // the buffer.
        long bitecoins = twoCurrencies ? buf.readLong() : 0L;
        String source = buf.method_19772();
        int rankPosition = buf.method_10816();
        int rankTotal = buf.method_10816();
        return new BalanceReadResult(pokeDollars, bitecoins, source, rankPosition, rankTotal);
    }

    // Maps null to an empty string and cuts anything longer than 128 characters to its first 128,
    // so a 200-character name keeps characters 0 to 127; strings of 128 characters or fewer are
    // returned as they are.
    private static String sanitize(String value) {
        if (value == null) {
            return "";
        }
        if (value.length() > 128) {
            return value.substring(0, 128);
        }
        return value;
    }
}
