/*
 * Adds a grid of menu buttons above screens of type class_490 once they finish initializing, and
 * refreshes their labels and enabled flags on every tick. register hooks ScreenEvents.AFTER_INIT.
 * For each such screen it builds the fixed list of MenuButton entries, sizes and places them with
 * computeLayout, and creates one widget per entry. Each entry holds suppliers for its label and
 * enabled state plus an action, which either opens a screen given the inventory screen or sends a
 * command through runCommandAndClose. The widget list and the entry list share indexes, and the
 * tick handler relies on that.
 */
package com.ralmerel.ralmerel_client.client.feature.menu.ui;

import com.ralmerel.ralmerel_client.client.feature.claims.net.BiteForceClaimClientNetworking;
import com.ralmerel.ralmerel_client.client.feature.claims.ui.BiteForceClaimScreen;
import com.ralmerel.ralmerel_client.client.feature.homes.ui.BiteForceHomesScreen;
import com.ralmerel.ralmerel_client.client.feature.menu.net.BiteForceMenuClientState;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_490;

@Environment(EnvType.CLIENT)
public final class BiteForceInventoryMenu {
    /**
     * Height used to estimate where the inventory panel starts, so the toolbar can sit above it.
     */
    private static final int INVENTORY_HEIGHT = 166;
    private static final int MIN_BUTTON_WIDTH = 74;
    private static final int MAX_BUTTON_WIDTH = 96;
    private static final int PREFERRED_COLUMNS = 3;
    private static final int BUTTON_HEIGHT = 20;
    private static final int GAP = 4;
    private static final int INVENTORY_TOP_GAP = 34;
    private static final int SCREEN_PADDING = 4;

    private BiteForceInventoryMenu() {
    }

    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (!(screen instanceof class_490)) {
                return;
            }

            // A new entry list is built on each init, so the suppliers capture this client and
            // screen.
            List<MenuButton> menuButtons = createMenuButtons(client, screen);
            ToolbarLayout layout = computeLayout(scaledWidth, scaledHeight, menuButtons.size());
            List<class_4185> widgets = new ArrayList<>(menuButtons.size());

            for (int i = 0; i < menuButtons.size(); i++) {
                MenuButton menuButton = menuButtons.get(i);
                // Buttons fill row by row; with 3 columns, entry 4 lands at row 1, column 1.
                int row = i / layout.columns();
                int col = i % layout.columns();
                int x = layout.x() + col * (layout.buttonWidth() + GAP);
                int y = layout.y() + row * (BUTTON_HEIGHT + GAP);

                class_4185 button = class_4185.method_46430(
                                class_2561.method_43470(labelFor(menuButton, client.field_1772, layout.buttonWidth())),
                                ignored -> menuButton.onPress().run()
                        )
                        .method_46434(x, y, layout.buttonWidth(), BUTTON_HEIGHT)
                        .method_46431();
                // This sets the enabled flag once at creation; after that it is refreshed only by
                // the tick handler below.
                button.field_22763 = menuButton.enabled().get();
                Screens.getButtons(screen).add(button);
                widgets.add(button);
            }

