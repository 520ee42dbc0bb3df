/*
 * Sends the mod's log output to one shared SLF4J logger named "RalmeRel Client". Each static
 * method passes its message and arguments unchanged to the logger call of the same level, so the
 * logging backend's configuration decides whether a given level is written.
 */
package com.ralmerel.ralmerel_client.client.core;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's log, over SLF4J: messages take {} placeholders and an optional trailing Throwable.
 */
@Environment(EnvType.CLIENT)
public final class BiteForceLogger {
    private static final Logger LOGGER = LoggerFactory.getLogger("RalmeRel Client");

    private BiteForceLogger() {
    }

    public static void info(String message, Object... args) {
        LOGGER.info(message, args);
    }

    public static void warn(String message, Object... args) {
        LOGGER.warn(message, args);
    }

    public static void error(String message, Object... args) {
        LOGGER.error(message, args);
    }

    public static void debug(String message, Object... args) {
        LOGGER.debug(message, args);
    }
}
