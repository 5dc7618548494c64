// Stand-in host: loads the mods found through META-INF/neoforge.mods.toml: finds their @Mod and
// @EventBusSubscriber classes by reading the class files of the mod's class-path entry (without loading them),
// constructs each @Mod class with its own mod bus (real net.neoforged:bus) and a ModContainer, and registers every
// subscriber's listeners on the bus its annotation names (Bus.MOD -> the mod bus, Bus.GAME -> NeoForge.EVENT_BUS).
// The mod bus takes only IModBusEvent listeners and the game bus refuses them, so a listener on the wrong bus stops
// the load.
package standin;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class Loader {
    public record LoadedMod(ModContainer container, Object instance, List<Class<?>> subscribers) {
        public IEventBus bus() {
            return container.getEventBus();
        }
    }

    public static final Map<String, LoadedMod> MODS = new LinkedHashMap<>();

    private static final Map<String, List<String>> ANNOTATED = new LinkedHashMap<>();

    public static List<String> annotated(String descriptor) {
        return ANNOTATED.getOrDefault(descriptor, List.of());
    }

    private record Scan(Map<String, String> modClasses, Map<String, String> subscribers) {
    }

    public static void loadAll(Dist dist) throws Exception {
        for (ModsToml.Entry entry : ModsToml.all()) {
            Scan scan = scan(entry.root());
            for (String modId : entry.modIds()) {
                IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
                ModContainer container = new ModContainer(modId, bus);
                List<Class<?>> subs = new ArrayList<>();
                MODS.put(modId, new LoadedMod(container, null, subs));
                Object instance = null;
                for (Map.Entry<String, String> m : scan.modClasses().entrySet()) {
                    if (m.getValue().equals(modId)) instance = construct(Class.forName(m.getKey()), bus, container, dist);
                }
                for (Map.Entry<String, String> s : scan.subscribers().entrySet()) {
                    if (!s.getValue().isEmpty() && !s.getValue().equals(modId)) continue;
                    Class<?> c = Class.forName(s.getKey(), false, ClassLoader.getSystemClassLoader());
                    EventBusSubscriber ann = c.getAnnotation(EventBusSubscriber.class);
                    if (!List.of(ann.value()).contains(dist)) continue;
                    subs.add(c);
                    registerSubscriber(c, ann.bus() == EventBusSubscriber.Bus.MOD ? bus : NeoForge.EVENT_BUS);
                }
                MODS.put(modId, new LoadedMod(container, instance, subs));
            }
        }
    }

    public static <T extends Event & IModBusEvent> T postModBus(T event) {
        for (LoadedMod mod : MODS.values()) mod.bus().post(event);
        return event;
    }

    private static Object construct(Class<?> c, IEventBus bus, ModContainer container, Dist dist) throws Exception {
        for (Constructor<?> k : c.getConstructors()) {
            Class<?>[] types = k.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (types[i] == IEventBus.class) args[i] = bus;
                else if (types[i] == ModContainer.class) args[i] = container;
                else if (types[i] == Dist.class) args[i] = dist;
                else throw new IllegalStateException("Unsupported @Mod constructor parameter " + types[i]);
            }
            try {
                return k.newInstance(args);
            } catch (InvocationTargetException e) {
                throw sneaky(e.getCause());
            }
        }
        throw new IllegalStateException("No public constructor in " + c);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void registerSubscriber(Class<?> c, IEventBus bus) {
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent se = m.getAnnotation(SubscribeEvent.class);
            // Annotated methods that are not static, or that do not take exactly one parameter,
            // are skipped without an error, whereas registering a class on a NeoForge event bus
            // throws for them.
            if (se == null || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) continue;
            Class<? extends Event> type = (Class<? extends Event>) m.getParameterTypes()[0];
            m.setAccessible(true);
            Consumer listener = event -> {
                try {
                    m.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw sneaky(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            };
            bus.addListener(se.priority(), se.receiveCanceled(), (Class) type, listener);
        }
    }

    @SuppressWarnings("unchecked")
    static <E extends Throwable> RuntimeException sneaky(Throwable t) throws E {
        throw (E) t;
    }

    private static Scan scan(String root) throws IOException {
        Scan scan = new Scan(new LinkedHashMap<>(), new LinkedHashMap<>());
        try (Stream<Path> files = Files.walk(path(root))) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                readAnnotations(Files.readAllBytes(p), scan);
            }
        }
        return scan;
    }

    /** The path of a class-path URL (a directory, or inside a jar: "jar:file:...!/..."). */
    static Path path(String url) throws IOException {
        if (!url.startsWith("jar:")) return Path.of(URI.create(url));
        int sep = url.indexOf("!/");
        URI jar = URI.create(url.substring(0, sep));
        FileSystem fs;
        try {
            fs = FileSystems.newFileSystem(jar, Map.of());
        } catch (FileSystemAlreadyExistsException e) {
            fs = FileSystems.getFileSystem(jar);
        }
        return fs.getPath(url.substring(sep + 1));
    }

    private static void readAnnotations(byte[] bytes, Scan scan) {
        ClassReader reader = new ClassReader(bytes);
        String name = reader.getClassName().replace('/', '.');
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                ANNOTATED.computeIfAbsent(desc, k -> new ArrayList<>()).add(name);
                boolean mod = desc.equals("Lnet/neoforged/fml/common/Mod;");
                boolean sub = desc.equals("Lnet/neoforged/fml/common/EventBusSubscriber;");
                if (!mod && !sub) return null;
                (mod ? scan.modClasses() : scan.subscribers()).put(name, "");
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String key, Object value) {
                        if ((mod && key.equals("value")) || (sub && key.equals("modid"))) {
                            (mod ? scan.modClasses() : scan.subscribers()).put(name, (String) value);
                        }
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }
}
