/*
 * Decides whether the low-RAM warning should replace a class_442 screen. It does so only while
 * unacknowledged and while the JVM's maximum heap is below 8000 MiB. The acknowledged flag is
 * static and is never reset here, so one Proceed silences the warning for the rest of the process.
 */
package com.ralmerel.ralmerel_client.client.feature.ui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;
import net.minecraft.class_442;

@Environment(EnvType.CLIENT)
public final class StartupRamWarningGate {
    private static final long MIN_RECOMMENDED_RAM_MB = 8_000L;
    private static boolean acknowledged;

    private StartupRamWarningGate() {
    }

    public static boolean shouldIntercept(class_437 nextScreen) {
        return nextScreen instanceof class_442
                && !acknowledged
                && getAllocatedRamMb() < MIN_RECOMMENDED_RAM_MB;
    }

    public static long getAllocatedRamMb() {
        // Converts maxMemory bytes to MiB by dividing by 1,048,576. Example: a 4 GiB limit gives
        // 4096, which is below 8000.
        return Runtime.getRuntime().maxMemory() / (1024L * 1024L);
    }

    public static long getMinimumRecommendedRamMb() {
        return MIN_RECOMMENDED_RAM_MB;
    }

    public static void acknowledge() {
        acknowledged = true;
    }
}
