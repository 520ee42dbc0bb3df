/*
 * Adds to the title screen's init so the mod's before-title-screen hook runs on the first title
 * screen init only. It also clears the field_2586 shadow on every init. The first button whose
 * text contains "realm" is removed and a gradient "Join RalmeRel" button with the same bounds is
 * added in its place. Clicking that button builds server info from the mod config, or from fixed
 * fallbacks when no config is available, and starts a connection with this screen as the parent.
 */
package com.ralmerel.ralmerel_client.mixin.client;

import com.ralmerel.ralmerel_client.client.Ralmerel_clientClient;
import com.ralmerel.ralmerel_client.client.core.BiteForceConfig;
import com.ralmerel.ralmerel_client.client.core.BiteForceLogger;
import com.ralmerel.ralmerel_client.client.feature.ui.GradientButtonWidget;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_412;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_8519;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to customize the title screen with quick-connect button
 */
@Environment(EnvType.CLIENT)
@Mixin(class_442.class)
public abstract class TitleScreenMixin extends class_437 {

    /**
     * Shadow of the target screen's field_2586, overwritten with null at the end of each init.
     */
    @Shadow
    private class_8519 field_2586;

    /**
     * Static, so it persists across every title screen instance and across re-inits such as
     * resizes. The hook therefore fires at most once per game run.
     */
    @Unique
    private static boolean ralmerel_hasInitialized = false;

    @Unique
    private static final class_2960 BITEFORCE_BUTTON_ICON = 
            class_2960.method_60655("ralmerel_client", "textures/gui/button_icon.png");

    protected TitleScreenMixin(class_2561 title) {
        super(title);
    }

    /**
     * Inject at the end of init() to modify buttons
     */
    @Inject(method = "method_25426", at = @At("TAIL"))
    private void onTitleScreenInit(CallbackInfo ci) {
        if (!ralmerel_hasInitialized) {
            ralmerel_hasInitialized = true;
            Ralmerel_clientClient client = Ralmerel_clientClient.getInstance();
            if (client != null) {
                client.onBeforeTitleScreen();
            }
        }
        
        field_2586 = null;
        
        // Runs on every init, because init rebuilds the screen's children and the replacement
        // would otherwise be lost.
        ralmerel_modifyButtons();
    }

    @Unique
    private void ralmerel_modifyButtons() {
        try {
            class_4185 realmsButton = null;
            int realmsIndex = -1;
            
            // Scans the screen's children in order and stops at the first match. A button text
            // containing "realms" also contains "realm", so either spelling matches.
            for (int i = 0; i < this.method_25396().size(); i++) {
                if (this.method_25396().get(i) instanceof class_4185) {
                    class_4185 button = (class_4185) this.method_25396().get(i);
                    String buttonText = button.method_25369().getString().toLowerCase();
                    if (buttonText.contains("realms") || buttonText.contains("realm")) {
                        realmsButton = button;
                        realmsIndex = i;
                        break;
                    }
                }
            }

            if (realmsButton != null) {
                int x = realmsButton.method_46426();
                int y = realmsButton.method_46427();
                int width = realmsButton.method_25368();
                int height = realmsButton.method_25364();

                // The old button is removed and the new one is added with its position and size,
                // so the layout stays unchanged. If no match is found, the screen is left as it
                // was.
                this.method_37066(realmsButton);

                // Use custom gradient button
                GradientButtonWidget joinButton = GradientButtonWidget.create(
                    x, y, width, height,
                    class_2561.method_43470("Join RalmeRel"),
                    (clicked) -> this.ralmerel_joinServer()
                );
                this.method_37063(joinButton);
                
                BiteForceLogger.debug("Replaced Realms button with Join RalmeRel");
            }

        } catch (Exception e) {
            BiteForceLogger.error("Failed to modify title screen buttons", e);
        }
    }

    @Unique
    private void ralmerel_joinServer() {
        try {
            Ralmerel_clientClient client = Ralmerel_clientClient.getInstance();
            BiteForceConfig config = client != null ? client.getConfig() : null;
            
            // With no client instance or no config, a fixed name and address are used.
            String serverName = config != null ? config.getServerName() : "RalmeRel";
            String serverAddress = config != null ? config.getPrimaryAddress() : "play.server.example";
            
            class_310 minecraft = class_310.method_1551();
            class_642 serverInfo = new class_642(
                serverName,
                serverAddress,
                class_642.class_8678.field_45611
            );
            
            // Maps the config policy: ENABLED to field_3768, DISABLED to field_3764, and anything
            // else to field_3767. With no config, the server info keeps whatever the constructor
            // set.
            if (config != null) {
                switch (config.getResourcePackPolicy()) {
                    case ENABLED:
                        serverInfo.method_2995(class_642.class_643.field_3768);
                        break;
                    case DISABLED:
                        serverInfo.method_2995(class_642.class_643.field_3764);
                        break;
                    default:
                        serverInfo.method_2995(class_642.class_643.field_3767);
                        break;
                }
            }
            
            BiteForceLogger.info("Quick-connecting to {}", serverAddress);
            // The address string is parsed before the call, and this screen is passed as the
            // parent.
            class_412.method_36877(
                this,
                minecraft,
                class_639.method_2950(serverAddress),
                serverInfo,
                false,
                null
            );
            
        } catch (Exception e) {
            BiteForceLogger.error("Failed to connect to RalmeRel server", e);
        }
    }
}
