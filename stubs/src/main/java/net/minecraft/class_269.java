// Stand-in for Minecraft's Scoreboard (class_269): objectives, display slots, teams and scores, which the
// stand-in server sets up.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_269 {
    private final Map<class_8646, class_266> slots = new HashMap<>();
    private final Map<String, class_268> holderTeams = new HashMap<>();
    private final Map<class_266, Map<String, Integer>> scores = new HashMap<>();

    public class_266 addObjective(String name, class_2561 displayName) {
        class_266 objective = new class_266(this, name, displayName, null);
        scores.put(objective, new LinkedHashMap<>());
        return objective;
    }

    /** setObjectiveSlot */
    public void method_1158(class_8646 slot, class_266 objective) {
        slots.put(slot, objective);
    }

    public class_268 addTeam(String name, class_124 color) {
        // Unlike Minecraft's Scoreboard, which stores each team by name and throws
        // IllegalArgumentException for a taken name, this stub keeps no team list and accepts
        // duplicates.
        return new class_268(name, color);
    }

    public void addToTeam(String holder, class_268 team) {
        holderTeams.put(holder, team);
    }

    public void setScore(String holder, class_266 objective, int score) {
        scores.get(objective).put(holder, score);
    }

    /** getScoreHolderTeam */
    public class_268 method_1164(String holder) {
        return holderTeams.get(holder);
    }

    /** getObjectiveForSlot */
    public class_266 method_1189(class_8646 slot) {
        return slots.get(slot);
    }

    /** getScoreboardEntries */
    public Collection<class_9011> method_1184(class_266 objective) {
        List<class_9011> entries = new ArrayList<>();
        scores.getOrDefault(objective, Map.of()).forEach((holder, score) -> entries.add(new class_9011(holder, score, null, null)));
        return entries;
    }
}
