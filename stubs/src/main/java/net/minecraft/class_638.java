// Stand-in for Minecraft's ClientWorld (class_638): the joined world, here only its scoreboard.
package net.minecraft;

public final class class_638 {
    private final class_269 scoreboard = new class_269();

    /** getScoreboard */
    public class_269 method_8428() {
        return scoreboard;
    }
}
