// Stand-in for Minecraft's Window (class_1041): a real GLFW window made through LWJGL, with no client API
// (nothing is rendered into it); with no display it uses GLFW's null platform. The GUI scale is the
// largest one that keeps the scaled size at 320x240 or more, as the game's automatic scale does.
package net.minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

public final class class_1041 {
    private static boolean glfwReady;

    /** handle */
    private long field_5187;
    private final int width;
    private final int height;
    private final int scaleFactor;

    public class_1041(int width, int height) {
        if (!glfwReady) {
            GLFWErrorCallback.createPrint(System.err).set();
            if (System.getenv("DISPLAY") == null && System.getenv("WAYLAND_DISPLAY") == null) {
                GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_NULL);
            }
            if (!GLFW.glfwInit()) {
                throw new IllegalStateException("Unable to initialize GLFW");
            }
            glfwReady = true;
        }
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        this.field_5187 = GLFW.glfwCreateWindow(width, height, "", 0L, 0L);
        if (field_5187 == 0L) {
            throw new IllegalStateException("Unable to create the GLFW window");
        }
        this.width = width;
        this.height = height;
        int scale = 1;
        while (width / (scale + 1) >= 320 && height / (scale + 1) >= 240) {
            scale++;
        }
        this.scaleFactor = scale;
    }

    /** getHandle */
    public long method_4490() {
        return field_5187;
    }

    /** setTitle */
    public void method_24286(String title) {
        GLFW.glfwSetWindowTitle(field_5187, title);
    }

    /** getScaledWidth */
    public int method_4486() {
        return width / scaleFactor;
    }

    /** getScaledHeight */
    public int method_4502() {
        return height / scaleFactor;
    }

    public void close() {
        GLFW.glfwDestroyWindow(field_5187);
        field_5187 = 0L;
    }
}
