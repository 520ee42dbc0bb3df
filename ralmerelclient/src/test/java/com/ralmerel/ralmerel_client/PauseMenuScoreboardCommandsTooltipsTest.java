/*
 * Drives the mod's client-side menus, HUD and hooks through a host started once at 1920x1080, with
 * a fresh StandInServer world joined before every test. Tests open screens with client.method_1507
 * and feed them clicks, drags and key presses. They then inspect the Drawn records that
 * client.renderFrame, hud() and render() collect from a class_332 context. Layout edits go through
 * the static ScoreboardLayoutManager and land in the config file, which savedLayout() parses back.
 * joinAFreshWorld resets that manager, so one test's layout cannot leak into the next. The command
 * and tooltip tests use the connection handler and a registered item instead of screens.
 */
package com.ralmerel.ralmerel_client;

import static com.ralmerel.ralmerel_client.StandInHost.text;
import static com.ralmerel.ralmerel_client.StandInHost.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmerel.ralmerel_client.client.Ralmerel_clientClient;
import com.ralmerel.ralmerel_client.client.core.BiteForceConfig;
import com.ralmerel.ralmerel_client.client.feature.scoreboard.ScoreboardLayoutManager;
import com.ralmerel.ralmerel_client.client.feature.scoreboard.ScoreboardLayoutScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_332.Drawn;
import net.minecraft.class_339;
import net.minecraft.class_407;
import net.minecraft.class_408;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_7923;
import net.minecraft.class_8646;
import net.minecraft.class_9779;
import net.minecraft.server.StandInServer;

/** Pause menu, scoreboard layout editor and HUD sidebar, commands and tooltips, in a 1920x1080 window (480x270 at the auto GUI scale 4). */
class PauseMenuScoreboardCommandsTooltipsTest {
    /**
     * The editor and the edit-mode HUD draw the scoreboard box outline in this exact ARGB value,
     * and editorBox() and several assertions pick the box out of a frame by it.
     */
    static final int BOX_BORDER = 0xFF4FC3F7;
    static class_310 client;
    static Path configFile;
    /**
     * Both are per test; the scoreboard is taken from the joined world, so objectives added
     * through it reach the HUD sidebar and the editor.
     */
    StandInServer server;
    class_269 scoreboard;

    @BeforeAll
    static void start() throws Exception {
        client = StandInHost.start(1920, 1080);
        configFile = StandInHost.gameDir.resolve("config/ralmerel-client/config.json");
    }

    @BeforeEach
    void joinAFreshWorld() {
        server = new StandInServer();
        // A name-based UUID gives the same player id on every join, and the name matters later
        // because addToTeam("Steve", ...) must match this player.
        client.joinWorld(server, UUID.nameUUIDFromBytes("Steve".getBytes()), "Steve");
        scoreboard = client.field_1687.method_8428();
        // ScoreboardLayoutManager keeps its state statically, so without this reset a previous
        // test's offset, scale or disabled flag would carry over.
        ScoreboardLayoutManager.resetToDefault();
    }

