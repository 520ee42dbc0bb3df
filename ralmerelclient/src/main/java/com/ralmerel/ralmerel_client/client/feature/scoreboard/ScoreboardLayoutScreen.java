/*
 * Full-screen editor for the sidebar scoreboard's position and size, with every change stored in
 * ScoreboardLayoutManager's shared state. Each render recomputes the default bounds for the active
 * sidebar objective and resolves them into the current layout, which mouse presses then hit-test:
 * a press on the bottom-right corner starts a resize, and a press elsewhere inside the box starts
 * a move. Drags write the offset or scale straight into the manager, while release, the enable
 * toggle and method_25419 call persist. Edit mode is switched on in method_25426 and off in both
 * method_25419 and method_25432.
 */
package com.ralmerel.ralmerel_client.client.feature.scoreboard;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ScoreboardLayoutScreen extends class_437 {

    /**
     * Drawn size of the corner handle; the clickable area is larger, see method_25402.
     */
    private static final int HANDLE_SIZE = 8;
    private static final int MIN_DRAG_HIT_SIZE = 12;

    private final class_437 parent;
    private class_4185 enabledButton;

    /**
     * Never both true: startDrag and startResize each set one flag and clear the other, and a left
     * release clears both.
     */
    private boolean dragging;
    private boolean resizing;
    /**
     * Anchor captured at press time. Drag updates are computed from total movement since this
     * point, not from per-event deltas, so rounding does not accumulate.
     */
    private double dragStartX;
    private double dragStartY;
    private int dragStartOffsetX;
    private int dragStartOffsetY;
    private float dragStartScale;

    /**
     * Refreshed every frame by updateBounds. A null currentBounds disables hit-testing and shows
     * the no-sidebar message.
     */
    private ScoreboardLayoutManager.ScoreboardBounds defaultBounds;
    private ScoreboardLayoutManager.LayoutBounds currentBounds;

    public ScoreboardLayoutScreen(class_437 parent) {
        super(class_2561.method_43470("Scoreboard Layout"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Loading happens first so the enable button's label reflects the stored setting.
        ScoreboardLayoutManager.ensureLoaded();
        ScoreboardLayoutManager.setEditMode(true);

        int bottomY = this.field_22790 - 28;

        this.enabledButton = this.method_37063(
                class_4185.method_46430(getEnabledButtonText(), button -> {
                    ScoreboardLayoutManager.setEnabled(!ScoreboardLayoutManager.isEnabled());
                    button.method_25355(getEnabledButtonText());
                    ScoreboardLayoutManager.persist();
                })
                        .method_46434(8, 8, 130, 20)
                        .method_46431()
        );

        // Reset and Done share one row, 4 pixels apart around the centre: Reset spans from half
        // the width minus 102 to minus 2, and Done from plus 2 to plus 102.
        this.method_37063(
                class_4185.method_46430(class_2561.method_43470("Reset"), button -> {
                    // Reset does not persist by itself; the result is saved on the next drag
                    // release, toggle or method_25419. The label is re-read so it matches whatever
                    // isEnabled now reports.
                    ScoreboardLayoutManager.resetToDefault();
                    this.enabledButton.method_25355(getEnabledButtonText());
                })
                        .method_46434(this.field_22789 / 2 - 102, bottomY, 100, 20)
                        .method_46431()
        );

        this.method_37063(
                class_4185.method_46430(class_2561.method_43470("Done"), button -> this.method_25419())
                        .method_46434(this.field_22789 / 2 + 2, bottomY, 100, 20)
                        .method_46431()
        );
    }

    @Override
    public void method_25419() {
        ScoreboardLayoutManager.setEditMode(false);
        ScoreboardLayoutManager.persist();
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25432() {
        // Clears edit mode without persisting, so edit mode is never left on after removal, even
        // if method_25419 was not the path taken.
        ScoreboardLayoutManager.setEditMode(false);
        super.method_25432();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only left presses act, and only with a resolved layout and the override enabled. Because
        // this check runs before super, a left press inside the box starts a gesture instead of
        // reaching any widget there.
        if (button == 0 && currentBounds != null && ScoreboardLayoutManager.isEnabled()) {
            // The hit area is max(8, 12) = 12 pixels square, larger than the 8-pixel handle drawn
            // in method_25394. It is tested before the body, so a corner press resizes rather than
            // moves.
            int handle = Math.max(HANDLE_SIZE, MIN_DRAG_HIT_SIZE);
            int handleLeft = currentBounds.x() + currentBounds.width() - handle;
            int handleTop = currentBounds.y() + currentBounds.height() - handle;

            if (contains(mouseX, mouseY, handleLeft, handleTop, handle, handle)) {
                startResize(mouseX, mouseY);
                return true;
            }

            if (contains(mouseX, mouseY, currentBounds.x(), currentBounds.y(), currentBounds.width(), currentBounds.height())) {
                startDrag(mouseX, mouseY);
                return true;
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // The event is consumed even when resizing with a null defaultBounds, in which case
        // nothing changes.
        if (button == 0 && (dragging || resizing)) {
            if (dragging) {
                // The new offset is the start offset plus the rounded total movement. Example:
                // start offset 10, press at x 100, cursor now at 134.6, giving 10 + 35 = 45.
                int offsetX = dragStartOffsetX + (int) Math.round(mouseX - dragStartX);
                int offsetY = dragStartOffsetY + (int) Math.round(mouseY - dragStartY);
                ScoreboardLayoutManager.setOffset(offsetX, offsetY);
            } else if (resizing && defaultBounds != null) {
                // Scale grows with the larger cursor movement relative to the default width
                double cursorDelta = Math.max(mouseX - dragStartX, mouseY - dragStartY);
                // The base is floored at 80 so a narrow board does not scale too fast. Example:
                // default width 120, start scale 1.0, cursor 30 right and 12 down gives
                // cursorDelta 30 and scale 1.0 + 30/120 = 1.25; moving up and left gives a
                // negative delta and shrinks the board.
                double sizeBase = Math.max(80.0, defaultBounds.width());
                float nextScale = dragStartScale + (float) (cursorDelta / sizeBase);
                ScoreboardLayoutManager.setScale(nextScale);
            }

            return true;
        }

        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Either gesture ends here, and the layout is saved once per gesture rather than on every
        // drag event.
        if (button == 0 && (dragging || resizing)) {
            dragging = false;
            resizing = false;
            ScoreboardLayoutManager.persist();
            return true;
        }

        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        // Bounds are computed before drawing and reused by the mouse handlers, so hit-tests use
        // the layout from the last rendered frame.
        updateBounds(context);

        context.method_27535(
                this.field_22793,
                class_2561.method_43470("Drag scoreboard to move. Drag corner to resize."),
                8,
                34,
                0xFFE0E0E0
        );
        context.method_27535(
                this.field_22793,
                class_2561.method_43470("Scale: " + String.format("%.2fx", ScoreboardLayoutManager.getScale())),
                8,
                48,
                0xFFBFBFBF
        );

        // When disabled, only text is drawn and method_25402 ignores the box, so nothing can be
        // moved until the toggle is turned back on.
        if (!ScoreboardLayoutManager.isEnabled()) {
            context.method_27535(
                    this.field_22793,
                    class_2561.method_43470("Scoreboard layout override disabled."),
                    8,
                    62,
                    0xFFFF7A7A
            );
            return;
        }

        if (currentBounds == null) {
            context.method_27535(
                    this.field_22793,
                    class_2561.method_43470("No sidebar scoreboard is currently active."),
                    8,
                    62,
                    0xFFFFC46B
            );
            return;
        }

        int x = currentBounds.x();
        int y = currentBounds.y();
        int w = currentBounds.width();
        int h = currentBounds.height();

        // A translucent fill with an opaque outline marks the board, then an 8-pixel square handle
        // is drawn flush with its bottom-right corner.
        context.method_25294(x, y, x + w, y + h, 0x2A4FC3F7);
        context.method_49601(x, y, w, h, 0xFF4FC3F7);

        int handleLeft = x + w - HANDLE_SIZE;
        int handleTop = y + h - HANDLE_SIZE;
        context.method_25294(handleLeft, handleTop, x + w, y + h, 0xFFE4F2FF);
        context.method_49601(handleLeft, handleTop, HANDLE_SIZE, HANDLE_SIZE, 0xFF2A7EBB);
    }

    private void updateBounds(class_332 context) {
        if (this.field_22787 == null) {
            defaultBounds = null;
            currentBounds = null;
            return;
        }

        defaultBounds = ScoreboardLayoutManager.computeDefaultBounds(
                context,
                ScoreboardLayoutManager.findActiveSidebarObjective(this.field_22787),
                this.field_22793
        );
        currentBounds = ScoreboardLayoutManager.resolveLayout(defaultBounds);
    }

    private void startDrag(double mouseX, double mouseY) {
        dragging = true;
        resizing = false;
        dragStartX = mouseX;
        dragStartY = mouseY;
        dragStartOffsetX = ScoreboardLayoutManager.getOffsetX();
        dragStartOffsetY = ScoreboardLayoutManager.getOffsetY();
    }

    private void startResize(double mouseX, double mouseY) {
        resizing = true;
        dragging = false;
        dragStartX = mouseX;
        dragStartY = mouseY;
        dragStartScale = ScoreboardLayoutManager.getScale();
    }

    private class_2561 getEnabledButtonText() {
        return class_2561.method_43470(ScoreboardLayoutManager.isEnabled() ? "Scoreboard: On" : "Scoreboard: Off");
    }

    /**
     * Both edges are inclusive: a box at x 10 with width 20 accepts x from 10 through 30.
     */
    private static boolean contains(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }
}
