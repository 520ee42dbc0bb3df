/*
 * Hooks the end of class_442's method_25426 to run a one-time client callback, clear the shadowed
 * field_2586, choose a background and rework the button list. The background is chosen from, in
 * order, an image file under the Fabric config directory, a configured pack texture and a default
 * pack texture. The choice is kept in instance fields that the method_57728 head hook reads: it
 * either draws that image and cancels the normal drawing, or returns and leaves the normal drawing
 * in place. A file image is registered as a dynamic texture whose id is held in a static field, so
 * it can be released before each reload. The button pass reuses the realm button's bounds for a
 * GradientButtonWidget that quick-connects using the config's server name, address and pack
 * policy.
 */
package com.ralmerel.ralmerel_client.mixin.client;

import com.ralmerel.ralmerel_client.client.Ralmerel_clientClient;
import com.ralmerel.ralmerel_client.client.core.BiteForceConfig;
import com.ralmerel.ralmerel_client.client.core.BiteForceLogger;
import com.ralmerel.ralmerel_client.client.feature.ui.GradientButtonWidget;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_412;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_7417;
import net.minecraft.class_8519;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to customize the title screen buttons for RalmeRel.
 * Removes Singleplayer button and replaces Realms button with "Join RalmeRel". Also allows
 * replacing the panorama background with a configured image file or pack texture (keeping fallback safety).
 */
@Environment(EnvType.CLIENT)
@Mixin(class_442.class)
public abstract class TitleScreenMixin extends class_437 {

    /**
     * Shadowed so the init hook can set it to null after every init.
     */
    @Shadow private class_8519 field_2586;

    /**
     * Static, so it is shared by every instance and set only once per class load, however many
     * times the screen is built or re-initialised.
     */
    @Unique
    private static boolean ralmerel_hasInitialized = false;

    @Unique
    private static final String CONFIG_DIR_NAME = "ralmerel-client";
    @Unique
    private static final String SINGLEPLAYER_TRANSLATION_KEY = "menu.singleplayer";
    @Unique
    private static final String DEFAULT_TITLE_BACKGROUND = "ralmerel_client:textures/gui/title/background.png";
    @Unique
    private static final String DEFAULT_TITLE_BACKGROUND_FILE = "title-background.png";
    @Unique
    private static final class_2960 DEFAULT_TITLE_BACKGROUND_TEXTURE =
            class_2960.method_60654(DEFAULT_TITLE_BACKGROUND);

    /**
     * Texture drawn by the render hook; reset to the default id on every init before any source is
     * tried.
     */
    @Unique
    private class_2960 ralmerel_titleBackgroundTexture = DEFAULT_TITLE_BACKGROUND_TEXTURE;
    /**
     * Only when this is true does the render hook draw its own image and cancel the normal
     * drawing.
     */
    @Unique
    private boolean ralmerel_customBackgroundAvailable = false;
    /**
     * Zero here or in the height means the size is unknown, which makes the render hook use its
     * second, screen-sized draw call.
     */
    @Unique
    private int ralmerel_titleBackgroundTextureWidth = 0;
    @Unique
    private int ralmerel_titleBackgroundTextureHeight = 0;
    /**
     * Static because the registered texture outlives any one screen instance; the next init
     * releases it through this id before loading again.
     */
    @Unique
    private static class_2960 ralmerel_dynamicTitleBackgroundTextureId = null;

    protected TitleScreenMixin(class_2561 title) {
        super(title);
    }

    /**
     * Modify buttons after the title screen is initialized
     */
    @Inject(method = "method_25426", at = @At("TAIL"))
    private void onTitleScreenInit(CallbackInfo ci) {
        // The flag is set before the callback runs, so a callback that throws is still not retried
        // on the next init.
        if (!ralmerel_hasInitialized) {
            ralmerel_hasInitialized = true;
            Ralmerel_clientClient instance = Ralmerel_clientClient.getInstance();
            if (instance != null) {
                instance.onBeforeTitleScreen();
            }
        }

        // Clear the cached splash text so none is drawn.
        this.field_2586 = null;
        // Runs on every init, so a changed config or a newly placed file is picked up the next
        // time the screen is initialised.
        ralmerel_initCustomBackgroundTexture();

        ralmerel_modifyButtons();
    }