    @Test
    void pauseMenuRenamesDisconnectReplacesReportingAndOpensChatLinksAndTheLayoutEditor() {
        class_433 menu = openPauseMenu();
        // Labels are collected to prove the rename is a replacement: the old label must be gone,
        // not merely joined by a new one.
        List<String> labels = StandInHost.widgets(menu).stream().map(w -> w.method_25369().getString()).toList();
        assertTrue(labels.contains("Come Back Soon") && !labels.contains("Disconnect"), labels.toString());

        class_339 reporting = StandInHost.widget(menu, "Player Reporting");
        // Player Reporting takes a 98x20 slot at 244,148 in the 480x270 GUI space; clicking it
        // sends nothing and instead opens chat prefilled with "/report ".
        assertEquals(List.of(244, 148, 98, 20), rectangle(reporting));
        StandInHost.click(menu, reporting);
        assertEquals("/report ", assertInstanceOf(class_408.class, client.field_1755).originalChatText());

        menu = openPauseMenu();
        class_339 layout = StandInHost.widget(menu, "Scoreboard Layout");
        // The layout button sits in the top-left corner at 8,8 and is at least 170 wide, apart
        // from the centred button column.
        assertEquals(8, layout.method_46426());
        assertEquals(8, layout.method_46427());
        assertTrue(layout.method_25368() >= 170);
        StandInHost.click(menu, layout);
        class_437 editor = assertInstanceOf(ScoreboardLayoutScreen.class, client.field_1755);
        // Done returns to the exact menu instance that opened the editor, so the editor keeps its
        // parent rather than building a new menu.
        StandInHost.click(editor, StandInHost.widget(editor, "Done"));
        assertSame(menu, client.field_1755);

        // the boxes stand right of the buttons' right edge (342); the hovered one takes the hover colours
        List<Drawn> plain = client.renderFrame(0, 0).drawn();
        for (String title : List.of("Rule Breaker?", "Need Help?", "Support us!")) {
            assertTrue(text(plain, title).x() > 342);
            assertEquals(0xFFFFA61E, text(plain, title).color());
        }
        assertTrue(texts(plain).containsAll(List.of("/report <ign>", "Join /discord", "/store",
                "Click to type /report >", "Click to open Discord >", "Click to open Store >")));
        Drawn needHelp = text(plain, "Need Help?");
        // With the mouse on the Need Help title only that box is hovered: its title and subtitle
        // change colour, Rule Breaker keeps the plain title colour, and exactly one fill in the
        // hover background colour is drawn.
        List<Drawn> hovered = client.renderFrame(needHelp.x(), needHelp.y()).drawn();
        assertEquals(0xFFFFC463, text(hovered, "Need Help?").color());
        assertEquals(0xFFFFFFFF, text(hovered, "Join /discord").color());
        assertEquals(0xFFFFA61E, text(hovered, "Rule Breaker?").color());
        assertEquals(1, hovered.stream().filter(d -> d.kind() == class_332.Kind.FILL && d.color() == 0xB5303030).count());

        Drawn rules = text(plain, "Rule Breaker?");
        // Button 1 is not handled, so a right click returns false and leaves the menu open; button
        // 0 runs the box's action.
        assertFalse(menu.method_25402(rules.x(), rules.y(), 1));
        assertSame(menu, client.field_1755);
        menu.method_25402(rules.x(), rules.y(), 0);
        assertEquals("/report ", assertInstanceOf(class_408.class, client.field_1755).originalChatText());
        // Each action leaves the menu, so it is reopened before the next click; the plain frame's
        // coordinates still apply because the layout is unchanged, and the link screens carry each
        // box's link.
        menu = openPauseMenu();
        menu.method_25402(needHelp.x(), needHelp.y(), 0);
        assertEquals("https://discord.mcnetwork.example", assertInstanceOf(class_407.class, client.field_1755).link());
        menu = openPauseMenu();
        Drawn support = text(plain, "Support us!");
        menu.method_25402(support.x(), support.y(), 0);
        assertEquals("https://store.mcnetwork.example", assertInstanceOf(class_407.class, client.field_1755).link());
    }

    @Test
    void infoBoxesGoRightWhenThereIsRoomElseLeftElseNowhere() {
        class_433 menu = openPauseMenu();
        // 440 wide: 96 free right of the buttons (322), just enough
        menu.method_25423(client, 440, 300);
        // With room on the right, the title's x minus 10 lands at 336, right of the buttons' edge
        // at 322.
        assertEquals(336, text(render(menu, 440, 300), "Rule Breaker?").x() - 10);
        // another mod's button reaching 2 past the menu's right edge leaves 94 right, and 96 left
        Screens.getButtons(menu).add(class_4185.method_46430(class_2561.method_43470("Other"), button -> { })
                .method_46434(224, 40, 100, 20).method_46431());
        // The extra button's right edge is 224 + 100 = 324, two past 322, so the right gap drops
        // to 94 while the left stays 96; the boxes move to the left margin and x minus 10 becomes
        // 8.
        assertEquals(8, text(render(menu, 440, 300), "Rule Breaker?").x() - 10);
        // 427 wide (an 854x480 window): 90 right, 89 left
        menu.method_25423(client, 427, 240);
        // Neither 90 nor 89 is enough, so the boxes are not drawn at all; with the cases above,
        // this puts the needed gap above 94 and at most 96.
        assertFalse(texts(render(menu, 427, 240)).contains("Rule Breaker?"));
    }

