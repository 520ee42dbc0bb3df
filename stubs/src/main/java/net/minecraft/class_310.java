// Stand-in for Minecraft's MinecraftClient (class_310): made from the run args, it opens the window, sets the
// vanilla title, shows the loading overlay once and then the first screen (setScreen(null) with no world gives
// the title screen). It runs tasks, ticks, renders a frame into a recording DrawContext, and joins the stand-in
// server's world and disconnects from it. Nothing else of the game is here.
package net.minecraft;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.server.StandInServer;

public class class_310 {
    public static final String GAME_VERSION = "1.21.1";
    private static class_310 instance;

    /** currentScreen */
    public class_437 field_1755;
    /** world */
    public class_638 field_1687;
    /** player */
    public class_746 field_1724;
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    /** options */
    public final class_315 field_1690 = new class_315();
    /** gameRenderer */
    public final class_757 field_1773 = new class_757();
    /** inGameHud */
    public final class_329 field_1705;
    /** runDirectory */
    public final File field_1697;

    private final class_1041 window;
    private final class_3300 resourceManager = new class_3300();
    private final class_1060 textureManager = new class_1060();
    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private class_634 networkHandler;

    public class_310(class_542 args) {
        instance = this;
        this.field_1697 = args.gameDir.toFile();
        this.window = new class_1041(args.width, args.height);
        this.window.method_24286("Minecraft " + GAME_VERSION);
        this.field_1705 = new class_329(this);
        class_425.method_18819(this);
        new class_425(this).method_25394(new class_332(window.method_4486(), window.method_4502()), 0, 0, 0.0F);
        method_1507(null);
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    /** getWindow */
    public class_1041 method_22683() {
        return window;
    }

    /** getResourceManager */
    public class_3300 method_1478() {
        return resourceManager;
    }

    /** getTextureManager */
    public class_1060 method_1531() {
        return textureManager;
    }

    /** getNetworkHandler */
    public class_634 method_1562() {
        return networkHandler;
    }

    /** setScreen: with no world, null means the title screen */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        if (screen == null && field_1687 == null) {
            screen = new class_442();
        }
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    /** Runs the task now on the client thread when nothing is queued, else queues it for the next tick. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread && tasks.isEmpty()) {
            task.run();
        } else {
            synchronized (tasks) {
                tasks.add(task);
            }
        }
    }

    /** tick: queued tasks, the screen's tick and its after-tick event, then the end-of-tick event */
    public void method_1574() {
        Runnable task;
        while ((task = pollTask()) != null) {
            task.run();
        }
        class_437 screen = field_1755;
        if (screen != null) {
            screen.method_25393();
            screen.fabric_getAfterTickEvent().invoker().afterTick(screen);
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    private Runnable pollTask() {
        synchronized (tasks) {
            return tasks.poll();
        }
    }

    /** Renders one frame (the HUD when in a world, then the screen) and returns what was drawn. */
    public class_332 renderFrame(int mouseX, int mouseY) {
        class_332 context = new class_332(window.method_4486(), window.method_4502());
        if (field_1687 != null && field_1724 != null) {
            field_1705.method_1753(context, new class_9779());
        }
        if (field_1755 != null) {
            field_1755.method_25394(context, mouseX, mouseY, 0.0F);
        }
        return context;
    }

    /** Joins the stand-in server's world as the given player. */
    public void joinWorld(StandInServer server, UUID uuid, String name) {
        this.field_1687 = new class_638();
        this.field_1724 = new class_746(uuid, name, class_1068.method_4648(uuid));
        this.networkHandler = new class_634(server);
        this.networkHandler.addPlayerListEntry(new class_640(uuid, field_1724.method_52814()));
        method_1507(null);
    }

    /** disconnect */
    public void method_18099() {
        if (networkHandler != null) {
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(networkHandler, this);
        }
        networkHandler = null;
        field_1687 = null;
        field_1724 = null;
    }
}