    @Inject(method = "method_57728", at = @At("HEAD"), cancellable = true)
    private void onRenderPanoramaBackground(class_332 context, float delta, CallbackInfo ci) {
        // Returning without cancelling lets the normal drawing run unchanged.
        if (!ralmerel_customBackgroundAvailable) {
            return;
        }

        // With a known size, the image's own pixel size is passed as both the source region and
        // the texture size, so the whole image is stretched over the rectangle from 0,0 to
        // field_22789 by field_22790.
        if (ralmerel_titleBackgroundTextureWidth > 0 && ralmerel_titleBackgroundTextureHeight > 0) {
            context.method_25293(
                    ralmerel_titleBackgroundTexture,
                    0,
                    0,
                    this.field_22789,
                    this.field_22790,
                    0.0F,
                    0.0F,
                    ralmerel_titleBackgroundTextureWidth,
                    ralmerel_titleBackgroundTextureHeight,
                    ralmerel_titleBackgroundTextureWidth,
                    ralmerel_titleBackgroundTextureHeight
            );
        } else {
            // With an unknown size (zero after a failed dimension read), the screen's own size is
            // passed as the texture size instead.
            context.method_25290(
                    ralmerel_titleBackgroundTexture,
                    0,
                    0,
                    0.0F,
                    0.0F,
                    this.field_22789,
                    this.field_22790,
                    this.field_22789,
                    this.field_22790
            );
        }

        // Cancelling at the head skips the normal drawing for this frame.
        ci.cancel();
    }

    @Unique
    private void ralmerel_initCustomBackgroundTexture() {
        // Clearing every field first means that any path that returns without finding an image
        // leaves the flag false and the normal drawing in place.
        ralmerel_customBackgroundAvailable = false;
        ralmerel_titleBackgroundTexture = DEFAULT_TITLE_BACKGROUND_TEXTURE;
        ralmerel_titleBackgroundTextureWidth = 0;
        ralmerel_titleBackgroundTextureHeight = 0;
        // Frees the texture left by the previous init; without this, each init would register
        // another one.
        ralmerel_releaseDynamicTitleBackgroundTexture();

        Ralmerel_clientClient instance = Ralmerel_clientClient.getInstance();
        BiteForceConfig config = instance != null ? instance.getConfig() : null;

        String configuredFile = config != null ? config.getTitleBackgroundFile() : null;
        // A missing or blank setting becomes title-background.png, which is resolved inside the
        // ralmerel-client config folder.
        if (configuredFile == null || configuredFile.isBlank()) {
            configuredFile = DEFAULT_TITLE_BACKGROUND_FILE;
        }
        // A readable file wins over any pack texture.
        if (ralmerel_tryLoadBackgroundFromFile(configuredFile)) {
            return;
        }

        String configuredTexture = config != null ? config.getTitleBackgroundTexture() : null;
        if (configuredTexture == null || configuredTexture.isBlank()) {
            configuredTexture = DEFAULT_TITLE_BACKGROUND;
        }

        // Only a null result counts as an invalid identifier; that case is logged and replaced
        // with the default.
        class_2960 parsed = class_2960.method_12829(configuredTexture);
        if (parsed == null) {
            BiteForceLogger.warn(
                    "Invalid title background texture identifier '{}', using default {}",
                    configuredTexture,
                    DEFAULT_TITLE_BACKGROUND
            );
            parsed = DEFAULT_TITLE_BACKGROUND_TEXTURE;
        }

        if (ralmerel_tryUsePackBackgroundTexture(parsed)) {
            BiteForceLogger.debug("Using title background texture ID: {}", parsed);
            return;
        }

        // Fallback: only try default if the configured value is not already the default.
        if (!parsed.equals(DEFAULT_TITLE_BACKGROUND_TEXTURE)
                && ralmerel_tryUsePackBackgroundTexture(DEFAULT_TITLE_BACKGROUND_TEXTURE)) {
            BiteForceLogger.warn(
                    "Configured title background '{}' not found, falling back to {}",
                    parsed,
                    DEFAULT_TITLE_BACKGROUND_TEXTURE
            );
            return;
        }

        // Reached when no source was found; the flag is still false from the reset, so the normal
        // drawing continues.
        BiteForceLogger.debug(
                "No custom title background found. Checked file '{}' and texture '{}'",
                configuredFile,
                parsed
        );
    }

