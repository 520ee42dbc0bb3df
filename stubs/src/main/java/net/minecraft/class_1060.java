// Stand-in for Minecraft's TextureManager (class_1060): the dynamic textures registered by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1060 {
    private final Map<class_2960, class_1043> textures = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();

    /** registerDynamicTexture: minecraft:dynamic/<prefix>_<n> */
    public class_2960 method_4617(String prefix, class_1043 texture) {
        int n = counters.merge(prefix, 1, Integer::sum);
        class_2960 id = class_2960.method_60656("dynamic/" + prefix + "_" + n);
        textures.put(id, texture);
        return id;
    }

    /** destroyTexture */
    public void method_4615(class_2960 id) {
        // Only the map entry is dropped here; Minecraft's TextureManager also closes the texture
        // it removes.
        textures.remove(id);
    }

    /** getTexture */
    public class_1043 method_4619(class_2960 id) {
        return textures.get(id);
    }
}
