/*
 * Rewrites the command argument of method_45730 and method_45731 at their start so that the first
 * word, after an optional leading slash, is lowercased with the root locale, while the rest of the
 * string keeps its case.
 */
package com.ralmerel.ralmerel_client.mixin.client;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public class ClientPlayNetworkHandlerMixin {
    @ModifyVariable(method = {"method_45730", "method_45731"}, at = @At("HEAD"), argsOnly = true)
    private String ralmerel_normalizeFirstCommandNode(String command) {
        return normalizeFirstNodeToLowercase(command);
    }

    private static String normalizeFirstNodeToLowercase(String command) {
        if (command == null || command.isEmpty()) return command;

        // A leading slash stays out of the token, so a lone "/" comes back unchanged.
        int tokenStart = command.charAt(0) == '/' ? 1 : 0;
        if (tokenStart >= command.length()) return command;

        int tokenEnd = command.indexOf(' ', tokenStart);
        if (tokenEnd == -1) tokenEnd = command.length();
        if (tokenEnd <= tokenStart) return command;

        String firstNode = command.substring(tokenStart, tokenEnd);
        String loweredFirstNode = firstNode.toLowerCase(Locale.ROOT);
        // The original instance is returned when nothing changes; otherwise "/Spawn Home" becomes
        // "/spawn Home".
        if (firstNode.equals(loweredFirstNode)) return command;

        return command.substring(0, tokenStart) + loweredFirstNode + command.substring(tokenEnd);
    }
}
