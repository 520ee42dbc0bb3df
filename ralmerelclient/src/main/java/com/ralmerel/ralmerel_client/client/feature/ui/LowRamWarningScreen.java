/*
 * Warning screen shown in front of nextScreen that reports the JVM's maximum heap against the
 * recommended minimum from StartupRamWarningGate, with a single Proceed button. Proceed marks the
 * gate acknowledged, then switches to nextScreen. During setup, a positive menu blur value is
 * saved and forced to 0, and method_25432 writes the saved value back; forcedMenuBlurOff limits
 * each restore to one per forcing.
 */
package com.ralmerel.ralmerel_client.client.feature.ui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7172;

@Environment(EnvType.CLIENT)
public class LowRamWarningScreen extends class_437 {
    private final class_437 nextScreen;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private long allocatedRamMb;
    private long minRecommendedRamMb;
    /**
     * previousMenuBlur holds the value read before forcing. forcedMenuBlurOff is true only when
     * this screen changed the option, so a restore never overwrites a value the screen left alone.
     */
    private Integer previousMenuBlur;
    private boolean forcedMenuBlurOff;

    public LowRamWarningScreen(class_437 nextScreen) {
        super(class_2561.method_43470("Low RAM Warning"));
        this.nextScreen = nextScreen;
    }

    @Override
    protected void method_25426() {
        // The values are read at setup, so the text shows the figures from the latest method_25426
        // call.
        this.allocatedRamMb = StartupRamWarningGate.getAllocatedRamMb();
        this.minRecommendedRamMb = StartupRamWarningGate.getMinimumRecommendedRamMb();
        ralmerel_forceMenuBlurOff();

        // The panel width is capped at 660 and keeps a 20-pixel margin on each side of narrow
        // windows. Example: width 500 gives a 460-pixel panel at x 20.
        this.panelWidth = Math.min(this.field_22789 - 40, 660);
        this.panelHeight = 126;
        this.panelX = (this.field_22789 - this.panelWidth) / 2;
        this.panelY = (this.field_22790 / 2) - 82;

        int buttonWidth = 140;
        int buttonHeight = 20;
        int buttonX = (this.field_22789 / 2) - (buttonWidth / 2);
        int buttonY = this.panelY + this.panelHeight + 16;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Proceed"), button -> {
            // Acknowledging before the switch makes shouldIntercept return false from then on.
            StartupRamWarningGate.acknowledge();
            if (this.field_22787 != null) {
                this.field_22787.method_1507(this.nextScreen);
            }
        }).method_46434(buttonX, buttonY, buttonWidth, buttonHeight).method_46431());
    }

    @Override
    public void method_25432() {
        ralmerel_restoreMenuBlur();
        super.method_25432();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (this.field_22787 != null && this.field_22787.field_1773 != null) {
            this.field_22787.field_1773.method_3207();
        }
        if (this.field_22787 != null && this.field_22787.field_1687 == null) {
            this.method_57728(context, delta);
        } else {
            this.method_52752(context);
        }

        // The whole screen is dimmed first, then an opaque panel is drawn with a 1-pixel border
        // built from four thin rectangles (top, bottom, left, right).
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x77000000);
        context.method_25294(this.panelX, this.panelY, this.panelX + this.panelWidth, this.panelY + this.panelHeight, 0xF0101010);
        context.method_25294(this.panelX, this.panelY, this.panelX + this.panelWidth, this.panelY + 1, 0xFF8A8A8A);
        context.method_25294(this.panelX, this.panelY + this.panelHeight - 1, this.panelX + this.panelWidth, this.panelY + this.panelHeight, 0xFF8A8A8A);
        context.method_25294(this.panelX, this.panelY, this.panelX + 1, this.panelY + this.panelHeight, 0xFF8A8A8A);
        context.method_25294(this.panelX + this.panelWidth - 1, this.panelY, this.panelX + this.panelWidth, this.panelY + this.panelHeight, 0xFF8A8A8A);

        int textCenterX = this.field_22789 / 2;
        int titleY = this.panelY + 14;

        context.method_27534(this.field_22793, this.field_22785, textCenterX, titleY, 0xFFFFAA00);
        context.method_27534(this.field_22793, class_2561.method_43470("Allocated RAM: " + allocatedRamMb + " MB"), textCenterX, titleY + 26, 0xFFFFFFFF);
        context.method_27534(this.field_22793, class_2561.method_43470("Recommended minimum: " + minRecommendedRamMb + " MB"), textCenterX, titleY + 42, 0xFFFFFFFF);
        context.method_27534(this.field_22793, class_2561.method_43470("Running below this can cause loading issues or stutter."), textCenterX, titleY + 60, 0xFFE6E6E6);

        // Drawn last so the Proceed button sits above the panel.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    private void ralmerel_forceMenuBlurOff() {
        // Returns early when already forced, so a repeated setup cannot record the forced 0 as the
        // previous value.
        if (this.forcedMenuBlurOff || this.field_22787 == null || this.field_22787.field_1690 == null) {
            return;
        }

        class_7172<Integer> menuBlurOption = this.field_22787.field_1690.method_57702();
        Integer currentValue = menuBlurOption.method_41753();
        if (currentValue == null) {
            return;
        }

        this.previousMenuBlur = currentValue;
        // Only a positive value is forced. A value of 0 is left untouched, and the flag stays
        // false so restore does nothing.
        if (currentValue > 0) {
            menuBlurOption.method_41748(0);
            this.forcedMenuBlurOff = true;
        }
    }

    private void ralmerel_restoreMenuBlur() {
        if (!this.forcedMenuBlurOff || this.field_22787 == null || this.field_22787.field_1690 == null || this.previousMenuBlur == null) {
            return;
        }

        this.field_22787.field_1690.method_57702().method_41748(this.previousMenuBlur);
        // Both fields are cleared so a later forcing starts fresh.
        this.forcedMenuBlurOff = false;
        this.previousMenuBlur = null;
    }
}
