// Stand-in host: the java agent (Premain-Class of the stubs jar) that applies the mixin configs named by [[mixins]]
// in the class path's META-INF/neoforge.mods.toml with the real sponge-mixin.
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent implements ClassFileTransformer {
    private static volatile boolean active;
    private final IMixinTransformer transformer;

    private MixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static boolean isActive() {
        return active;
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        System.setProperty("mixin.service", StandinMixinService.class.getName());
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        MixinBootstrap.init();
        for (ModsToml.Entry mod : ModsToml.all()) {
            for (String config : mod.mixinConfigs()) Mixins.addConfiguration(config);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        // Both phases are entered here before any game class loads, whereas a real Mixin launcher
        // advances them as the game starts.
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new MixinAgent(StandinMixinService.transformer()));
        active = true;
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (className == null || redefined != null || className.startsWith("java/") || className.startsWith("jdk/")
                || className.startsWith("sun/") || className.startsWith("org/spongepowered/") || className.startsWith("org/objectweb/")
                || className.startsWith("com/google/") || className.startsWith("standin/Mixin")) {
            return null;
        }
        String name = className.replace('/', '.');
        try {
            byte[] out = transformer.transformClassBytes(name, name, bytes);
            return out == bytes ? null : out;
        } catch (Throwable t) {
            System.err.println("[standin] mixin transformation of " + name + " failed: " + t);
            t.printStackTrace();
            throw t;
        }
    }
}