            // Labels and enabled state can change while the screen is open.
            ScreenEvents.afterTick(screen).register(currentScreen -> {
                // Index i matches between widgets and menuButtons because both were filled in the
                // same loop order.
                for (int i = 0; i < widgets.size(); i++) {
                    MenuButton menuButton = menuButtons.get(i);
                    class_4185 widget = widgets.get(i);
                    widget.method_25355(class_2561.method_43470(labelFor(menuButton, client.field_1772, layout.buttonWidth())));
                    widget.field_22763 = menuButton.enabled().get();
                }
            });
        });
    }

    private static List<MenuButton> createMenuButtons(class_310 client, class_437 inventoryScreen) {
        return List.of(
                new MenuButton(
                        () -> "Claim",
                        BiteForceClaimClientNetworking::canUse,
                        () -> {
                            // canUse is checked again on press because the enabled flag can lag by
                            // up to one tick.
                            if (BiteForceClaimClientNetworking.canUse()) {
                                client.method_1507(new BiteForceClaimScreen(inventoryScreen));
                            }
                        }
                ),
                new MenuButton(
                        () -> "Homes",
                        () -> client.method_1562() != null,
                        () -> client.method_1507(new BiteForceHomesScreen(inventoryScreen))
                ),
                new MenuButton(
                        () -> "Friends (" + BiteForceMenuClientState.onlineFriendCount() + ")",
                        () -> client.method_1562() != null,
                        () -> runCommandAndClose(client, "fl")
                ),
                new MenuButton(
                        () -> "Job: " + activeJobLabel(),
                        () -> client.method_1562() != null,
                        () -> runCommandAndClose(client, "job")
                ),
                commandButton(client, "Shop", "shop"),
                commandButton(client, "Vote", "vote"),
                commandButton(client, "Milestone", "milestone"),
                commandButton(client, "Help", "help"),
                commandButton(client, "Tutorial", "tutorial")
        );
    }

    private static MenuButton commandButton(class_310 client, String label, String command) {
        return new MenuButton(
                () -> label,
                () -> client.method_1562() != null,
                () -> runCommandAndClose(client, command)
        );
    }

    /**
     * Example: width 320, height 240, 9 buttons. availableWidth is 312, columns is min(3,
     * 316/78=4)=3, and buttonWidth is min(96, 304/3=101)=96. That gives 3 rows, totalWidth 296 and
     * totalHeight 68. inventoryY is 37, so y is 37-68-34=-65, which is clamped to 4. x is
     * (320-296)/2=12.
     */
    private static ToolbarLayout computeLayout(int scaledWidth, int scaledHeight, int buttonCount) {
        // The floor of MIN_BUTTON_WIDTH keeps the width divisions positive on very narrow screens.
        int availableWidth = Math.max(MIN_BUTTON_WIDTH, scaledWidth - SCREEN_PADDING * 2);
        int columns = Math.min(Math.min(buttonCount, PREFERRED_COLUMNS), Math.max(1, (availableWidth + GAP) / (MIN_BUTTON_WIDTH + GAP)));
        int buttonWidth = Math.min(MAX_BUTTON_WIDTH, (availableWidth - ((columns - 1) * GAP)) / columns);

        // Drops columns until each button reaches the minimum width or only one column remains.
        while (columns > 1 && buttonWidth < MIN_BUTTON_WIDTH) {
            columns--;
            buttonWidth = Math.min(MAX_BUTTON_WIDTH, (availableWidth - ((columns - 1) * GAP)) / columns);
        }

        int rows = (int) Math.ceil(buttonCount / (double) columns);
        int totalWidth = columns * buttonWidth + (columns - 1) * GAP;
        int totalHeight = rows * BUTTON_HEIGHT + (rows - 1) * GAP;

        int inventoryY = (scaledHeight - INVENTORY_HEIGHT) / 2;
        int y = inventoryY - totalHeight - INVENTORY_TOP_GAP;
        // When the grid does not fit above the inventory, it is pinned to the top padding and may
        // overlap the panel.
        if (y < SCREEN_PADDING) {
            y = SCREEN_PADDING;
        }

        int x = Math.max(SCREEN_PADDING, (scaledWidth - totalWidth) / 2);
        return new ToolbarLayout(x, y, columns, buttonWidth);
    }

    private static String labelFor(MenuButton button, class_327 textRenderer, int buttonWidth) {
        // Leaves 10 pixels of margin inside the button, with at least 12 pixels for text; a
        // 96-wide button allows 86.
        return trimToWidth(button.label().get(), Math.max(12, buttonWidth - 10), textRenderer);
    }

    private static String activeJobLabel() {
        String job = BiteForceMenuClientState.activeJob();
        // A null, blank or any-case "none" value all display as "None".
        if (job == null || job.isBlank() || "none".equalsIgnoreCase(job)) {
            return "None";
        }
        return job;
    }

    /**
     * The command is sent only when method_1562 is non-null and the trimmed text is non-empty.
     * method_1507(null) is still called in every case except a null client.
     */
    private static void runCommandAndClose(class_310 client, String command) {
        if (client == null) {
            return;
        }

        if (client.method_1562() != null) {
            String clean = command == null ? "" : command.trim();
            // Strips one leading slash, so " /shop " is sent as "shop".
            if (clean.startsWith("/")) {
                clean = clean.substring(1).trim();
            }
            if (!clean.isEmpty()) {
                client.method_1562().method_45730(clean);
            }
        }

        client.method_1507(null);
    }

    private static String trimToWidth(String value, int maxWidth, class_327 textRenderer) {
        if (value == null || value.isBlank()) {
            return "";
        }
        if (textRenderer.method_1727(value) <= maxWidth) {
            return value;
        }
        String suffix = "...";
        int suffixWidth = textRenderer.method_1727(suffix);
        StringBuilder builder = new StringBuilder(value);
        // Removes trailing characters until the text plus "..." fits. If nothing fits, only "..."
        // is returned.
        while (!builder.isEmpty() && textRenderer.method_1727(builder.toString()) + suffixWidth > maxWidth) {
            builder.setLength(builder.length() - 1);
        }
        return builder.isEmpty() ? suffix : builder + suffix;
    }

    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    private interface LabelSupplier {
        String get();
    }

    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    private interface EnabledSupplier {
        boolean get();
    }

    @Environment(EnvType.CLIENT)
    private record MenuButton(LabelSupplier label, EnabledSupplier enabled, Runnable onPress) {
    }

    @Environment(EnvType.CLIENT)
    private record ToolbarLayout(int x, int y, int columns, int buttonWidth) {
    }
}
