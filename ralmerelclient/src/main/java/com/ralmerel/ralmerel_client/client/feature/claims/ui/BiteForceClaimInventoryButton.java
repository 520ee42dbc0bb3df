/*
 * Adds a 52x20 "Claim" button to every class_490 screen after it initializes, placed beside a
 * centered 176x166 panel, and the button acts only when BiteForceClaimClientNetworking.canUse()
 * allows. register must run before those screens open so the AFTER_INIT listener sees them.
 */
package com.ralmerel.ralmerel_client.client.feature.claims.ui;

import com.ralmerel.ralmerel_client.client.feature.claims.net.BiteForceClaimClientNetworking;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_490;

@Environment(EnvType.CLIENT)
public final class BiteForceClaimInventoryButton {

    private static final int INVENTORY_WIDTH = 176;
    private static final int INVENTORY_HEIGHT = 166;
    private static final int BUTTON_WIDTH = 52;
    private static final int BUTTON_HEIGHT = 20;

    private BiteForceClaimInventoryButton() {
    }

    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (!(screen instanceof class_490)) {
                return;
            }

            int inventoryX = (scaledWidth - INVENTORY_WIDTH) / 2;
            int inventoryY = (scaledHeight - INVENTORY_HEIGHT) / 2;
            // With scaledWidth 320, inventoryX is 72 and outsideX 252; 252+52=304 fits within 316,
            // so the button sits outside. At width 240, 212+52 exceeds 236, so buttonX becomes
            // 32+176-52-6=150.
            int outsideX = inventoryX + INVENTORY_WIDTH + 4;
            // Right of the inventory if it fits on screen, otherwise inside its right edge
            int buttonX = outsideX + BUTTON_WIDTH <= scaledWidth - 4
                    ? outsideX
                    : inventoryX + INVENTORY_WIDTH - BUTTON_WIDTH - 6;
            // Clamps to 4 so that when the panel is taller than the screen and inventoryY goes
            // negative, the button stays on screen.
            int buttonY = Math.max(4, inventoryY + 4);

            class_4185 button = class_4185.method_46430(
                            class_2561.method_43470("Claim"),
                            ignored -> {
                                // canUse is checked again on click because the flags below capture
                                // it only once, at init.
                                if (BiteForceClaimClientNetworking.canUse()) {
                                    client.method_1507(new BiteForceClaimScreen(screen));
                                }
                            }
                    )
                    .method_46434(buttonX, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT)
                    .method_46431();

            // Both fields copy canUse at init and aren't refreshed while this screen stays open.
            button.field_22763 = BiteForceClaimClientNetworking.canUse();
            button.field_22764 = button.field_22763;
            Screens.getButtons(screen).add(button);
        });
    }
}