    @Unique
    private boolean ralmerel_tryLoadBackgroundFromFile(String configuredFile) {
        class_310 client = class_310.method_1551();
        // Returns false when method_1551 gives no client, so the caller moves on to pack textures.
        if (client == null) {
            return false;
        }

        Path resolvedPath;
        try {
            // A relative path such as bg/title.png resolves to <config
            // dir>/ralmerel-client/bg/title.png, while an absolute path is used as given;
            // normalize collapses . and .. segments in both cases.
            Path rawPath = Path.of(configuredFile);
            if (rawPath.isAbsolute()) {
                resolvedPath = rawPath.normalize();
            } else {
                resolvedPath = FabricLoader.getInstance().getConfigDir()
                        .resolve(CONFIG_DIR_NAME)
                        .resolve(rawPath)
                        .normalize();
            }
        } catch (InvalidPathException e) {
            BiteForceLogger.warn("Invalid title background file path '{}': {}", configuredFile, e.getMessage());
            return false;
        }

        // A missing file or a directory returns false without a warning, since the default file
        // name is tried even when nothing was configured.
        if (!Files.isRegularFile(resolvedPath)) {
            return false;
        }

        // Only the stream is closed here: the image is handed to class_1043 and registered, unlike
        // the pack path, which measures its image and then closes it.
        try (InputStream stream = Files.newInputStream(resolvedPath)) {
            class_1011 image = class_1011.method_4309(stream);
            ralmerel_titleBackgroundTextureWidth = image.method_4307();
            ralmerel_titleBackgroundTextureHeight = image.method_4323();

            class_1043 texture = new class_1043(image);
            // The returned id is stored statically so the release method can find it on the next
            // init.
            ralmerel_dynamicTitleBackgroundTextureId =
                    client.method_1531().method_4617("ralmerel_title_background", texture);
            ralmerel_titleBackgroundTexture = ralmerel_dynamicTitleBackgroundTextureId;
            ralmerel_customBackgroundAvailable = true;

            BiteForceLogger.debug("Loaded title background from file: {}", resolvedPath);
            return true;
        } catch (IOException e) {
            // A file that exists but cannot be read is logged, and the caller then falls back to
            // pack textures.
            BiteForceLogger.warn("Failed to load title background file '{}': {}", resolvedPath, e.getMessage());
            return false;
        }
    }

    @Unique
    private boolean ralmerel_tryUsePackBackgroundTexture(class_2960 identifier) {
        class_310 client = class_310.method_1551();
        if (client == null) {
            return false;
        }

        // An empty Optional means no pack provides this identifier, so it returns false and the
        // caller tries the next source.
        Optional<class_3298> resourceOptional = client.method_1478().method_14486(identifier);
        if (resourceOptional.isEmpty()) {
            return false;
        }

        // These fields are set before the dimensions are read, so the texture is still used even
        // if the read below fails.
        ralmerel_titleBackgroundTexture = identifier;
        ralmerel_customBackgroundAvailable = true;

        try (
                InputStream stream = resourceOptional.get().method_14482();
                class_1011 image = class_1011.method_4309(stream)
        ) {
            // The image is opened only to read its size and is closed by the try-with-resources
            // block.
            ralmerel_titleBackgroundTextureWidth = image.method_4307();
            ralmerel_titleBackgroundTextureHeight = image.method_4323();
        } catch (IOException e) {
            // Not fatal: we can still draw it into the full screen rectangle.
            ralmerel_titleBackgroundTextureWidth = 0;
            ralmerel_titleBackgroundTextureHeight = 0;
            BiteForceLogger.warn("Failed to read title background dimensions for '{}': {}", identifier, e.getMessage());
        }

        return true;
    }

