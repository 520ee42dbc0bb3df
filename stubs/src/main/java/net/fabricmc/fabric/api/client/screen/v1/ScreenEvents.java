// Stand-in for Fabric API's ScreenEvents: after a screen's init, and after each tick of one screen.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = EventFactory.createArrayBacked(AfterInit.class, listeners -> (client, screen, width, height) -> {
        for (AfterInit listener : listeners) {
            listener.afterInit(client, screen, width, height);
        }
    });

    private ScreenEvents() {
    }

    public static Event<AfterTick> afterTick(class_437 screen) {
        return screen.fabric_getAfterTickEvent();
    }

    /** A screen's own after-tick event, made anew at each init of it. */
    public static Event<AfterTick> newAfterTickEvent() {
        return EventFactory.createArrayBacked(AfterTick.class, listeners -> screen -> {
            for (AfterTick listener : listeners) {
                listener.afterTick(screen);
            }
        });
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface AfterTick {
        void afterTick(class_437 screen);
    }
}
