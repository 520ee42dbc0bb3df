/*
 * Sets the game window's title and icons directly through GLFW from the mod config. apply() first
 * checks that the client, its window and a non-zero native handle exist. It then sets the title
 * and icons and marks itself done only if both steps return without throwing, so a failed attempt
 * can be retried. Each configured icon path is read from the classpath, decoded by STB into RGBA
 * pixels, gathered into one GLFW image array and passed to glfwSetWindowIcon. Every decoded pixel
 * buffer is freed afterwards.
 */
package com.ralmerel.ralmerel_client.client.feature.window;

import com.ralmerel.ralmerel_client.client.core.BiteForceConfig;
import com.ralmerel.ralmerel_client.client.core.BiteForceLogger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1041;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.stb.STBImage;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

/**
 * Handles window title and icon customization via GLFW
 */
@Environment(EnvType.CLIENT)
public class WindowCustomizer {
    
    private final BiteForceConfig config;
    /**
     * One-shot guard; it is set only after both the title and icon steps return without an
     * exception.
     */
    private boolean hasApplied = false;
    
    public WindowCustomizer(BiteForceConfig config) {
        this.config = config;
    }
    
    /**
     * Apply window title and icons
     */
    public void apply() {
        if (hasApplied) {
            BiteForceLogger.debug("Window customizations already applied");
            return;
        }
        
        class_310 client = class_310.method_1551();
        if (client == null) {
            BiteForceLogger.warn("MinecraftClient not available for window customization");
            return;
        }
        
        class_1041 window = client.method_22683();
        if (window == null) {
            BiteForceLogger.warn("Window not available for customization");
            return;
        }
        
        long windowHandle = window.method_4490();
        // A zero handle means there is no native window yet, so nothing is attempted and the guard
        // stays unset.
        if (windowHandle == 0) {
            BiteForceLogger.warn("Window handle not valid");
            return;
        }
        
        try {
            applyTitle(windowHandle);
            applyIcon(windowHandle);
            
            hasApplied = true;
            BiteForceLogger.info("Window customizations applied successfully");
        } catch (Exception e) {
            BiteForceLogger.error("Failed to apply window customizations", e);
        }
    }
    
    /**
     * Set the window title
     */
    private void applyTitle(long windowHandle) {
        String title = config.getWindowTitle();
        // A null or empty configured title leaves the current window title as it is.
        if (title != null && !title.isEmpty()) {
            GLFW.glfwSetWindowTitle(windowHandle, title);
            BiteForceLogger.debug("Set window title to: {}", title);
        }
    }
    
    /**
     * Set the window icon(s)
     */
    private void applyIcon(long windowHandle) {
        List<String> iconPaths = config.getWindowIconPaths();
        if (iconPaths == null || iconPaths.isEmpty()) {
            BiteForceLogger.debug("No icon paths configured");
            return;
        }
        
        // Declared outside the try so the finally block can free every buffer that decoded
        // successfully, even if a later step throws.
        List<LoadedIcon> loadedIcons = new ArrayList<>();
        
        try {
            for (String path : iconPaths) {
                // Each path is handled on its own, so a missing or corrupt file is logged at debug
                // level and skipped without dropping the other icons.
                try {
                    LoadedIcon icon = loadIcon(path);
                    if (icon != null) {
                        loadedIcons.add(icon);
                        BiteForceLogger.debug("Loaded icon: {} ({}x{})", path, icon.width, icon.height);
                    }
                } catch (Exception e) {
                    BiteForceLogger.debug("Could not load icon {}: {}", path, e.getMessage());
                }
            }
            
            if (loadedIcons.isEmpty()) {
                BiteForceLogger.warn("No icons could be loaded from configured paths");
                return;
            }
            
            // Log all loaded icons
            BiteForceLogger.info("Loaded {} window icons:", loadedIcons.size());
            for (LoadedIcon icon : loadedIcons) {
                BiteForceLogger.info("  - {}x{} pixels", icon.width, icon.height);
            }
            
            // Create GLFW image buffer
            try (MemoryStack stack = MemoryStack.stackPush()) {
                // Allocated on the thread's MemoryStack and released when this block ends. GLFW
                // copies the image data during glfwSetWindowIcon, so releasing the buffers
                // afterwards is allowed.
                GLFWImage.Buffer imageBuffer = GLFWImage.malloc(loadedIcons.size(), stack);
                
                for (int i = 0; i < loadedIcons.size(); i++) {
                    LoadedIcon icon = loadedIcons.get(i);
                    // Moving the position selects struct entry i, and the following setters write
                    // into that entry.
                    imageBuffer.position(i);
                    imageBuffer.width(icon.width);
                    imageBuffer.height(icon.height);
                    imageBuffer.pixels(icon.pixels);
                }
                
                // Rewinds to the first entry so GLFW reads all loadedIcons.size() images from the
                // start of the array.
                imageBuffer.position(0);
                
                GLFW.glfwSetWindowIcon(windowHandle, imageBuffer);
                BiteForceLogger.debug("Applied {} icon(s) to window", loadedIcons.size());
            }
        } finally {
            // Free all loaded icon buffers
            for (LoadedIcon icon : loadedIcons) {
                if (icon.pixels != null) {
                    STBImage.stbi_image_free(icon.pixels);
                }
            }
        }
    }
    
    /**
     * Load an image from resources
     */
    private LoadedIcon loadIcon(String resourcePath) throws IOException {
        // The path is resolved relative to the class loader root, so it must not start with a
        // slash. A null stream means the resource is absent.
        try (InputStream is = WindowCustomizer.class.getClassLoader().getResourceAsStream(resourcePath)) {
            if (is == null) {
                BiteForceLogger.debug("Icon resource not found: {}", resourcePath);
                return null;
            }
            
            // STB needs a direct, off-heap buffer, so the bytes are copied into memory from
            // memAlloc. The flip makes position 0 and limit the data length.
            byte[] imageData = is.readAllBytes();
            ByteBuffer imageBuffer = MemoryUtil.memAlloc(imageData.length);
            imageBuffer.put(imageData);
            imageBuffer.flip();
            
            try (MemoryStack stack = MemoryStack.stackPush()) {
                IntBuffer widthBuf = stack.mallocInt(1);
                IntBuffer heightBuf = stack.mallocInt(1);
                IntBuffer channelsBuf = stack.mallocInt(1);
                
                // Load with 4 channels (RGBA)
                ByteBuffer pixels = STBImage.stbi_load_from_memory(
                    imageBuffer, widthBuf, heightBuf, channelsBuf, 4);
                
                // The encoded bytes are freed right after decoding, whether or not decoding
                // succeeded.
                MemoryUtil.memFree(imageBuffer);
                
                if (pixels == null) {
                    BiteForceLogger.warn("Failed to decode icon: {} - {}", 
                        resourcePath, STBImage.stbi_failure_reason());
                    return null;
                }
                
                // The caller owns the returned STB pixel buffer and must free it with
                // stbi_image_free, which applyIcon's finally block does.
                return new LoadedIcon(widthBuf.get(0), heightBuf.get(0), pixels);
            }
        }
    }
    
    /**
     * Holds one decoded icon, with pixels as width × height × 4 bytes of RGBA. For example, a 32 ×
     * 32 icon takes 4096 bytes.
     */
    @Environment(EnvType.CLIENT)
    private static class LoadedIcon {
        final int width;
        final int height;
        final ByteBuffer pixels;
        
        LoadedIcon(int width, int height, ByteBuffer pixels) {
            this.width = width;
            this.height = height;
            this.pixels = pixels;
        }
    }
}
