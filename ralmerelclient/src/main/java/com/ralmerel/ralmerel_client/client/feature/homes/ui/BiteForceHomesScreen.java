/*
 * Shows a centred panel with home rows on the left and action buttons plus slot and selection
 * details on the right. It starts from the snapshot and status in BiteForceHomesClientState, asks
 * for a fresh snapshot each time method_25426 runs, and takes later updates through
 * acceptSnapshot. Clicking a row sets selectedIndex, which drives the detail text and whether
 * Teleport and Delete are active; those send home or delhome with a filtered name and close the
 * screen. Layout comes from the shared panel helpers used by method_25426, drawing and hit-testing
 * alike.
 */
package com.ralmerel.ralmerel_client.client.feature.homes.ui;

import com.ralmerel.ralmerel_client.client.feature.homes.net.BiteForceHomesClientNetworking;
import com.ralmerel.ralmerel_client.client.feature.homes.net.BiteForceHomesClientState;
import com.ralmerel.ralmerel_client.client.feature.homes.net.BiteForceHomesSnapshotPayload;

import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class BiteForceHomesScreen extends class_437 {

    private static final int PANEL_BACKGROUND = 0xF00D1218;
    private static final int PANEL_BORDER = 0xFF4D6074;

    private static final int TITLE_COLOR = 0xFFFFD37A;
    private static final int TEXT_COLOR = 0xFFE8EDF3;
    private static final int MUTED_COLOR = 0xFF98A6B4;

    private static final int ROW_BACKGROUND = 0xFF141A22;
    private static final int ROW_HOVER_BACKGROUND = 0xFF1B2530;
    private static final int ROW_SELECTED_BACKGROUND = 0xFF203348;
    private static final int ROW_BORDER = 0xFF304053;

    private static final int BUTTON_WIDTH = 116;
    private static final int BUTTON_HEIGHT = 20;

    /**
     * Each row occupies 36 + 5 = 41 pixels of the list; drawHomeList, homeIndexAt and visibleRows
     * all use this pitch.
     */
    private static final int ROW_HEIGHT = 36;
    private static final int ROW_GAP = 5;

    /**
     * Screen restored by method_25419; the inventory key and the command buttons close to null
     * instead.
     */
    private final class_437 parent;

    /**
     * Replaced by acceptSnapshot; a refused request also updates status directly.
     */
    private BiteForceHomesSnapshotPayload snapshot;
    private String status;

    /**
     * Index into homes(); -1 means nothing selected, and selectedHome treats any value outside the
     * list as no selection.
     */
    private int selectedIndex = -1;

    /**
     * Only buttons whose active flag changes are kept; they stay null until method_25426 creates
     * them, which is why updateButtonStates checks each one.
     */
    private class_4185 teleportButton;
    private class_4185 deleteButton;
    private class_4185 refreshButton;

    public BiteForceHomesScreen(class_437 parent) {
        super(class_2561.method_43470("Homes"));
        this.parent = parent;
        this.snapshot = BiteForceHomesClientState.latest();
        this.status = BiteForceHomesClientState.status();
    }

    @Override
    protected void method_25426() {
        int panelX = panelX();
        int panelY = panelY();
        int panelWidth = panelWidth();
        int panelHeight = panelHeight();

        // The action column sits 20 pixels in from the panel's right edge; drawSidebar uses the
        // same x so its text lines up under the buttons.
        int actionX = panelX + panelWidth - BUTTON_WIDTH - 20;
        int actionY = panelY + 44;

        // The four action buttons step down 28 pixels each (20 high plus an 8 gap), so the last
        // one ends at panelY + 148.
        teleportButton = method_37063(class_4185.method_46430(
                class_2561.method_43470("Teleport"),
                button -> teleportSelected()
        ).method_46434(actionX, actionY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());

        method_37063(class_4185.method_46430(
                class_2561.method_43470("Set Home"),
                button -> openChatCommand("/sethome ")
        ).method_46434(actionX, actionY + 28, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());

        deleteButton = method_37063(class_4185.method_46430(
                class_2561.method_43470("Delete"),
                button -> deleteSelected()
        ).method_46434(actionX, actionY + 56, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());

        method_37063(class_4185.method_46430(
                class_2561.method_43470("Public Homes"),
                button -> runCommandAndClose("phome")
        ).method_46434(actionX, actionY + 84, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());

        // Refresh and Done are anchored to the panel bottom, 50 and 26 pixels up, so they follow
        // panelHeight rather than the action stack.
        refreshButton = method_37063(class_4185.method_46430(
                class_2561.method_43470("Refresh"),
                button -> requestSnapshot()
        ).method_46434(actionX, panelY + panelHeight - 50, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());

        method_37063(class_4185.method_46430(
                class_2561.method_43470("Done"),
                button -> method_25419()
        ).method_46434(actionX, panelY + panelHeight - 26, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431());

        // The request runs after the buttons exist so updateButtonStates can set their active
        // flags; the reply arrives later through acceptSnapshot.
        requestSnapshot();
        updateButtonStates();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        // Goes back to parent, unlike the inventory key and the command buttons, which close to
        // null.
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The inventory key closes the screen entirely.
        if (field_22787 != null && field_22787.field_1690 != null
                && field_22787.field_1690.field_1822.method_1417(keyCode, scanCode)) {
            field_22787.method_1507(null);
            return true;
        }

        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Called by BiteForceHomesClientState while this screen is held in field_1755; payload may be
     * null. A selection past the new list's end is cleared, while one still in range is kept by
     * position.
     */
    public void acceptSnapshot(BiteForceHomesSnapshotPayload payload, String status) {
        this.snapshot = payload;
        this.status = status == null || status.isBlank() ? "Loaded homes." : status;

        if (selectedIndex >= homes().size()) {
            selectedIndex = -1;
        }

        updateButtonStates();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Drawn back to front: backdrop, panel, rows, sidebar, then super draws the buttons on
        // top.
        drawBackdrop(context);
        drawPanel(context);
        drawHomeList(context, mouseX, mouseY);
        drawSidebar(context);

        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Buttons get the click first, so pressing one never changes the row selection; only
        // button 0 selects rows, and a click outside every row keeps the current selection.
        if (super.method_25402(mouseX, mouseY, button)) {
            return true;
        }

        if (button != 0) {
            return false;
        }

        int index = homeIndexAt(mouseX, mouseY);
        if (index >= 0) {
            selectedIndex = index;
            updateButtonStates();
            return true;
        }

        return false;
    }

    private void requestSnapshot() {
        // On refusal the networking call has already set the state's status, but setStatus only
        // reaches this screen when field_1755 holds it, so the text is copied here as well.
        if (!BiteForceHomesClientNetworking.requestSnapshot()) {
            status = BiteForceHomesClientState.status();
        }
        updateButtonStates();
    }

    private void teleportSelected() {
        BiteForceHomesSnapshotPayload.HomeEntry entry = selectedHome();
        if (entry == null) {
            return;
        }

        // The command goes out without a leading slash and with the filtered name, e.g. a home
        // named "My Base" sends "home MyBase".
        runCommandAndClose("home " + commandHomeName(entry.name()));
    }

    private void deleteSelected() {
        BiteForceHomesSnapshotPayload.HomeEntry entry = selectedHome();
        if (entry == null) {
            return;
        }

        runCommandAndClose("delhome " + commandHomeName(entry.name()));
    }

    /**
     * Teleport and Delete follow the selection; Refresh follows canUse, so it is disabled while
     * the server does not accept the request.
     */
    private void updateButtonStates() {
        boolean hasSelection = selectedHome() != null;

        if (teleportButton != null) {
            teleportButton.field_22763 = hasSelection;
        }

        if (deleteButton != null) {
            deleteButton.field_22763 = hasSelection;
        }

        if (refreshButton != null) {
            refreshButton.field_22763 = BiteForceHomesClientNetworking.canUse();
        }
    }

    private void drawBackdrop(class_332 context) {
        context.method_25294(0, 0, field_22789, field_22790, 0x99000000);
    }

    private void drawPanel(class_332 context) {
        int panelX = panelX();
        int panelY = panelY();
        int panelWidth = panelWidth();
        int panelHeight = panelHeight();

        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, PANEL_BACKGROUND);
        context.method_49601(panelX, panelY, panelWidth, panelHeight, PANEL_BORDER);

        context.method_25303(field_22793, "Homes", panelX + 12, panelY + 10, TITLE_COLOR);
        // Status is cut to 62 characters, e.g. a 70-character message shows its first 59 followed
        // by "...".
        context.method_25303(
                field_22793,
                trim(status, 62),
                panelX + 12,
                panelY + 24,
                MUTED_COLOR
        );
    }

    private void drawHomeList(class_332 context, int mouseX, int mouseY) {
        int listX = listX();
        int listY = listY();
        int listWidth = listWidth();
        int visibleRows = visibleRows();

        List<BiteForceHomesSnapshotPayload.HomeEntry> homes = homes();
        // An empty list draws one placeholder row: a waiting message when no snapshot has arrived,
        // "No homes set yet." when one arrived with no homes.
        if (homes.isEmpty()) {
            context.method_25294(listX, listY, listX + listWidth, listY + ROW_HEIGHT, ROW_BACKGROUND);
            context.method_49601(listX, listY, listWidth, ROW_HEIGHT, ROW_BORDER);

            String empty = snapshot == null ? "Waiting for BiteSuite homes data..." : "No homes set yet.";
            context.method_25303(field_22793, empty, listX + 8, listY + 13, MUTED_COLOR);
            return;
        }

        // Only the first visibleRows homes are drawn, with no scrolling; homeIndexAt uses the same
        // limit, so later homes cannot be selected here.
        for (int i = 0; i < Math.min(visibleRows, homes.size()); i++) {
            BiteForceHomesSnapshotPayload.HomeEntry home = homes.get(i);
            // Row i starts i * 41 pixels below listY, e.g. row 2 at listY + 82; the selection
            // colour wins over the hover colour.
            int rowY = listY + i * (ROW_HEIGHT + ROW_GAP);
            boolean hovered = isInside(mouseX, mouseY, listX, rowY, listWidth, ROW_HEIGHT);
            int background = i == selectedIndex ? ROW_SELECTED_BACKGROUND : hovered ? ROW_HOVER_BACKGROUND : ROW_BACKGROUND;

            context.method_25294(listX, rowY, listX + listWidth, rowY + ROW_HEIGHT, background);
            context.method_49601(listX, rowY, listWidth, ROW_HEIGHT, ROW_BORDER);

            context.method_25303(
                    field_22793,
                    displayHomeName(home),
                    listX + 8,
                    rowY + 6,
                    TEXT_COLOR
            );

            context.method_25303(
                    field_22793,
                    locationText(home),
                    listX + 8,
                    rowY + 20,
                    MUTED_COLOR
            );
        }

        // The note goes in the slot of the first hidden row, e.g. 8 homes with 5 visible rows
        // prints "+3 more homes" at listY + 205.
        if (homes.size() > visibleRows) {
            int moreY = listY + visibleRows * (ROW_HEIGHT + ROW_GAP);
            context.method_25303(
                    field_22793,
                    "+" + (homes.size() - visibleRows) + " more homes",
                    listX + 8,
                    moreY,
                    MUTED_COLOR
            );
        }
    }

    private void drawSidebar(class_332 context) {
        int panelX = panelX();
        int panelY = panelY();
        int panelWidth = panelWidth();

        int sideX = panelX + panelWidth - BUTTON_WIDTH - 20;
        // Info starts at panelY + 160, 12 pixels below the last action button's bottom edge at
        // panelY + 148.
        int infoY = panelY + 160;

        context.method_25303(field_22793, "Slots", sideX, infoY, TITLE_COLOR);
        context.method_25303(field_22793, homes().size() + " / " + maxHomesText(), sideX, infoY + 13, TEXT_COLOR);

        BiteForceHomesSnapshotPayload.HomeEntry selected = selectedHome();

        int detailY = infoY + 38;

        context.method_25303(field_22793, "Selected", sideX, detailY, TITLE_COLOR);

        // With nothing selected a hint is shown, plus a pointer to the /homes command when the
        // server does not accept the request.
        if (selected == null) {
            context.method_25303(field_22793, "Click a home row.", sideX, detailY + 13, MUTED_COLOR);
            if (!BiteForceHomesClientNetworking.canUse()) {
                context.method_25303(field_22793, "Use /homes fallback.", sideX, detailY + 28, MUTED_COLOR);
            }
            return;
        }

        // Name and description are cut to 18 characters to fit the BUTTON_WIDTH column.
        context.method_25303(
                field_22793,
                trim(displayHomeName(selected), 18),
                sideX,
                detailY + 13,
                TEXT_COLOR
        );

        context.method_25303(
                field_22793,
                trim(selected.description(), 18),
                sideX,
                detailY + 26,
                MUTED_COLOR
        );

        context.method_25303(
                field_22793,
                selected.publicHome() ? "Public" : "Private",
                sideX,
                detailY + 39,
                MUTED_COLOR
        );
    }

    /**
     * Never returns null, so callers can use size() and isEmpty() without checking snapshot.
     */
    private List<BiteForceHomesSnapshotPayload.HomeEntry> homes() {
        return snapshot == null ? List.of() : snapshot.homes();
    }

    private BiteForceHomesSnapshotPayload.HomeEntry selectedHome() {
        List<BiteForceHomesSnapshotPayload.HomeEntry> homes = homes();
        if (selectedIndex < 0 || selectedIndex >= homes.size()) {
            return null;
        }

        return homes.get(selectedIndex);
    }

    /**
     * Mirrors drawHomeList's geometry, so a change to the row pitch or list origin must be made in
     * both; the gaps between rows return -1.
     */
    private int homeIndexAt(double mouseX, double mouseY) {
        int listX = listX();
        int listY = listY();
        int listWidth = listWidth();
        int rows = Math.min(visibleRows(), homes().size());

        for (int i = 0; i < rows; i++) {
            int y = listY + i * (ROW_HEIGHT + ROW_GAP);
            if (isInside(mouseX, mouseY, listX, y, listWidth, ROW_HEIGHT)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The panel is 24 pixels narrower than the screen up to a 500 cap, e.g. a 400-wide screen
     * gives 376; panelX and panelY then centre it.
     */
    private int panelWidth() {
        return Math.min(field_22789 - 24, 500);
    }

    private int panelHeight() {
        return Math.min(field_22790 - 24, 312);
    }

    private int panelX() {
        return (field_22789 - panelWidth()) / 2;
    }

    private int panelY() {
        return (field_22790 - panelHeight()) / 2;
    }

    private int listX() {
        return panelX() + 12;
    }

    private int listY() {
        return panelY() + 44;
    }

    private int listWidth() {
        // With a 500-wide panel this is 500 - 12 - 24 - 116 - 12 = 336, and it never goes below
        // 96.
        return Math.max(96, panelWidth() - 12 - 24 - BUTTON_WIDTH - 12);
    }

    private int visibleRows() {
        // A 312-high panel gives (312 - 72) / 41 = 5 rows; small panels still report at least 1.
        return Math.max(1, (panelHeight() - 72) / (ROW_HEIGHT + ROW_GAP));
    }

    private String maxHomesText() {
        // "N/A" is shown when no snapshot has arrived or the limit is 0 or negative.
        if (snapshot == null || snapshot.maxHomes() <= 0) {
            return "N/A";
        }

        // Very large limits are shown as having no cap.
        if (snapshot.maxHomes() >= Integer.MAX_VALUE / 2) {
            return "Unlimited";
        }

        return String.valueOf(snapshot.maxHomes());
    }

    private static String displayHomeName(BiteForceHomesSnapshotPayload.HomeEntry home) {
        if (home == null || home.name().isBlank()) {
            return "Home";
        }

        // Underscores become spaces, empty pieces are dropped and each word's first letter is
        // upper-cased with the rest kept, so "my_base  HOME" becomes "My Base HOME"; a name such
        // as "___" yields nothing and is returned unchanged.
        String[] parts = home.name().replace('_', ' ').split(" ");
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part.isBlank()) {
                continue;
            }

            if (!builder.isEmpty()) {
                builder.append(' ');
            }

            builder.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) {
                builder.append(part.substring(1));
            }
        }

        return builder.isEmpty() ? home.name() : builder.toString();
    }

    private static String locationText(BiteForceHomesSnapshotPayload.HomeEntry home) {
        // For example, "Nether  10, 64, -5", with two spaces after the dimension.
        return shortDimension(home.dimension()) + "  " + home.x() + ", " + home.y() + ", " + home.z();
    }

    private static String shortDimension(String dimension) {
        if (dimension == null || dimension.isBlank()) {
            return "Unknown";
        }

        // The three minecraft ids match case-insensitively; any other namespaced id loses its
        // namespace but keeps its case, e.g. "MyMod:Moon" gives "Moon".
        return switch (dimension.toLowerCase(Locale.ROOT)) {
            case "minecraft:overworld" -> "Overworld";
            case "minecraft:the_nether" -> "Nether";
            case "minecraft:the_end" -> "End";
            default -> dimension.contains(":") ? dimension.substring(dimension.indexOf(':') + 1) : dimension;
        };
    }

    private void runCommandAndClose(String command) {
        // The command is passed to method_45730 only when method_1562 returns non-null; the screen
        // closes to null either way.
        if (field_22787 != null && field_22787.method_1562() != null) {
            field_22787.method_1562().method_45730(command);
        }

        if (field_22787 != null) {
            field_22787.method_1507(null);
        }
    }

    private void openChatCommand(String command) {
        if (field_22787 != null) {
            // Replaces this screen with a class_408 built from the given text, here "/sethome ";
            // parent is not restored.
            field_22787.method_1507(new class_408(command));
        }
    }

    // Keeps only letters, digits, '_' and '-'; falls back to the trimmed name if nothing is left.
    private static String commandHomeName(String raw) {
        if (raw == null) {
            return "";
        }

        String trimmed = raw.trim();
        StringBuilder safe = new StringBuilder(trimmed.length());

        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);

            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '-') {
                safe.append(c);
            }
        }

        // For example, "Old Base!" becomes "OldBase", while "!!!" keeps nothing and is returned as
        // "!!!".
        return safe.isEmpty() ? trimmed : safe.toString();
    }

    private static boolean isInside(double x, double y, int left, int top, int width, int height) {
        // Right and bottom edges are exclusive, so a point at rowY + ROW_HEIGHT falls in the gap,
        // not the row; empty rectangles never match.
        return width > 0 && height > 0 && x >= left && x < left + width && y >= top && y < top + height;
    }

    private static String trim(String value, int max) {
        if (value == null) {
            return "";
        }

        if (value.length() <= max) {
            return value;
        }

        // Keeps max - 3 characters and adds "...", e.g. max 18 shows 15 characters plus the dots;
        // when max is below 3 only "..." remains.
        return value.substring(0, Math.max(0, max - 3)) + "...";
    }
}