    @Test
    void layoutEditorMovesScalesTogglesResetsAndSavesTheLayout() throws Exception {
        showSidebar();
        class_433 menu = openPauseMenu();
        StandInHost.click(menu, StandInHost.widget(menu, "Scoreboard Layout"));
        class_437 editor = client.field_1755;
        // Opening the editor from the menu turns on the manager's edit mode, which Done and ESC
        // later turn off.
        assertTrue(ScoreboardLayoutManager.isEditMode());
        Drawn box = editorBox();
        // The default box is 64x28 with its left edge at 415 in the 480x270 space, so its right
        // edge is at 479.
        assertEquals(List.of(415, 113, 64, 28), rectangle(box));

        // Grabbing 10 px inside the box moves it by the full -50,20 drag, and the offsets are
        // written to the file at once without waiting for Done.
        drag(editor, box.x() + 10, box.y() + 10, -50, 20);
        assertEquals(List.of(365, 133, 64, 28), rectangle(editorBox()));
        assertEquals(-50, savedLayout().get("scoreboardOffsetX").getAsInt());
        assertEquals(20, savedLayout().get("scoreboardOffsetY").getAsInt());

        box = editorBox();
        // Grabbing 2 px inside the bottom-right corner resizes instead of moving: the top-left
        // stays at 365,133, the scale becomes 1.5, and 64x28 grows to 96x42.
        drag(editor, box.x() + box.width() - 2, box.y() + box.height() - 2, 40, 0);
        assertEquals(List.of(365, 133, 96, 42), rectangle(editorBox()));
        assertEquals(1.5f, savedLayout().get("scoreboardScale").getAsFloat());
        // A fresh load() stands for the next game start and shows that every layout field was
        // persisted.
        BiteForceConfig nextStart = BiteForceConfig.load();
        assertEquals(List.of(-50, 20), List.of(nextStart.getScoreboardOffsetX(), nextStart.getScoreboardOffsetY()));
        assertEquals(1.5f, nextStart.getScoreboardScale());
        assertTrue(nextStart.isScoreboardLayoutEnabled());

        // The toggle's label flips to Off, which widget() finds or fails on, and the disabled flag
        // is saved immediately.
        StandInHost.click(editor, StandInHost.widget(editor, "Scoreboard: On"));
        StandInHost.widget(editor, "Scoreboard: Off");
        assertFalse(savedLayout().get("scoreboardLayoutEnabled").getAsBoolean());
        assertFalse(BiteForceConfig.load().isScoreboardLayoutEnabled());

        // Reset restores the default box and re-enables the layout; what it saves is checked only
        // after Done.
        StandInHost.click(editor, StandInHost.widget(editor, "Reset"));
        StandInHost.widget(editor, "Scoreboard: On");
        assertEquals(List.of(415, 113, 64, 28), rectangle(editorBox()));

        StandInHost.click(editor, StandInHost.widget(editor, "Done"));
        assertSame(menu, client.field_1755);
        assertFalse(ScoreboardLayoutManager.isEditMode());
        JsonObject saved = savedLayout();
        // Done saves the reset state: enabled, zero offsets and scale 1.0.
        assertEquals(List.of(true, 0, 0, 1.0f), List.of(saved.get("scoreboardLayoutEnabled").getAsBoolean(),
                saved.get("scoreboardOffsetX").getAsInt(), saved.get("scoreboardOffsetY").getAsInt(),
                saved.get("scoreboardScale").getAsFloat()));

        // Reset alone does not save; closing with ESC leaves edit mode, saves and goes back
        StandInHost.click(menu, StandInHost.widget(menu, "Scoreboard Layout"));
        editor = client.field_1755;
        box = editorBox();
        // The drag saves -30 right away; Reset then changes only the in-memory layout, so the file
        // still says -30 until the screen closes.
        drag(editor, box.x() + 10, box.y() + 10, -30, 0);
        StandInHost.click(editor, StandInHost.widget(editor, "Reset"));
        assertEquals(-30, savedLayout().get("scoreboardOffsetX").getAsInt());
        // Passing 256 to method_25404 is the ESC path; afterwards the file holds the reset offset
        // 0.
        editor.method_25404(256, 0, 0);
        assertSame(menu, client.field_1755);
        assertFalse(ScoreboardLayoutManager.isEditMode());
        assertEquals(0, savedLayout().get("scoreboardOffsetX").getAsInt());
    }