    @Unique
    private void ralmerel_releaseDynamicTitleBackgroundTexture() {
        // Nothing to release on the first init, or after an init that loaded no file image.
        if (ralmerel_dynamicTitleBackgroundTextureId == null) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client != null) {
            client.method_1531().method_4615(ralmerel_dynamicTitleBackgroundTextureId);
        }
        // Cleared even when there is no client, so a stale id is never released twice.
        ralmerel_dynamicTitleBackgroundTextureId = null;
    }

    @Unique
    private void ralmerel_modifyButtons() {
        try {
            // When several buttons match, the later one in the child list wins for each kind.
            class_4185 realmsButton = null;
            class_4185 singleplayerButton = null;

            // Find the buttons by translation key or label text
            for (int i = 0; i < this.method_25396().size(); i++) {
                if (this.method_25396().get(i) instanceof class_4185 button) {
                    if (ralmerel_hasTranslationKey(button, SINGLEPLAYER_TRANSLATION_KEY)) {
                        singleplayerButton = button;
                    }

                    // Lower-casing with Locale.ROOT keeps the match independent of the user's
                    // locale; for example, "Minecraft Realms" becomes "minecraft realms" and
                    // contains "realm".
                    String buttonText = button.method_25369().getString().toLowerCase(Locale.ROOT);
                    if (buttonText.contains("realms") || buttonText.contains("realm")) {
                        realmsButton = button;
                    }
                }
            }

            if (singleplayerButton != null) {
                this.method_37066(singleplayerButton);
                BiteForceLogger.debug("Removed Singleplayer button");
            }

            if (realmsButton != null) {
                // The bounds are copied before removal so the new button takes exactly the old
                // button's slot.
                int x = realmsButton.method_46426();
                int y = realmsButton.method_46427();
                int width = realmsButton.method_25368();
                int height = realmsButton.method_25364();

                this.method_37066(realmsButton);

                GradientButtonWidget joinButton = GradientButtonWidget.create(
                    x, y, width, height,
                        class_2561.method_43470("Join RalmeRel"),
                    button -> ralmerel_joinServer()
                );
                this.method_37063(joinButton);

                BiteForceLogger.debug("Replaced Realms button with Join RalmeRel");
            }

        } catch (Exception e) {
            // Any exception is logged and the screen stays as built, including any removal that
            // already ran.
            BiteForceLogger.error("Failed to modify title screen buttons", e);
        }
    }

    @Unique
    private boolean ralmerel_hasTranslationKey(class_4185 button, String translationKey) {
        class_7417 content = button.method_25369().method_10851();
        // Only translatable content with exactly this key matches; a literal label returns false
        // even if it reads "Singleplayer".
        return content instanceof class_2588 translatableTextContent
                && translationKey.equals(translatableTextContent.method_11022());
    }

    @Unique
    private void ralmerel_joinServer() {
        try {
            // Load config to get server address and resource pack policy
            Ralmerel_clientClient instance = Ralmerel_clientClient.getInstance();
            BiteForceConfig config = instance != null ? instance.getConfig() : null;

            // Without a config, the name "RalmeRel" and the fixed address are used instead.
            String serverName = config != null ? config.getServerName() : "RalmeRel";
            String serverAddress = config != null ? config.getPrimaryAddress() : "play.server.example";

            class_310 client = class_310.method_1551();
            
            // Create server info
            class_642 serverInfo = new class_642(
                serverName,
                serverAddress,
                class_642.class_8678.field_45611
            );
            
            // Set resource pack policy from config
            if (config != null) {
                // ENABLED and DISABLED map to their own class_643 values, and any other policy
                // maps to field_3767; with no config, method_2995 is never called.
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

            // Passes this screen, the client, the address parsed by class_639.method_2950 and the
            // server info to class_412.method_36877.
            BiteForceLogger.info("Quick-connecting to {}", serverAddress);

            // Quick connect to the server
            class_412.method_36877(
                this,
                client,
                class_639.method_2950(serverAddress),
                serverInfo,
                false,
                null
            );

        } catch (Exception e) {
            // Failures are only logged, so the title screen stays open.
            BiteForceLogger.error("Failed to connect to RalmeRel server", e);
        }
    }
}
