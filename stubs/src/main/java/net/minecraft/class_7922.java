// Stand-in for Minecraft's DefaultedRegistry (class_7922): values registered under identifiers.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Map;

public final class class_7922<T> {
    private final class_2960 defaultId;
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_7922(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    public <V extends T> V register(class_2960 id, V value) {
        // Registering a value again silently replaces its id, unlike Minecraft's registry, which
        // rejects a duplicate.
        ids.put(value, id);
        return value;
    }

    /** getId: the default id for a value never registered */
    public class_2960 method_10221(T value) {
        return ids.getOrDefault(value, defaultId);
    }
}
