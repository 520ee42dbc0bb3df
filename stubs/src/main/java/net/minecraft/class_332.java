// Stand-in for Minecraft's DrawContext (class_332): nothing is rasterised; every fill, border, text,
// texture and tooltip is recorded, at its place after the matrix transform, so a test or a run can read
// what the screen shows.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_332 {
    public enum Kind { FILL, BORDER, TEXT, TEXTURE, TOOLTIP }

    /** One thing drawn: x/y/width/height in scaled screen pixels, colour (ARGB), text or texture. */
    public record Drawn(Kind kind, int x, int y, int width, int height, int color, String text, class_2960 texture) {
    }

    private final int width;
    private final int height;
    private final class_4587 matrices = new class_4587();
    private final List<Drawn> drawn = new ArrayList<>();

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public List<Drawn> drawn() {
        return Collections.unmodifiableList(drawn);
    }

    private void record(Kind kind, int x, int y, int w, int h, int color, String text, class_2960 texture) {
        int tx = Math.round(matrices.transformX(x));
        int ty = Math.round(matrices.transformY(y));
        drawn.add(new Drawn(kind, tx, ty, Math.round(w * matrices.scaleX()), Math.round(h * matrices.scaleY()), color, text, texture));
    }

    /** getMatrices */
    public class_4587 method_51448() {
        return matrices;
    }

    /** getScaledWindowWidth */
    public int method_51421() {
        return width;
    }

    /** getScaledWindowHeight */
    public int method_51443() {
        return height;
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        record(Kind.FILL, Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), color, null, null);
    }

    /** drawBorder */
    public void method_49601(int x, int y, int width, int height, int color) {
        record(Kind.BORDER, x, y, width, height, color, null, null);
    }

    /** enableScissor: the stand-in does not clip */
    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    /** disableScissor */
    public void method_44380() {
    }

    /** drawText(OrderedText) */
    public int method_51430(class_327 renderer, class_5481 text, int x, int y, int color, boolean shadow) {
        record(Kind.TEXT, x, y, renderer.width(text), renderer.field_2000, color, text.string(), null);
        return x + renderer.width(text);
    }

    /** drawText(String) */
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        return method_51430(renderer, class_2561.method_43470(text == null ? "" : text).method_30937(), x, y, color, shadow);
    }

    /** drawText(Text) */
    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51430(renderer, text.method_30937(), x, y, color, shadow);
    }

    /** drawTextWithShadow(String) */
    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        return method_51433(renderer, text, x, y, color, true);
    }

    /** drawTextWithShadow(Text) */
    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        return method_51439(renderer, text, x, y, color, true);
    }

    /** drawCenteredTextWithShadow */
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_51439(renderer, text, centerX - renderer.method_27525(text) / 2, y, color, true);
    }

    /** drawTooltip: the lines, each recorded at the cursor, one line height apart */
    public void method_51434(class_327 renderer, List<class_2561> lines, int x, int y) {
        for (int i = 0; i < lines.size(); i++) {
            class_2561 line = lines.get(i);
            record(Kind.TOOLTIP, x + 12, y - 12 + i * 10, renderer.method_27525(line), renderer.field_2000, 0xFFFFFFFF, line.getString(), null);
        }
    }

    /** drawTexture(id, x, y, u, v, width, height, textureWidth, textureHeight) */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        record(Kind.TEXTURE, x, y, width, height, 0xFFFFFFFF, null, texture);
    }

    /** drawTexture(id, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight) */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        record(Kind.TEXTURE, x, y, width, height, 0xFFFFFFFF, null, texture);
    }

    /** drawGuiTexture (a sprite of the GUI atlas) */
    public void method_52706(class_2960 sprite, int x, int y, int width, int height) {
        record(Kind.TEXTURE, x, y, width, height, 0xFFFFFFFF, null, sprite);
    }
}
