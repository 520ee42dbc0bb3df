package com.ralmerel.ralmerel_client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.spongepowered.asm.mixin.MixinEnvironment;

import net.fabricmc.loader.impl.launch.MixinAgent;

/** After every test class: every mixin target is loaded, and no mixin may have failed to apply. */
public final class MixinFailuresExtension implements AfterAllCallback {
    @Override
    public void afterAll(ExtensionContext context) {
        // Auditing loads every mixin target class, so a mixin whose target no test touched still
        // has to apply before the check below.
        MixinEnvironment.getCurrentEnvironment().audit();
        // An empty list means every mixin applied.
        assertEquals(List.of(), MixinAgent.failures(), "mixins failed to apply");
    }
}
