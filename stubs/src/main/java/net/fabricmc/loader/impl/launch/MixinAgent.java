// Stand-in for Fabric Loader's Mixin bootstrap (Knot + FabricMixinBootstrap): a Java agent that adds the mixin
// configs named by every fabric.mod.json on the class path and applies them as classes load.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final String[] SKIPPED = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.",
        "org.spongepowered.", "org.objectweb.", "com.google.", "org.slf4j.", "org.lwjgl.", "io.netty.",
        "org.junit.", "org.opentest4j.", "org.apiguardian.", "org.apache.maven.",
        "net.fabricmc.loader.impl.launch.",
    };

    private static final List<Throwable> FAILURES = new CopyOnWriteArrayList<>();

    private MixinAgent() {
    }

    /** Every error raised while mixing a class; a class that failed was loaded unmixed. */
    public static List<Throwable> failures() {
        return Collections.unmodifiableList(FAILURES);
    }

    public static void premain(String args, Instrumentation inst) throws IOException {
        // fail instead of skipping silently: an injector matching no method or no injection point,
        // and a @Mixin target class that does not exist
        System.setProperty("mixin.debug.countInjections", "true");
        System.setProperty("mixin.debug.strict.targets", "true");
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);

        Enumeration<URL> mods = ClassLoader.getSystemResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            URL mod = mods.nextElement();
            try (Reader reader = new InputStreamReader(mod.openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                JsonArray mixins = json.has("mixins") ? json.getAsJsonArray("mixins") : new JsonArray();
                for (JsonElement entry : mixins) {
                    Mixins.addConfiguration(entry.isJsonObject()
                            ? entry.getAsJsonObject().get("config").getAsString()
                            : entry.getAsString());
                }
            }
        }

        // in PREINIT nothing would be applied, silently
        StandInMixinService.phaseConsumer.accept(MixinEnvironment.Phase.INIT);
        StandInMixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer = StandInMixinService.transformerFactory.createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined,
                    ProtectionDomain domain, byte[] bytes) {
                if (internalName == null) {
                    return null;
                }
                String name = internalName.replace('/', '.');
                for (String prefix : SKIPPED) {
                    if (name.startsWith(prefix)) {
                        return null;
                    }
                }
                try {
                    byte[] mixed = transformer.transformClassBytes(name, name, bytes);
                    return mixed == bytes ? null : mixed;
                } catch (Throwable t) {
                    // the JVM would drop it and load the class unmixed
                    FAILURES.add(t);
                    System.err.println("Mixin failed on " + name + ":");
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
