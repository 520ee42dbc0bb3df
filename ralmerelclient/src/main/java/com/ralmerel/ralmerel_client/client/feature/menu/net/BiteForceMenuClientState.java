/*
 * Holds the latest menu values received from the server in static fields: the online friend count,
 * the active job name and an immutable list of job boosters. The package-private accept methods,
 * called from the networking receivers, replace each value wholesale, and clear resets all three
 * on disconnect. The public getters serve UI code such as the inventory booster overlay; they
 * never return null, and the friend count they report is never negative.
 */
package com.ralmerel.ralmerel_client.client.feature.menu.net;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class BiteForceMenuClientState {
    private static int onlineFriendCount;
    private static String activeJob = "";
    /**
     * Only ever replaced by a new unmodifiable list and never mutated, so a caller holding the
     * returned list does not see it change.
     */
    private static List<JobBooster> jobBoosters = List.of();

    private BiteForceMenuClientState() {
    }

    public static int onlineFriendCount() {
        return Math.max(0, onlineFriendCount);
    }

    public static String activeJob() {
        return activeJob == null ? "" : activeJob;
    }

    public static List<JobBooster> jobBoosters() {
        return jobBoosters;
    }

    static void acceptSocialStatus(BiteForceSocialStatusPayload payload) {
        // A missing payload counts as zero friends, and a negative count is raised to zero, since
        // the social payload's read does not clamp.
        onlineFriendCount = payload == null ? 0 : Math.max(0, payload.onlineFriendCount());
    }

    static void acceptJobStatus(BiteForceJobStatusPayload payload) {
        activeJob = payload == null ? "" : payload.activeJob();
    }

    static void acceptJobBoosters(BiteForceJobBoostersPayload payload) {
        // A null or empty payload resets the list rather than keeping the previous boosters.
        if (payload == null || payload.entries().isEmpty()) {
            jobBoosters = List.of();
            return;
        }

        List<JobBooster> boosters = new ArrayList<>();
        for (BiteForceJobBoostersPayload.Entry entry : payload.entries()) {
            // Each payload entry is copied field by field into the UI-facing record.
            boosters.add(new JobBooster(
                    entry.source(),
                    entry.jobLabel(),
                    entry.guild(),
                    entry.allJobs(),
                    entry.multiplier(),
                    entry.remainingSeconds()
            ));
        }
        jobBoosters = List.copyOf(boosters);
    }

    static void clear() {
        onlineFriendCount = 0;
        activeJob = "";
        jobBoosters = List.of();
    }

    @Environment(EnvType.CLIENT)
    public record JobBooster(String source,
                              String jobLabel,
                              boolean guild,
                              boolean allJobs,
                              double multiplier,
                              int remainingSeconds) {
        /**
         * Applies the same normalization as the payload entry, so boosters built elsewhere still
         * get a non-empty label, a 1..100 multiplier and non-negative seconds.
         */
        public JobBooster {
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
