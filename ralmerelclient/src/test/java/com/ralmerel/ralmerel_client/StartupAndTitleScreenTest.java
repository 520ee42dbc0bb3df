package com.ralmerel.ralmerel_client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import com.ralmerel.ralmerel_client.client.Ralmerel_clientClient;
import com.ralmerel.ralmerel_client.client.core.BiteForceConfig;
import com.ralmerel.ralmerel_client.client.feature.servers.ServerPinningManager;
import com.ralmerel.ralmerel_client.client.feature.ui.GradientButtonWidget;
import com.ralmerel.ralmerel_client.client.feature.ui.LowRamWarningScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.glfw.GLFW;

import net.minecraft.class_1041;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_412;
import net.minecraft.class_425;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_542;
import net.minecraft.class_641;
import net.minecraft.class_642;

/** Start-up and title screen: window, server pinning, low-RAM warning, title buttons, background and logo. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartupAndTitleScreenTest {
    /**
     * Built once in start and shared by every ordered test; its current screen and window state
     * carry over between tests.
     */
    static class_310 client;
    /**
     * The mod's live config, so setters called here change what the running client does next.
     */
    static BiteForceConfig config;
    static Path serversFile;
    /**
     * Everything written to System.err while the client was being built, which test 4 searches for
     * the window-icon log lines.
     */
    static String startLog;

    /**
     * Runs once before any test. The servers list must be written before the client is made so
     * that it is already on disk when pinning runs on the first title screen.
     */
    @BeforeAll
    static void start() throws Exception {
        Path gameDir = StandInHost.boot();
        config = Ralmerel_clientClient.getInstance().getConfig();
        config.setResourcePackPolicy(BiteForceConfig.ResourcePackPolicy.DISABLED);
        serversFile = gameDir.resolve("servers.dat");
        // Seeds four entries. The host in "Old" differs only in case and the default port 25565.
        // "Beta" uses another port. "Old 2" is another host. Two entries carry icons, so test 2
        // can tell which icon the pinned entry keeps.
        Files.writeString(serversFile, "[" + server("Alpha", "alpha.example", null)
                + "," + server("Old", "PLAY.ExampleCraft.example:25565", new byte[] {1, 2, 3})
                + "," + server("Beta", "play.examplecraft.example:25566", null)
                + "," + server("Old 2", "play2.examplecraft.example", new byte[] {9}) + "]");

        // System.err is swapped only around the constructor, and the finally block restores it
        // even if construction throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            // At 854x480 the frames the tests assert on are 427x240, half size. The background and
            // overlay checks below rely on that size.
            client = new class_310(new class_542(gameDir, 854, 480));
        } finally {
            System.setErr(err);
        }
        startLog = log.toString();
        // The captured log is replayed to the real stderr so it still appears in the test output.
        err.print(startLog);
    }

    @Test
    @Order(1)
    void lowRamWarningOpensInsteadOfTheTitleScreenUntilProceed() {
        // The test JVM's heap is below the warning's threshold, so the client starts on the
        // warning. The last test shows that an 8000 MB heap skips it.
        LowRamWarningScreen warning = assertInstanceOf(LowRamWarningScreen.class, client.field_1755);
        // This option reads 0 while the warning is up and 5 after Proceed, as the assertion below
        // checks.
        assertEquals(0, client.field_1690.method_57702().method_41753());
        List<String> texts = StandInHost.texts(client.renderFrame(0, 0));
        assertTrue(texts.contains("Low RAM Warning"));
        // The value is maxMemory in whole MiB. For example, 4294967296 bytes / 1048576 = 4096,
        // shown as "Allocated RAM: 4096 MB".
        assertTrue(texts.contains("Allocated RAM: " + Runtime.getRuntime().maxMemory() / (1024L * 1024L) + " MB"), texts.toString());
        assertTrue(texts.contains("Recommended minimum: 8000 MB"));

        // Escape must not dismiss the warning; only Proceed leaves it.
        warning.method_25404(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertSame(warning, client.field_1755);

        StandInHost.click(warning, StandInHost.widget(warning, "Proceed"));
        assertInstanceOf(class_442.class, client.field_1755);
        assertEquals(5, client.field_1690.method_57702().method_41753());
        // Asking for no screen still leaves a title screen open.
        client.method_1507(null);
        assertInstanceOf(class_442.class, client.field_1755);
    }

    @Test
    @Order(2)
    void theFirstTitleScreenPinsTheServerOnceASession() throws Exception {
        // The first title screen, opened by Proceed in test 1, has already pinned the server. The
        // two entries for the pinned host are merged into one "ExampleCraft" entry at the top,
        // with no default port. That entry keeps the icon {1,2,3} from the first old entry, not
        // {9}. "Old 2" is gone, and "Beta" stays because its port is 25566.
        List<class_642> servers = servers();
        assertEquals(List.of("ExampleCraft", "Alpha", "Beta"), servers.stream().map(s -> s.field_3752).toList());
        assertEquals(List.of("play.examplecraft.example", "alpha.example", "play.examplecraft.example:25566"),
                servers.stream().map(s -> s.field_3761).toList());
        // The pinned entry's policy reflects the DISABLED policy set in start. Compare field_3768
        // when the policy is ENABLED in test 5.
        assertEquals(class_642.class_643.field_3764, servers.get(0).method_2990());
        assertArrayEquals(new byte[] {1, 2, 3}, servers.get(0).method_49306());

        // The file is rewritten after pinning and a new title screen is opened. The file is then
        // expected to be untouched, which shows pinning runs only once per session.
        String changed = "[" + server("Alpha", "alpha.example", null) + "]";
        Files.writeString(serversFile, changed);
        client.method_1507(new class_442());
        assertEquals(changed, Files.readString(serversFile));
    }

    @Test
    @Order(3)
    void pinningLeavesARightListAloneAndTakesTheConfiguredIcon() throws Exception {
        // A new manager with a fresh config runs pinning directly, so the once-a-session guard on
        // title screens does not apply.
        BiteForceConfig fresh = new BiteForceConfig();
        String right = "[" + server("ExampleCraft", "play.examplecraft.example:25565", null) + "," + server("Alpha", "alpha.example", null) + "]";
        Files.writeString(serversFile, right);
        new ServerPinningManager(fresh).ensureServerPinned();
        // A list that already starts with the pinned server is left byte for byte as it was, even
        // though that entry's address carries ":25565".
        assertEquals(right, Files.readString(serversFile));

        Files.writeString(serversFile, "[" + server("Alpha", "alpha.example", null) + ","
                + server("Old", "play.examplecraft.example", new byte[] {1}) + "]");
        // A configured icon replaces the icon {1} taken from the old entry.
        fresh.setServerIconBase64(Base64.getEncoder().encodeToString(new byte[] {7, 7}));
        new ServerPinningManager(fresh).ensureServerPinned();
        assertArrayEquals(new byte[] {7, 7}, servers().get(0).method_49306());
        assertEquals(class_642.class_643.field_3768, servers().get(0).method_2990());

        Files.writeString(serversFile, "[" + server("Alpha", "alpha.example", null) + "]");
        // An icon that is not valid base64 still pins the server, just with no icon. This also
        // leaves servers.dat as [ExampleCraft, Alpha].
        fresh.setServerIconBase64("not base64 %%%");
        new ServerPinningManager(fresh).ensureServerPinned();
        assertEquals(List.of("ExampleCraft", "Alpha"), servers().stream().map(s -> s.field_3752).toList());
        assertNull(servers().get(0).method_49306());
    }

    @Test
    @Order(4)
    void windowHasTheConfiguredTitleAndIconsWhateverTheGameSets() {
        class_1041 window = client.method_22683();
        // The title and the five icon sizes come from the mod at window creation, which is why the
        // icons are checked in the log captured during the constructor.
        assertEquals("ExampleCraft Client", GLFW.glfwGetWindowTitle(window.method_4490()));
        assertTrue(startLog.contains("Loaded 5 window icons:"), startLog);
        for (int size : new int[] {16, 32, 48, 128, 256}) {
            assertTrue(startLog.contains("- " + size + "x" + size + " pixels"), startLog);
        }

        config.setWindowTitle("RalmeRel Test");
        // The game sets its own multiplayer-style title here, yet the window shows the config's
        // new title. The configured title is therefore read when a title is set, not fixed at
        // start.
        window.method_24286("Minecraft 1.21.1 - Multiplayer (3rd-party Server)");
        assertEquals("RalmeRel Test", GLFW.glfwGetWindowTitle(window.method_4490()));
    }

    @Test
    @Order(5)
    void titleScreenHasJoinInsteadOfRealmsAndNoSingleplayerOrSplash() {
        // The join button's pinned entry takes this policy; see the field_3768 check at the end of
        // this test.
        config.setResourcePackPolicy(BiteForceConfig.ResourcePackPolicy.ENABLED);
        client.method_1507(new class_442());
        class_437 title = client.field_1755;
        List<String> labels = StandInHost.widgets(title).stream().map(w -> w.method_25369().getString()).toList();
        assertEquals(List.of("Multiplayer", "Options...", "Quit Game", "Join RalmeRel"), labels);
        class_339 join = assertInstanceOf(GradientButtonWidget.class, StandInHost.widget(title, "Join RalmeRel"));
        // The button is 200 wide on a 427-wide screen, so it is centred at (427 - 200) / 2 =
        // 113.5, truncated to 113.
        assertEquals(List.of(113, 156, 200, 20), List.of(join.method_46426(), join.method_46427(), join.method_25368(), join.method_25364()));

        class_332 frame = client.renderFrame(0, 0);
        // The label is drawn more than once; the first and last draws carry these two colours.
        List<Integer> joinColors = frame.drawn().stream().filter(d -> "Join RalmeRel".equals(d.text())).map(class_332.Drawn::color).toList();
        assertEquals(0xFFFFD700, joinColors.get(0));
        assertEquals(0xFFB8860B, joinColors.get(joinColors.size() - 1));
        assertFalse(StandInHost.texts(frame).contains("Also try Terraria!"));

        StandInHost.click(title, join);
        class_412 connect = assertInstanceOf(class_412.class, client.field_1755);
        // Joining goes straight to a connect screen for the pinned host on the default port, with
        // the server's entry info.
        assertEquals("play.examplecraft.example", connect.address().method_2952());
        assertEquals(25565, connect.address().method_2954());
        assertEquals("ExampleCraft", connect.info().field_3752);
        assertEquals("play.examplecraft.example", connect.info().field_3761);
        assertEquals(class_642.class_643.field_3768, connect.info().method_2990());
    }

    @Test
    @Order(6)
    void titleBackgroundFileInTheConfigDirIsDrawnOverTheWholeScreen() throws Exception {
        // A file at this place under the game directory overrides the default background. The
        // finally block deletes it, because test 7 expects the relative name to find no file.
        Path file = StandInHost.gameDir.resolve("config/ralmerel-client/title-background.png");
        png(file, 64, 36);
        try {
            class_2960 drawn = titleBackground();
            assertEquals("minecraft", drawn.method_12836());
            // A file-based background is registered as a texture in the "minecraft" namespace. Its
            // width, 64, shows that this file was the one loaded.
            assertEquals(64, client.method_1531().method_4619(drawn).method_4525().method_4307());
        } finally {
            Files.delete(file);
        }
    }

    @Test
    @Order(7)
    void titleBackgroundFallsBackFromAbsoluteFileToNamedTextureToDefault() throws Exception {
        Path absolute = Files.createTempFile("background", ".png");
        png(absolute, 32, 18);
        // An absolute path is used as it stands, so the 32-pixel image outside the game directory
        // is shown.
        config.setTitleBackgroundFile(absolute.toString());
        assertEquals(32, client.method_1531().method_4619(titleBackground()).method_4525().method_4307());

        // The relative name no longer exists, since test 6 deleted it, so the named texture is
        // tried next.
        config.setTitleBackgroundFile("title-background.png");
        config.setTitleBackgroundTexture("ralmerel_client:textures/gui/title/edition.png");
        assertEquals("ralmerel_client:textures/gui/title/edition.png", titleBackground().toString());
        config.setTitleBackgroundTexture("ralmerel_client:textures/gui/title/missing.png");
        // A texture that cannot be found, or a string that is not a valid identifier, falls back
        // to the mod's default background.
        assertEquals("ralmerel_client:textures/gui/title/background.png", titleBackground().toString());
        config.setTitleBackgroundTexture("Not An Identifier!");
        assertEquals("ralmerel_client:textures/gui/title/background.png", titleBackground().toString());
    }

    @Test
    @Order(8)
    void logoReplacesMinecraftLogoOnTitleScreenAndLoadingOverlay() {
        client.method_1507(new class_442());
        List<class_332.Drawn> title = textures(client.renderFrame(0, 0));
        // No vanilla title textures are drawn, whether the logo or the edition banner.
        assertTrue(title.stream().noneMatch(d -> d.texture().toString().startsWith("minecraft:textures/gui/title/")));
        class_332.Drawn logo = title.stream()
                .filter(d -> d.texture().toString().equals("ralmerel_client:textures/gui/title/logo.png")).findFirst().orElseThrow();
        // The logo is 256 wide on a 427-wide screen, so x = (427 - 256) / 2 = 85.5, truncated to
        // 85.
        assertEquals(List.of(85, 30, 256, 72), List.of(logo.x(), logo.y(), logo.width(), logo.height()));
        assertTrue(title.stream().noneMatch(d -> d.texture().method_12832().endsWith("edition.png")));

        // The overlay is drawn into a frame of the same 427x240 size as the client's frames.
        class_332 overlay = new class_332(427, 240);
        new class_425(client).method_25394(overlay, 0, 0, 0.0F);
        List<class_332.Drawn> drawn = textures(overlay);
        // The loading overlay draws exactly one texture, and it is the mod's logo.
        assertEquals(1, drawn.size());
        assertEquals("ralmerel_client:textures/gui/title/logo.png", drawn.get(0).texture().toString());
        assertEquals(List.of(106, 90, 213, 60), List.of(drawn.get(0).x(), drawn.get(0).y(), drawn.get(0).width(), drawn.get(0).height()));
    }

    @Test
    void withAnEightGigabyteHeapTheTitleScreenOpensDirectly() throws Exception {
        Path gameDir = Files.createTempDirectory("ralmerel-8g");
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        // G1 reports the whole -Xmx as the heap limit (the serial collector reports less)
        Process process = new ProcessBuilder(java, "-Xmx8000m", "-XX:+UseG1GC",
                "-javaagent:" + Path.of("../stubs/target/stubs-1.0.0.jar").toAbsolutePath(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main", "--gameDir", gameDir.toString())
                .redirectErrorStream(true).start();
        // Reading the output to its end first keeps the child from blocking on a full pipe.
        // waitFor then only has to confirm that it exited within 60 seconds.
        String output = new String(process.getInputStream().readAllBytes());
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        // The child opened the title screen directly, with no low-RAM warning, and logged its join
        // button.
        assertTrue(output.contains("(net.minecraft.class_442)"), output);
        assertTrue(output.contains("Button: \"Join RalmeRel\""), output);
    }

    /**
     * Opens a new title screen and renders it. It checks that no panorama is drawn and that the
     * first texture covers the whole 427x240 frame, then returns that texture's identifier.
     */
    private static class_2960 titleBackground() {
        client.method_1507(new class_442());
        List<class_332.Drawn> drawn = textures(client.renderFrame(0, 0));
        assertTrue(drawn.stream().noneMatch(d -> d.texture().method_12832().contains("panorama")));
        class_332.Drawn background = drawn.get(0);
        assertEquals(List.of(0, 0, 427, 240), List.of(background.x(), background.y(), background.width(), background.height()));
        return background.texture();
    }

    private static List<class_332.Drawn> textures(class_332 frame) {
        return frame.drawn().stream().filter(d -> d.kind() == class_332.Kind.TEXTURE).toList();
    }

    /**
     * Builds a new list bound to the client, loads it, and copies its entries in order so that
     * tests can compare names and addresses.
     */
    private static List<class_642> servers() {
        class_641 list = new class_641(client);
        list.method_2981();
        List<class_642> servers = new ArrayList<>();
        for (int i = 0; i < list.method_2984(); i++) {
            servers.add(list.method_2982(i));
        }
        return servers;
    }

    /**
     * Builds one servers.dat entry as JSON text, with no escaping, so names and addresses must not
     * contain quotes. The icon key is left out when icon is null.
     */
    private static String server(String name, String address, byte[] icon) {
        return "{\"name\":\"" + name + "\",\"ip\":\"" + address + "\",\"resourcePackPolicy\":\"field_3767\""
                + (icon == null ? "" : ",\"icon\":\"" + Base64.getEncoder().encodeToString(icon) + "\"") + "}";
    }

    private static void png(Path file, int width, int height) throws IOException {
        Files.createDirectories(file.getParent());
        // A blank, transparent ARGB image; the tests look only at its width.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", file.toFile());
    }
}
