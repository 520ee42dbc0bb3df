// Stand-in for Fabric API's FabricDataGenerator: packs created by the entrypoints; running the generator
// makes each pack's output directory (a pack with no providers writes no files).
package net.fabricmc.fabric.api.datagen.v1;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class FabricDataGenerator {
    private final Path outputDir;
    private final List<Pack> packs = new ArrayList<>();

    public FabricDataGenerator(Path outputDir) {
        this.outputDir = outputDir;
    }

    public Pack createPack() {
        Pack pack = new Pack(outputDir);
        packs.add(pack);
        return pack;
    }

    public void run() throws IOException {
        for (Pack pack : packs) {
            Files.createDirectories(pack.outputDir());
        }
    }

    public record Pack(Path outputDir) {
    }
}
