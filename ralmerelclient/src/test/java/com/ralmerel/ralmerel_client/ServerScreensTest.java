/*
 * Exercises the screens and payloads the mod exchanges with a server, using a host started at
 * 800x450. Each test builds a new StandInServer registered with only the channels it needs.
 * Payloads are encoded with each type's own CODEC and passed to server.deliver, after which the
 * client's screens and state react. What the client sends back is read from server.commands(), or
 * from server.received() decoded with the request codecs. Screens are driven by clicks on widgets
 * or on rendered text positions and checked through the text and colours in rendered frames, while
 * codec tests round-trip oversized or null-filled payloads to fix the caps and fallbacks. Every
 * test ends by disconnecting, so state tied to the connection does not cross tests.
 */
package com.ralmerel.ralmerel_client;

import static com.ralmerel.ralmerel_client.StandInHost.click;
import static com.ralmerel.ralmerel_client.StandInHost.text;
import static com.ralmerel.ralmerel_client.StandInHost.texts;
import static com.ralmerel.ralmerel_client.StandInHost.widget;
import static com.ralmerel.ralmerel_client.StandInHost.widgets;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import com.ralmerel.ralmerel_client.client.feature.claims.net.BiteForceClaimClientState;
import com.ralmerel.ralmerel_client.client.feature.claims.net.BiteForceClaimRequestPayload;
import com.ralmerel.ralmerel_client.client.feature.claims.net.BiteForceClaimRequestPayload.Action;
import com.ralmerel.ralmerel_client.client.feature.claims.net.BiteForceClaimSnapshotPayload;
import com.ralmerel.ralmerel_client.client.feature.claims.net.BiteForceClaimSnapshotPayload.ClaimEntry;
import com.ralmerel.ralmerel_client.client.feature.claims.ui.BiteForceClaimScreen;
import com.ralmerel.ralmerel_client.client.feature.homes.net.BiteForceHomesRequestPayload;
import com.ralmerel.ralmerel_client.client.feature.homes.net.BiteForceHomesSnapshotPayload;
import com.ralmerel.ralmerel_client.client.feature.homes.net.BiteForceHomesSnapshotPayload.HomeEntry;
import com.ralmerel.ralmerel_client.client.feature.homes.ui.BiteForceHomesScreen;
import com.ralmerel.ralmerel_client.client.feature.menu.net.BiteForceJobBoostersPayload;
import com.ralmerel.ralmerel_client.client.feature.menu.net.BiteForceJobStatusPayload;
import com.ralmerel.ralmerel_client.client.feature.menu.net.BiteForceSocialStatusPayload;
import com.ralmerel.ralmerel_client.client.feature.usercard.net.UserCardOpenPayload;
import com.ralmerel.ralmerel_client.client.feature.usercard.net.UserCardOpenPayload.TopPowerEntry;
import com.ralmerel.ralmerel_client.client.feature.usercard.ui.UserCardClientScreen;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_408;
import net.minecraft.class_410;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.StandInServer;

