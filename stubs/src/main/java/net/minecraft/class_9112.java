// Stand-in for Minecraft's CookieStorage (class_9112): cookies carried over a transfer; unused here.
package net.minecraft;

public final class class_9112 {
}