    @Test
    void cornerDragScaleStaysInItsBoundsAndTheEditorSaysWhenThereIsNothingToPlace() throws Exception {
        showSidebar();
        // A null parent is accepted, so the editor opens directly without the pause menu.
        client.method_1507(new ScoreboardLayoutScreen(null));
        class_437 editor = client.field_1755;
        Drawn box = editorBox();
        double handleX = box.x() + box.width() - 2;
        double handleY = box.y() + box.height() - 2;
        // The press on the handle must be accepted before the drag events count as resizing.
        assertTrue(editor.method_25402(handleX, handleY, 0));
        // A 1000 px drag to the right goes far past the upper bound, so the scale clamps at 2.50;
        // the drag back by -2000,-1000 clamps at the lower bound of 0.60.
        editor.method_25403(handleX + 1000, handleY, 0, 1000, 0);
        assertEquals(2.50f, ScoreboardLayoutManager.getScale());
        editor.method_25403(handleX - 1000, handleY - 1000, 0, -2000, -1000);
        assertEquals(0.60f, ScoreboardLayoutManager.getScale());
        // Releasing writes the clamped 0.60 to the file.
        editor.method_25406(handleX - 1000, handleY - 1000, 0);
        assertEquals(0.60f, savedLayout().get("scoreboardScale").getAsFloat());

        StandInHost.click(editor, StandInHost.widget(editor, "Scoreboard: On"));
        // With the layout disabled, the editor shows a message in place of the box, so no outline
        // in BOX_BORDER is drawn.
        List<Drawn> off = client.renderFrame(0, 0).drawn();
        assertTrue(texts(off).contains("Scoreboard layout override disabled."));
        assertFalse(off.stream().anyMatch(d -> d.color() == BOX_BORDER));

        StandInHost.click(editor, StandInHost.widget(editor, "Scoreboard: Off"));
        // Clearing the sidebar slot with a null objective leaves nothing to place even with the
        // layout on; the editor says so and again draws no box.
        scoreboard.method_1158(class_8646.field_45157, null);
        List<Drawn> none = client.renderFrame(0, 0).drawn();
        assertTrue(texts(none).contains("No sidebar scoreboard is currently active."));
        assertFalse(none.stream().anyMatch(d -> d.color() == BOX_BORDER));
    }

