// Stand-in for Minecraft's OrderedText (class_5481): text ready to draw; here it carries its string and boldness.
package net.minecraft;

public record class_5481(String string, boolean bold) {
}
