// Stand-in for Minecraft's Team (class_268): a team with a colour that names of its members take.
package net.minecraft;

public final class class_268 {
    private final String name;
    private final class_124 color;

    class_268(String name, class_124 color) {
        this.name = name;
        this.color = color;
    }

    /** getColor */
    public class_124 method_1202() {
        return color;
    }

    /** decorateName: the name in the team's colour */
    public static class_5250 method_1142(class_268 team, class_2561 name) {
        class_5250 decorated = class_2561.method_43470(name.getString());
        return team == null ? decorated : decorated.method_27692(team.color);
    }
}