    @Test
    void hudDrawsTheSidebarAtTheSavedOffsetAndScaleAndTheEditOutline() {
        showSidebar();
        List<Drawn> standard = hud();
        assertTrue(texts(standard).contains("Stats"));
        // The first drawn element of the plain sidebar serves as the origin for the transform
        // checks below.
        Drawn topLeft = standard.get(0);

        ScoreboardLayoutManager.setOffset(-100, -30);
        ScoreboardLayoutManager.setScale(2.0f);
        List<Drawn> moved = hud();
        assertEquals(standard.size(), moved.size());
        for (int i = 0; i < standard.size(); i++) {
            Drawn before = standard.get(i);
            Drawn after = moved.get(i);
            // Each element is scaled about that origin and then shifted, so x' = originX - 100 +
            // 2·(x - originX): an element 10 right of the origin ends up at originX - 80, and
            // every width doubles.
            assertEquals(topLeft.x() - 100 + 2 * (before.x() - topLeft.x()), after.x());
            assertEquals(topLeft.y() - 30 + 2 * (before.y() - topLeft.y()), after.y());
            assertEquals(2 * before.width(), after.width());
        }
        ScoreboardLayoutManager.setEnabled(false);
        // Disabling the layout restores the exact plain draw list even though the offset and scale
        // are still set.
        assertEquals(standard, hud());
        ScoreboardLayoutManager.setEnabled(true);

        // the player's team-colour slot comes first, for the HUD and the editor alike
        class_266 team = scoreboard.addObjective("team", class_2561.method_43470("Red Team Board"));
        // Stats stays in the plain sidebar slot while the red team slot holds Red Team Board; with
        // Steve on the red team, the check below expects that board.
        scoreboard.setScore("Alex", team, 3);
        scoreboard.method_1158(class_8646.method_52622(class_124.field_1061), team);
        class_268 red = scoreboard.addTeam("red", class_124.field_1061);
        scoreboard.addToTeam("Steve", red);
        // Opening the editor puts the HUD into edit mode, so hud() also draws the outline and the
        // corner handle.
        client.method_1507(new ScoreboardLayoutScreen(null));
        List<Drawn> edit = hud();
        assertTrue(texts(edit).contains("Red Team Board"));
        Drawn outline = edit.stream().filter(d -> d.kind() == class_332.Kind.BORDER && d.color() == BOX_BORDER).findFirst().orElseThrow();
        // The HUD outline and the editor's box share one rectangle, so both place the board in the
        // same spot.
        assertEquals(rectangle(editorBox()), rectangle(outline));
        // The handle is an 8x8 square flush with the outline's bottom-right corner, drawn as a
        // fill and a border in two colours.
        int handleX = outline.x() + outline.width() - 8;
        int handleY = outline.y() + outline.height() - 8;
        assertTrue(edit.contains(new Drawn(class_332.Kind.FILL, handleX, handleY, 8, 8, 0xFFE4F2FF, null, null)));
        assertTrue(edit.contains(new Drawn(class_332.Kind.BORDER, handleX, handleY, 8, 8, 0xFF2A7EBB, null, null)));

        ScoreboardLayoutManager.setEnabled(false);
        // With the layout disabled, the HUD drops the edit outline even while the editor is open.
        assertFalse(hud().stream().anyMatch(d -> d.color() == BOX_BORDER));
        ScoreboardLayoutManager.setEnabled(true);
    }

    @Test
    void commandsReachTheServerWithTheirFirstWordLowerCased() {
        class_634 handler = client.method_1562();
        // method_45730 takes text without a leading slash and method_45731 text with one; in both
        // cases only the first word is lower-cased, so "Spawn Here" becomes "spawn Here".
        handler.method_45730("Spawn Here");
        handler.method_45731("/TPA Alex Now");
        assertEquals(List.of("spawn Here", "/tpa Alex Now"), server.commands());
    }

    @Test
    void commandsWithNoFirstWordOrAlreadyLowerCaseStayAsTheyAre() {
        class_634 handler = client.method_1562();
        // Empty text, a lone slash, an empty first word after the slash or before a space, and an
        // already lower-case word all pass through unchanged.
        for (String command : List.of("", "/", "/ Home", " Home", "home Alex")) {
            handler.method_45730(command);
        }
        // With no arguments the whole text is the first word, so "HOME" becomes "home".
        handler.method_45731("HOME");
        assertEquals(List.of("", "/", "/ Home", " Home", "home Alex", "home"), server.commands());
    }

