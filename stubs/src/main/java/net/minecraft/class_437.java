// Stand-in for Minecraft's Screen (class_437): children (widgets and other elements) that are drawn and
// take mouse and key input; init at the window's scaled size; ESC closes when method_25422 allows.
// It also carries what Fabric API adds to every screen: its button list and its after-tick event.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.event.Event;

public abstract class class_437 implements class_364 {
    /** title */
    protected final class_2561 field_22785;
    /** client */
    protected class_310 field_22787;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    /** textRenderer */
    protected class_327 field_22793;

    private final List<class_364> children = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;
    private Event<ScreenEvents.AfterTick> afterTick = ScreenEvents.newAfterTickEvent();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** getTitle */
    public class_2561 method_25440() {
        return field_22785;
    }

    /** init(client, width, height): clears the children, runs method_25426, then Fabric's AFTER_INIT */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        focused = null;
        afterTick = ScreenEvents.newAfterTickEvent();
        method_25426();
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }

    /** init */
    protected void method_25426() {
    }

    /** tick */
    public void method_25393() {
    }

    /** removed */
    public void method_25432() {
    }

    /** close */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** shouldPause */
    public boolean method_25421() {
        return true;
    }

    /** shouldCloseOnEsc */
    public boolean method_25422() {
        return true;
    }

    /** render: draws the widgets */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_364 child : List.copyOf(children)) {
            if (child instanceof class_339 widget) {
                widget.method_25394(context, mouseX, mouseY, delta);
            }
        }
    }

    /** renderPanoramaBackground */
    protected void method_57728(class_332 context, float delta) {
        context.method_25290(class_2960.method_60656("textures/gui/title/background/panorama_0.png"),
                0, 0, 0.0F, 0.0F, field_22789, field_22790, field_22789, field_22790);
    }

    /** renderInGameBackground */
    public void method_52752(class_332 context) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    /** addDrawableChild */
    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    /** remove */
    protected void method_37066(class_364 child) {
        children.remove(child);
        if (focused == child) {
            focused = null;
        }
    }

    /** children */
    public List<? extends class_364> method_25396() {
        return children;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                focused = child;
                dragging = button == 0;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        dragging = false;
        return focused != null && focused.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return focused != null && dragging && button == 0 && focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && method_25422()) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    /** Fabric API's Screens.getButtons: adding a button makes it a drawn, clickable child. */
    public List<class_339> fabric_getButtons() {
        return new AbstractList<>() {
            @Override
            public class_339 get(int index) {
                return children.stream().filter(class_339.class::isInstance).map(class_339.class::cast).toList().get(index);
            }

            @Override
            public int size() {
                return (int) children.stream().filter(class_339.class::isInstance).count();
            }

            @Override
            public void add(int index, class_339 button) {
                method_37063(button);
            }
        };
    }

    /** Fabric API's per-screen after-tick event, made anew at each init. */
    public Event<ScreenEvents.AfterTick> fabric_getAfterTickEvent() {
        return afterTick;
    }
}
