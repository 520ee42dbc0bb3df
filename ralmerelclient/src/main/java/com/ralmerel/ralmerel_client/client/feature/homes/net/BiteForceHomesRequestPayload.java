/*
 * Empty request the client sends to ask for a homes snapshot; it has no fields, so write emits
 * nothing and read builds a fresh instance without consuming any bytes.
 */
package com.ralmerel.ralmerel_client.client.feature.homes.net;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

@Environment(EnvType.CLIENT)
public record BiteForceHomesRequestPayload() implements class_8710 {
    /**
     * This bitesuite:client_homes_request id is what BiteForceHomesClientNetworking.canUse checks
     * before anything is sent.
     */
    public static final class_8710.class_9154<BiteForceHomesRequestPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("bitesuite", "client_homes_request"));

    public static final class_9139<class_9129, BiteForceHomesRequestPayload> CODEC =
            class_8710.method_56484(BiteForceHomesRequestPayload::write, buf -> read(buf));

    private void write(class_9129 buf) {
    }

    private static BiteForceHomesRequestPayload read(class_9129 buf) {
        return new BiteForceHomesRequestPayload();
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