/** The server-driven screens, joined to the stand-in server: user card, claims, homes, inventory toolbar, boosters. */
class ServerScreensTest {
    /**
     * SELF is the id the player joins with, so a card carrying it is the player's own card, where
     * the friend request is disabled.
     */
    static final UUID SELF = UUID.fromString("00000000-0000-0000-0000-00000000000a");
    static final UUID OTHER = UUID.fromString("00000000-0000-0000-0000-00000000000b");
    /**
     * 69 is passed as the key code for E; the card test expects it to close the card.
     */
    static final int KEY_E = 69;
    static class_310 client;
    /**
     * join() replaces the server in each test.
     */
    StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        client = StandInHost.start(800, 450); // GUI scale 1: 800x450
    }

    @AfterEach
    void disconnect() {
        // Disconnecting after each test clears connection-bound state, such as the latest claim
        // snapshot, before the next join.
        client.method_18099();
    }

    private void join(class_2960... channels) {
        // The listed channels are the ones the server registers; with none, the claim button stays
        // disabled and the homes screen shows its fallback.
        server = new StandInServer(channels);
        client.joinWorld(server, SELF, "Steve");
    }

    private class_490 openInventory() {
        // The inventory is opened through method_1507 and read back from field_1755, so the
        // returned screen is the installed one carrying the toolbar buttons.
        client.method_1507(new class_490(client.field_1724));
        return (class_490) client.field_1755;
    }

    private static <T> byte[] encode(class_9139<class_9129, T> codec, T payload) {
        // Encoding writes into a fresh growable buffer and copies out just the written bytes, so
        // the array can be delivered or spliced.
        ByteBuf buf = Unpooled.buffer();
        codec.encode(new class_9129(buf), payload);
        return ByteBufUtil.getBytes(buf);
    }

    private static <T> T decode(class_9139<class_9129, T> codec, byte[] bytes) {
        // The array is wrapped without copying, and the codec reads from its start.
        return codec.decode(new class_9129(Unpooled.wrappedBuffer(bytes)));
    }

    private static <T> T roundTrip(class_9139<class_9129, T> codec, T payload) {
        // A round trip shows exactly what a payload keeps after the codec's caps and defaults.
        return decode(codec, encode(codec, payload));
    }

    private static void clickText(class_437 screen, String label, int button) {
        // Positions come from a fresh frame rendered with the mouse at 0,0; the click lands at
        // mid-width, 4 px below the text's top, inside the line of text.
        class_332.Drawn d = text(client.renderFrame(0, 0).drawn(), label);
        screen.method_25402(d.x() + d.width() / 2.0, d.y() + 4, button);
    }

    // --- user card ---

    private static UserCardOpenPayload card(UUID id, String name, String prefix, int ping, boolean stats, List<TopPowerEntry> top) {
        // A ping below zero doubles as the AFK flag, so -1 renders as "Ping: N/A" and "Status:
        // AFK". stats is the availability flag of five sections and the sixth section's flag is a
        // literal false, so stats=false shows six N/A values.
        return new UserCardOpenPayload(id, name, prefix, ping, ping < 0, false, 42, 1234, 3,
                stats, 7, 20, 5, 35.0, "ms", 3, 10,
                false, 0, 0, 0, "", "", 0, 0,
                stats, 150L, 1025, 14.6, "dex", 0, 0,
                stats, 12500L, 42L, "eco", 2, 50,
                stats, 93784L, "pt", 1, 9,
                stats, 17L, "votes", 4, 12,
                98765L, 5, 40, 6, top);
    }

    private void deliverCard(UserCardOpenPayload card) {
        // ID.id() is the channel the client listens on for card payloads.
        server.deliver(UserCardOpenPayload.ID.id(), encode(UserCardOpenPayload.CODEC, card));
    }

    @Test
    void userCardOpensFromThePayloadShowsTheStatsAndSendsAFriendRequest() {
        join();
        // Eight leaders with scores from 999 down to 992; only Leader2 carries the true flag.
        List<TopPowerEntry> top = IntStream.rangeClosed(1, 8).mapToObj(i -> new TopPowerEntry("Leader" + i, 1000L - i, i == 2)).toList();
        // The formatting codes in the prefix are dropped for display, leaving "[VIP]".
        deliverCard(card(OTHER, "Alex", "\u00a76[VIP]\u00a7r ", -1, true, top));
        UserCardClientScreen screen = assertInstanceOf(UserCardClientScreen.class, client.field_1755);
        // While the card is open, the value read through method_57702().method_41753() is 0;
        // closing the card puts 5 back.
        assertEquals(0, client.field_1690.method_57702().method_41753(), "blur forced off");

        List<String> shown = texts(client.renderFrame(0, 0));
        for (String expected : List.of("Alex", "Prefix: [VIP]   |  Ping: N/A  |  Status: AFK",
                "7/20 (35.0%)", "Rank: #3/10", "N/A", "Rank: N/A", "150/1,025 (14.6%)", "$12,500  \u20bf42", "Rank: #2/50",
                "1d 2h 3m", "Rank: #1/9", "17", "Rank: #4/12", "Friends: 1,234", "Online Friends: 3", "Times Joined: 42",
                "Score: 98,765", "Rank: #5/40", "Online: 6", "#1 Leader1 - 999", "#2 Leader2 - 998")) {
            assertTrue(shown.contains(expected), expected + " not in " + shown);
        }

        // The click runs "friend" with the card's name on the server and closes the card.
        clickText(screen, "Send Friend Request", 0);
        assertEquals(List.of("friend Alex"), server.commands());
        assertNull(client.field_1755);
        assertEquals(5, client.field_1690.method_57702().method_41753(), "blur restored");
    }

    @Test
    void ownCardCannotBefriendAndOtherCardsFollowTheFallbacks() {
        join();
        // A prefix of only spaces counts as none, and this card belongs to SELF.
        deliverCard(card(SELF, "Steve", "  ", 45, false, List.of()));
        UserCardClientScreen screen = (UserCardClientScreen) client.field_1755;
        class_332 frame = client.renderFrame(0, 0);
        assertTrue(texts(frame).contains("Prefix: None  |  Ping: 45ms  |  Status: Active"));
        assertEquals(6, Collections.frequency(texts(frame), "N/A"), "six unavailable stats");
        // The button is drawn in a disabled colour and its click is ignored: the screen stays open
        // and no command is sent.
        assertEquals(0xFF7E8894, text(frame.drawn(), "Send Friend Request").color(), "disabled on the player's own card");
        clickText(screen, "Send Friend Request", 0);
        assertSame(screen, client.field_1755);
        assertEquals(List.of(), server.commands());
        // View Friend List stays active on the player's own card and runs "fl" with the name.
        clickText(screen, "View Friend List", 0);
        assertEquals(List.of("fl Steve"), server.commands());
        assertNull(client.field_1755);

        deliverCard(card(OTHER, "Alex", "", 0, true, List.of()));
        // A true result means the key was consumed; the card closes and the blur value comes back.
        assertTrue(client.field_1755.method_25404(KEY_E, 0, 0), "the inventory key closes the card");
        assertNull(client.field_1755);
        assertEquals(5, client.field_1690.method_57702().method_41753());
    }

    @Test
    void userCardCodecKeepsEightLeadersAndCutsLongTexts() {
        List<TopPowerEntry> nine = IntStream.rangeClosed(1, 9).mapToObj(i -> new TopPowerEntry("P" + i, -i, false)).toList();
        // A 200-character name, a null prefix and nine leaders test the caps: the name comes back
        // at 128 characters, the prefix as "", and eight leaders remain.
        UserCardOpenPayload sent = card(OTHER, "x".repeat(200), null, 12, true, nine);
        UserCardOpenPayload read = roundTrip(UserCardOpenPayload.CODEC, sent);
        assertEquals(128, read.targetName().length());
        assertEquals("", read.luckPermsPrefix());
        assertEquals(8, read.topPowerEntries().size());
        // P1's score of -1 reads back as 0, so negative scores are clamped in transit.
        assertEquals(0L, read.topPowerEntries().get(0).score());
        // Both balances, the playtime and the online flag survive unchanged.
        assertEquals(sent.balanceBitecoins(), read.balanceBitecoins());
        assertEquals(sent.playtimeSeconds(), read.playtimeSeconds());
        assertEquals(sent.onlineTracked(), read.onlineTracked());

        // the older single-currency balance layout: the same bytes without the bitecoin long
        byte[] bytes = encode(UserCardOpenPayload.CODEC, card(OTHER, "Alex", "", 12, true, List.of()));
        // indexOf finds the first place the eight-byte pattern occurs in the encoding; the splice
        // copies the bytes before and after it, keeping the rest in order.
        int at = ByteBufUtil.indexOf(Unpooled.wrappedBuffer(new byte[] {0, 0, 0, 0, 0, 0, 0, 42}), Unpooled.wrappedBuffer(bytes));
        ByteBuf legacy = Unpooled.buffer().writeBytes(bytes, 0, at).writeBytes(bytes, at + 8, bytes.length - at - 8);
        UserCardOpenPayload old = decode(UserCardOpenPayload.CODEC, ByteBufUtil.getBytes(legacy));
        // The shorter bytes still decode: the bitecoin balance falls back to 0, and every later
        // field up to the power score lines up again.
        assertEquals(List.of(12500L, 0L, "eco", 2, 50, 93784L, 98765L),
                List.of(old.balancePokeDollars(), old.balanceBitecoins(), old.balanceSource(), old.balanceRankPosition(), old.balanceRankTotal(),
                        old.playtimeSeconds(), old.powerScore()));
    }

    // --- claims ---

    private static BiteForceClaimSnapshotPayload snapshot(int protocol, boolean inside, boolean editable, List<ClaimEntry> claims) {
        // The totals 5000, 1200 and 3800 render as "1,200 / 5,000 used" and "3,800 free", and
        // "Ready" is the status line.
        return new BiteForceClaimSnapshotPayload(protocol, 8, 8, 0, 0, 5000, 1200, 3800, true, inside, editable, "Ready", claims);
    }

    private void deliverSnapshot(BiteForceClaimSnapshotPayload snapshot) {
        server.deliver(BiteForceClaimSnapshotPayload.ID.id(), encode(BiteForceClaimSnapshotPayload.CODEC, snapshot));
    }

    private List<BiteForceClaimRequestPayload> claimRequests() {
        // Only requests on the claim channel are decoded; other traffic in server.received() is
        // skipped.
        return server.received().stream().filter(r -> r.channel().equals(BiteForceClaimRequestPayload.ID.id()))
                .map(r -> decode(BiteForceClaimRequestPayload.CODEC, r.bytes())).toList();
    }

    private List<Action> claimActions() {
        return claimRequests().stream().map(BiteForceClaimRequestPayload::action).toList();
    }

    /** Clicks the middle of the map cell dx, dz chunks from the player's chunk (outlined in gold). */
    private static void clickChunk(class_437 screen, int dx, int dz, int button) {
        class_332.Drawn own = client.renderFrame(0, 0).drawn().stream()
                .filter(d -> d.kind() == class_332.Kind.BORDER && d.color() == 0xFFFFD37A).findFirst().orElseThrow();
        // Neighbouring cells are one pixel further apart than the outline's width, so a cell step
        // is width + 1, and dx and dz move in whole cells.
        double cell = own.width() + 1;
        screen.method_25402(own.x() + own.width() / 2.0 + dx * cell, own.y() + own.height() / 2.0 + dz * cell, button);
    }

    @Test
    void claimScreenOpensFromTheToolbarDrawsTheSnapshotAndClaims() {
        join(BiteForceClaimRequestPayload.ID.id());
        class_490 inventory = openInventory();
        // The button is active because the server was joined with the claim channel registered.
        assertTrue(widget(inventory, "Claim").field_22763);
        click(inventory, widget(inventory, "Claim"));
        BiteForceClaimScreen screen = assertInstanceOf(BiteForceClaimScreen.class, client.field_1755);
        // Opening the screen sends one OPEN request and shows the waiting text until a snapshot
        // arrives.
        assertEquals(List.of(Action.OPEN), claimActions());
        assertTrue(texts(client.renderFrame(0, 0)).contains("Waiting for server..."));

        // Bob's claim covers block x 32..47 and z -16..-1, which is chunk 2,-1, and it is drawn in
        // the other-player fill colour.
        deliverSnapshot(snapshot(2, false, false, List.of(
                new ClaimEntry(UUID.randomUUID(), 32, -16, 47, -1, 2, false, false, "Bob's Farm", "Bob"))));
        class_332 frame = client.renderFrame(0, 0);
        for (String expected : List.of("Ready", "You", "1,200 / 5,000 used", "3,800 free", "Chunk 0, 0", "Nearby", "Bob's Farm")) {
            assertTrue(texts(frame).contains(expected), expected + " not in " + texts(frame));
        }
        assertTrue(frame.drawn().stream().anyMatch(d -> d.kind() == class_332.Kind.FILL && d.color() == 0x66FF6B6B), "other's claim");
        // A 9x9 map has eight inner lines in each direction, so there are sixteen fills in the
        // grid colour, halved to eight.
        assertEquals(8, frame.drawn().stream().filter(d -> d.kind() == class_332.Kind.FILL && d.color() == 0x553D5268).count() / 2,
                "grid lines of a 9x9 map");

        // The Claim Chunk button and a left click on the player's own cell both send CLAIM_CHUNK,
        // and Refresh sends REFRESH.
        click(screen, widget(screen, "Claim Chunk"));
        clickChunk(screen, 0, 0, 0);
        click(screen, widget(screen, "Refresh"));
        assertEquals(List.of(Action.OPEN, Action.CLAIM_CHUNK, Action.CLAIM_CHUNK, Action.REFRESH), claimActions());
    }

    @Test
    void claimButtonsAndMapClicksFollowTheSnapshot() {
        join(BiteForceClaimRequestPayload.ID.id());
        BiteForceClaimScreen screen = new BiteForceClaimScreen(null);
        client.method_1507(screen);
        UUID own = UUID.randomUUID();
        // The player stands inside an editable claim on chunk 0,0, so claiming is off and the
        // expand buttons are on.
        deliverSnapshot(snapshot(2, true, true, List.of(new ClaimEntry(own, 0, 0, 15, 15, 0, true, true, "Home", "Steve"))));
        assertFalse(widget(screen, "Claim Chunk").field_22763);
        assertTrue(widget(screen, "Expand N").field_22763 && widget(screen, "Expand W").field_22763);

        // Left-clicking the cell east of the claim sends EXPAND_EAST and the one north (dz -1)
        // sends EXPAND_NORTH; the cell two away sends nothing.
        clickChunk(screen, 1, 0, 0);
        clickChunk(screen, 0, -1, 0);
        clickChunk(screen, 2, 0, 0); // not beside the claim
        click(screen, widget(screen, "Expand S"));
        assertEquals(List.of(Action.OPEN, Action.EXPAND_EAST, Action.EXPAND_NORTH, Action.EXPAND_SOUTH), claimActions());

        // A right click on an owned claim asks for confirmation first.
        clickChunk(screen, 0, 0, 1);
        class_410 confirm = assertInstanceOf(class_410.class, client.field_1755);
        click(confirm, widget(confirm, "Unclaim"));
        assertSame(screen, client.field_1755);
        // The UNCLAIM request carries the id of the clicked claim.
        BiteForceClaimRequestPayload unclaim = claimRequests().get(claimRequests().size() - 1);
        assertEquals(Action.UNCLAIM, unclaim.action());
        assertEquals(own, unclaim.targetClaim());

        // Same bounds, but owned by Bob and not editable: the expand and claim buttons are
        // disabled, and a right click shows a message instead of a confirmation.
        deliverSnapshot(snapshot(2, true, false, List.of(new ClaimEntry(own, 0, 0, 15, 15, 2, false, false, "Theirs", "Bob"))));
        assertFalse(widget(screen, "Expand N").field_22763 || widget(screen, "Claim Chunk").field_22763);
        clickChunk(screen, 0, 0, 1);
        assertSame(screen, client.field_1755, "no confirmation for another's claim");
        assertTrue(texts(client.renderFrame(0, 0)).contains("Only the claim owner can unclaim it."));

        // A snapshot with protocol 3 is rejected: the stored state is cleared and the screen names
        // both versions.
        deliverSnapshot(snapshot(3, false, false, List.of()));
        assertNull(BiteForceClaimClientState.latest());
        assertTrue(texts(client.renderFrame(0, 0)).contains("Claim UI version mismatch (server 3, client 2)."));

        // A valid snapshot is stored first, so the null after disconnecting shows that the
        // disconnect, not the mismatch, cleared it.
        deliverSnapshot(snapshot(2, false, false, List.of()));
        client.method_18099();
        assertNull(BiteForceClaimClientState.latest(), "disconnecting clears the claim state");
    }

    @Test
    void claimCodecsCapClaimsAndFallBackToRefresh() {
        List<ClaimEntry> many = IntStream.range(0, 170).mapToObj(i -> new ClaimEntry(null, i, 0, i, 0, 0, false, false, null, "o")).toList();
        BiteForceClaimSnapshotPayload read = roundTrip(BiteForceClaimSnapshotPayload.CODEC, snapshot(2, false, false, many));
        // 170 claims are sent and 160 read back; a null id comes back as the zero UUID and a null
        // name as "".
        assertEquals(160, read.claims().size());
        assertEquals(new UUID(0L, 0L), read.claims().get(0).claimId());
        assertEquals("", read.claims().get(0).name());

        UUID id = UUID.randomUUID();
        assertEquals(new BiteForceClaimRequestPayload(Action.UNCLAIM, id),
                roundTrip(BiteForceClaimRequestPayload.CODEC, new BiteForceClaimRequestPayload(Action.UNCLAIM, id)));
        // The constructor replaces a null action with REFRESH.
        assertEquals(Action.REFRESH, new BiteForceClaimRequestPayload(null, null).action());
        // Decoding these two bytes also yields REFRESH.
        assertEquals(Action.REFRESH, decode(BiteForceClaimRequestPayload.CODEC, new byte[] {99, 0}).action());
    }

    // --- homes ---

    private void deliverHomes(boolean enabled, int max, List<HomeEntry> homes) {
        // The status text is left empty, while enabled and max feed the slot counter.
        server.deliver(BiteForceHomesSnapshotPayload.ID.id(),
                encode(BiteForceHomesSnapshotPayload.CODEC, new BiteForceHomesSnapshotPayload(enabled, max, "", homes)));
    }

    private static HomeEntry home(String name, String dimension) {
        // Every home shares these coordinates, so each location line reads "10, 64, -20" after the
        // dimension label.
        return new HomeEntry(name, "desc", false, dimension, 10, 64, -20);
    }

    @Test
    void homesScreenListsTheSnapshotAndTeleports() {
        join(BiteForceHomesRequestPayload.ID.id());
        class_490 inventory = openInventory();
        click(inventory, widget(inventory, "Homes"));
        BiteForceHomesScreen screen = assertInstanceOf(BiteForceHomesScreen.class, client.field_1755);
        // Opening the homes screen sends one request on the homes channel and nothing else.
        assertEquals(List.of(BiteForceHomesRequestPayload.ID.id()), server.received().stream().map(StandInServer.Received::channel).toList());

        deliverHomes(true, 5, List.of(home("my_base", "minecraft:overworld"), home("hub", "minecraft:the_nether"),
                home("mine", "custom:mining")));
        // Names are title-cased with underscores as spaces, so "my_base" shows as "My Base"; known
        // dimensions get labels, while "custom:mining" shows its path.
        List<String> shown = texts(client.renderFrame(0, 0));
        for (String expected : List.of("Loaded 3 homes.", "My Base", "Overworld  10, 64, -20", "Hub", "Nether  10, 64, -20",
                "mining  10, 64, -20", "3 / 5", "Click a home row.")) {
            assertTrue(shown.contains(expected), expected + " not in " + shown);
        }
        // Teleport and Delete stay disabled until a row is selected.
        assertFalse(widget(screen, "Teleport").field_22763 || widget(screen, "Delete").field_22763);
        clickText(screen, "My Base", 0);
        assertTrue(widget(screen, "Teleport").field_22763 && widget(screen, "Delete").field_22763);
        // Teleport runs "home" with the stored name, not the display name, and closes the screen.
        click(screen, widget(screen, "Teleport"));
        assertEquals(List.of("home my_base"), server.commands());
        assertNull(client.field_1755);
    }

    @Test
    void homesButtonsSlotsAndTheMissingChannel() {
        join(BiteForceHomesRequestPayload.ID.id());
        BiteForceHomesScreen screen = new BiteForceHomesScreen(null);
        client.method_1507(screen);
        List<HomeEntry> seven = IntStream.range(0, 7).mapToObj(i -> home("h" + i, "minecraft:the_end")).toList();
        // Integer.MAX_VALUE as the maximum reads "Unlimited"; of the seven homes five rows are
        // listed and "+2 more homes" covers the rest.
        deliverHomes(true, Integer.MAX_VALUE, seven);
        List<String> shown = texts(client.renderFrame(0, 0));
        assertTrue(shown.contains("+2 more homes") && shown.contains("7 / Unlimited"), shown.toString());
        // Rows are matched by their displayed name, so h1 is clicked as "H1".
        clickText(screen, "H1", 0);
        click(screen, widget(screen, "Delete"));
        assertEquals(List.of("delhome h1"), server.commands());

        client.method_1507(screen);
        deliverHomes(true, 0, seven);
        // A maximum of 0 reads "N/A" rather than a count.
        assertTrue(texts(client.renderFrame(0, 0)).contains("7 / N/A"));
        // Public Homes runs "phome", while Set Home runs nothing and instead opens chat prefilled
        // with "/sethome ".
        click(screen, widget(screen, "Public Homes"));
        assertEquals(List.of("delhome h1", "phome"), server.commands());
        client.method_1507(screen);
        click(screen, widget(screen, "Set Home"));
        assertEquals("/sethome ", assertInstanceOf(class_408.class, client.field_1755).originalChatText());

        client.method_18099();
        // Rejoining without the homes channel shows the fallback text and disables Refresh.
        join();
        client.method_1507(new BiteForceHomesScreen(null));
        screen = (BiteForceHomesScreen) client.field_1755;
        shown = texts(client.renderFrame(0, 0));
        assertTrue(shown.contains("BiteSuite homes data is not available on this server.") && shown.contains("Use /homes fallback."), shown.toString());
        assertFalse(widget(screen, "Refresh").field_22763);
    }

    @Test
    void homesCodecCapsEntriesAndTrimsTexts() {
        // 120 homes, each with a 60-character name padded by spaces and a null description.
        List<HomeEntry> many = IntStream.range(0, 120).mapToObj(i -> new HomeEntry("  " + "n".repeat(60) + "  ", null, true, "d", i, 0, 0)).toList();
        BiteForceHomesSnapshotPayload read = roundTrip(BiteForceHomesSnapshotPayload.CODEC, new BiteForceHomesSnapshotPayload(true, -3, null, many));
        // At most 100 are kept, in order, so the last kept has x 99; names are trimmed and cut to
        // 48 characters, null texts become "", and a negative maximum becomes 0.
        assertEquals(100, read.homes().size());
        assertEquals("n".repeat(48), read.homes().get(0).name());
        assertEquals("", read.homes().get(0).description());
        assertEquals(99, read.homes().get(99).x());
        assertEquals(0, read.maxHomes());
        assertEquals("", read.status());
    }

    // --- inventory toolbar and job boosters ---

    @Test
    void inventoryToolbarFollowsTheServerAndSendsCommands() {
        join();
        class_490 inventory = openInventory();
        List<class_339> buttons = widgets(inventory);
        // Nine toolbar buttons appear in this fixed order.
        assertEquals(List.of("Claim", "Homes", "Friends (0)", "Job: None", "Shop", "Vote", "Milestone", "Help", "Tutorial"),
                buttons.stream().map(b -> b.method_25369().getString()).toList());
        assertFalse(buttons.get(0).field_22763, "no claim channel on this server");
        // At GUI scale 1 and 800x450, the buttons sit in rows of three, 100 apart from x 252, and
        // the rows step 24 down from y 40.
        assertEquals(List.of(252, 352, 452), buttons.subList(0, 3).stream().map(class_339::method_46426).toList());
        assertEquals(List.of(40, 64, 88), List.of(buttons.get(0).method_46427(), buttons.get(3).method_46427(), buttons.get(6).method_46427()));

        // Both status payloads arrive here, but the labels change only after the next tick.
        server.deliver(BiteForceSocialStatusPayload.ID.id(), encode(BiteForceSocialStatusPayload.CODEC, new BiteForceSocialStatusPayload(12)));
        server.deliver(BiteForceJobStatusPayload.ID.id(), encode(BiteForceJobStatusPayload.CODEC, new BiteForceJobStatusPayload("Blacksmith")));
        assertEquals("Friends (0)", buttons.get(2).method_25369().getString());
        client.method_1574();
        assertEquals("Friends (12)", buttons.get(2).method_25369().getString());
        // Long job names are cut and end in "...", so "Blacksmith" shows as "Blacks...".
        assertEquals("Job: Blacks...", buttons.get(3).method_25369().getString());

        // At 80 wide the buttons collapse into one column at x 4 and 74 wide, and even "Friends
        // (12)" gets cut.
        inventory.method_25423(client, 80, 480);
        buttons = widgets(inventory);
        assertTrue(buttons.stream().allMatch(b -> b.method_46426() == 4 && b.method_25368() == 74), "one column on a narrow screen");
        assertEquals("Friends...", buttons.get(2).method_25369().getString());

        // Buttons from index 2 onward each run one command and close the inventory, so a new
        // inventory is opened for every click.
        for (int i = 2; i < 9; i++) {
            inventory = openInventory();
            click(inventory, widgets(inventory).get(i));
            assertNull(client.field_1755);
        }
        assertEquals(List.of("fl", "job", "shop", "vote", "milestone", "help", "tutorial"), server.commands());

        // "NONE" from the server is displayed as "None".
        server.deliver(BiteForceJobStatusPayload.ID.id(), encode(BiteForceJobStatusPayload.CODEC, new BiteForceJobStatusPayload("NONE")));
        inventory = openInventory();
        assertEquals("Job: None", widgets(inventory).get(3).method_25369().getString());
        client.method_18099();
        // After the disconnect and a tick, every toolbar button is disabled, including those that
        // only run commands.
        client.method_1574();
        assertTrue(widgets(inventory).stream().noneMatch(b -> b.field_22763), "disconnected: every button disabled");
    }

    private void deliverBoosters(List<BiteForceJobBoostersPayload.Entry> entries) {
        server.deliver(BiteForceJobBoostersPayload.ID.id(), encode(BiteForceJobBoostersPayload.CODEC, new BiteForceJobBoostersPayload(entries)));
    }

    @Test
    void inventoryDrawsTheJobBoostersBesideIt() {
        join();
        openInventory();
        // 3725 seconds shows as "1h 2m" with the seconds dropped; an empty job name reads "All
        // Jobs"; 2.0 prints as "2x" and 1.5 as "1.50x".
        deliverBoosters(List.of(new BiteForceJobBoostersPayload.Entry("p", "Mining", false, false, 2.0, 3725),
                new BiteForceJobBoostersPayload.Entry("g", "", true, true, 1.5, 45)));
        class_332 frame = client.renderFrame(0, 0);
        // (800 + 176) / 2 = 488 is the right edge of a 176-wide inventory centred in the 800-wide
        // GUI.
        assertTrue(text(frame.drawn(), "Job XP Boosters").x() > (800 + 176) / 2, "right of the inventory");
        List<String> shown = texts(frame);
        int at = shown.indexOf("Job XP Boosters");
        // The four lines directly follow the heading, two for each booster.
        assertEquals(List.of("Personal 2x Mining", "1h 2m remaining", "Guild 1.50x All Jobs", "45s remaining"), shown.subList(at + 1, at + 5));
        assertEquals(0xFFE7A0FF, text(frame.drawn(), "Guild 1.50x All Jobs").color());

        // An empty list removes the panel.
        deliverBoosters(List.of());
        assertFalse(texts(client.renderFrame(0, 0)).contains("Job XP Boosters"));
    }

    @Test
    void boosterEntriesAreClampedAndCapped() {
        // The first booster has a NaN multiplier and the rest 250, all with negative seconds and
        // null texts.
        List<BiteForceJobBoostersPayload.Entry> ten = IntStream.range(0, 10)
                .mapToObj(i -> new BiteForceJobBoostersPayload.Entry(null, null, false, false, i == 0 ? Double.NaN : 250.0, -5)).toList();
        BiteForceJobBoostersPayload read = roundTrip(BiteForceJobBoostersPayload.CODEC, new BiteForceJobBoostersPayload(ten));
        // Ten are sent and eight read back; NaN becomes 1.0, 250 is capped at 100, -5 seconds
        // becomes 0, a null source becomes "" and a null job becomes "All Jobs".
        assertEquals(8, read.entries().size());
        assertEquals(new BiteForceJobBoostersPayload.Entry("", "All Jobs", false, false, 1.0, 0), read.entries().get(0));
        assertEquals(100.0, read.entries().get(1).multiplier());
    }
}
