// Stand-in for Minecraft's RenderTickCounter (class_9779): handed to the HUD each frame; the stand-in keeps no time.
package net.minecraft;

public final class class_9779 {
}