    @Test
    void tooltipsLoseTheIdComponentsAndCobblemonCategoryLinesAfterTheFirstTick() {
        // The item's id and three of its lines match what the filter strips; the last line merely
        // starts with the same word and must survive.
        class_1792 potion = class_7923.field_41178.register(class_2960.method_60655("cobblemon", "potion"),
                new class_1792(class_2561.method_43470("Potion"), List.of(class_2561.method_43470("Heals 20 HP"),
                        class_2561.method_43470("Cobblemon"), class_2561.method_43470(" Cobblemon: Utility Items "),
                        class_2561.method_43471("key.cobblemon.categories.cobblemon"),
                        class_2561.method_43471("itemGroup.cobblemon.utility_item"),
                        class_2561.method_43470("Cobblemon Trainer"))));
        List<String> everyLine = List.of("Potion", "Heals 20 HP", "Cobblemon", " Cobblemon: Utility Items ",
                "key.cobblemon.categories.cobblemon", "itemGroup.cobblemon.utility_item", "Cobblemon Trainer",
                "cobblemon:potion", "0 component(s)");
        // Before any tick the tooltip is unfiltered: every line, followed by the id and the
        // component-count lines.
        assertEquals(everyLine, tooltip(potion));

        // One method_1574 call is enough for the filter to apply, and the kept lines keep their
        // order.
        client.method_1574();
        assertEquals(List.of("Potion", "Heals 20 HP", "Cobblemon Trainer"), tooltip(potion));

        BiteForceConfig config = Ralmerel_clientClient.getInstance().getConfig();
        // The two flags act on their own: turning off metadata hiding alone brings back just the
        // id and component lines.
        config.setHideAdvancedItemMetadata(false);
        assertEquals(List.of("Potion", "Heals 20 HP", "Cobblemon Trainer", "cobblemon:potion", "0 component(s)"), tooltip(potion));
        config.setHideCobblemonCategoryTooltips(false);
        assertEquals(everyLine, tooltip(potion));
        // The config object is shared across the run, so both flags are set back to true for later
        // tests.
        config.setHideAdvancedItemMetadata(true);
        config.setHideCobblemonCategoryTooltips(true);
    }

    private static class_433 openPauseMenu() {
        // A new menu is built on each call, and tests call this again after every action that
        // leaves the menu.
        class_433 menu = new class_433(true);
        client.method_1507(menu);
        return menu;
    }

    private void showSidebar() {
        class_266 stats = scoreboard.addObjective("stats", class_2561.method_43470("Stats"));
        scoreboard.setScore("Coins", stats, 120);
        scoreboard.setScore("Kills", stats, 7);
        // Putting stats into field_45157 makes it the board the HUD and editor draw, with two
        // scores.
        scoreboard.method_1158(class_8646.field_45157, stats);
    }

    /** The layout editor's box, as the current screen draws it (last of the box outlines in the frame). */
    private static Drawn editorBox() {
        // Frames in edit mode can hold more than one outline in this colour, because the HUD draws
        // one too; the last one is taken as the screen's own.
        List<Drawn> borders = client.renderFrame(0, 0).drawn().stream()
                .filter(d -> d.kind() == class_332.Kind.BORDER && d.color() == BOX_BORDER).toList();
        return borders.get(borders.size() - 1);
    }

    private static void drag(class_437 screen, double x, double y, double dx, double dy) {
        // Press, drag and release must each report that they were handled, so a drag that misses
        // the box fails here rather than in a later position check.
        assertTrue(screen.method_25402(x, y, 0));
        assertTrue(screen.method_25403(x + dx, y + dy, 0, dx, dy));
        assertTrue(screen.method_25406(x + dx, y + dy, 0));
    }

    private static JsonObject savedLayout() throws Exception {
        return JsonParser.parseString(Files.readString(configFile)).getAsJsonObject();
    }

    private static List<Drawn> hud() {
        // 480x270 matches this window's GUI size, so HUD positions compare directly with editor
        // positions.
        class_332 context = new class_332(480, 270);
        client.field_1705.method_1753(context, new class_9779());
        return context.drawn();
    }

    private static List<Drawn> render(class_437 screen, int width, int height) {
        class_332 context = new class_332(width, height);
        // The mouse at 0,0 keeps every info box unhovered.
        screen.method_25394(context, 0, 0, 0.0F);
        return context.drawn();
    }

    private static List<Integer> rectangle(class_339 widget) {
        return List.of(widget.method_46426(), widget.method_46427(), widget.method_25368(), widget.method_25364());
    }

    private static List<Integer> rectangle(Drawn drawn) {
        return List.of(drawn.x(), drawn.y(), drawn.width(), drawn.height());
    }

    private static List<String> tooltip(class_1792 item) {
        // Lines are reduced to plain strings, so list equality compares only their text.
        return new class_1799(item).method_7950(class_1792.class_9635.field_51353, client.field_1724, class_1836.field_41325)
                .stream().map(class_2561::getString).toList();
    }
}
