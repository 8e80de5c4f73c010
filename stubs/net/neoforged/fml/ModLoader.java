// Stand-in for NeoForge's mod loader: only what the mod calls.
package net.neoforged.fml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Loads the mods on the class path: finds each @Mod class, constructs it with its own mod bus,
 * subscribes its @EventBusSubscriber classes and posts the registration and setup events. One
 * process plays both sides, so client subscribers and client events are included.
 */
public final class ModLoader {
    private static final byte[] MOD_DESCRIPTOR = "Lnet/neoforged/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
    private static final byte[] SUBSCRIBER_DESCRIPTOR = "Lnet/neoforged/fml/common/EventBusSubscriber;".getBytes(StandardCharsets.UTF_8);

    /** Classes whose static initialisers register the vanilla content, run before any RegisterEvent. */
    private static final String[] CONTENT_CLASSES = {
            "net.minecraft.world.item.Items",
            "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.effect.MobEffects",
            "net.minecraft.world.entity.EntityType",
            "net.minecraft.world.entity.ai.attributes.Attributes",
            "net.minecraft.sounds.SoundEvents",
            "net.minecraft.core.particles.ParticleTypes",
            "net.minecraft.core.component.DataComponents",
            "net.neoforged.neoforge.registries.NeoForgeRegistries",
    };

    private ModLoader() {
    }

    public static List<ModContainer> loadMods(ClassLoader loader) {
        for (String name : CONTENT_CLASSES) {
            loadClass(name, true, loader);
        }

        List<ModContainer> mods = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path root = Path.of(entry);
            // As in the game, only a class-path entry with a mods.toml holds mods: libraries are not scanned.
            if (!hasModsToml(root)) {
                continue;
            }
            TreeMap<String, byte[]> modClasses = new TreeMap<>();
            forEachClass(root, "", (name, bytes) -> {
                // Candidates are picked by searching raw class bytes for the annotation descriptor
                // and confirmed by getAnnotation after loading, whereas the game reads annotations
                // from scanned class data without loading the classes first.
                if (contains(bytes, MOD_DESCRIPTOR)) {
                    modClasses.put(name, bytes);
                }
            });
            for (String name : modClasses.keySet()) {
                Class<?> modClass = loadClass(name, false, loader);
                Mod mod = modClass.getAnnotation(Mod.class);
                if (mod != null) {
                    mods.add(constructMod(root, modClass, mod.value(), loader));
                }
            }
        }

        for (ModContainer mod : mods) {
            mod.getEventBus().post(new NewRegistryEvent());
        }
        // Blocks, then items (block items name their block), then the rest in the order they were added.
        List<Registry<?>> registries = new ArrayList<>(List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM));
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            if (!registries.contains(registry)) {
                registries.add(registry);
            }
        }
        for (Registry<?> registry : registries) {
            for (ModContainer mod : mods) {
                mod.getEventBus().post(new RegisterEvent(registry.key(), registry));
            }
        }
        for (ModContainer mod : mods) {
            mod.getEventBus().post(new EntityAttributeCreationEvent());
        }
        for (ModContainer mod : mods) {
            mod.getEventBus().post(new FMLCommonSetupEvent());
        }
        for (ModContainer mod : mods) {
            mod.getEventBus().post(new RegisterPayloadHandlersEvent());
        }
        for (ModContainer mod : mods) {
            IEventBus bus = mod.getEventBus();
            bus.post(new FMLClientSetupEvent());
            bus.post(new RegisterKeyMappingsEvent());
            bus.post(new RegisterGuiLayersEvent());
            bus.post(new RegisterMenuScreensEvent());
            bus.post(new RegisterShadersEvent());
            // Only the item colour event is posted; the game also posts
            // RegisterColorHandlersEvent.Block before it.
            bus.post(new RegisterColorHandlersEvent.Item());
        }
        return mods;
    }

    private static ModContainer constructMod(Path root, Class<?> modClass, String modId, ClassLoader loader) {
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(modId, modBus);
        Constructor<?> constructor = modClass.getConstructors()[0];
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == IEventBus.class) {
                args[i] = modBus;
            } else if (types[i] == ModContainer.class) {
                args[i] = container;
            } else if (types[i] == Dist.class) {
                // Always CLIENT here; the game passes the side it runs on, so a dedicated server
                // would get DEDICATED_SERVER.
                args[i] = Dist.CLIENT;
            } else {
                throw new IllegalStateException("Mod " + modId + " constructor takes an unknown " + types[i].getName());
            }
        }
        try {
            constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            // The constructor's own exception escapes as is, where the game wraps mod loading
            // failures in a ModLoadingException.
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + modId, e);
        }

        String packagePrefix = modClass.getPackageName().replace('.', '/') + "/";
        TreeMap<String, Boolean> subscribers = new TreeMap<>();
        // Only classes under the @Mod class's package are scanned, whereas the game takes
        // @EventBusSubscriber classes from anywhere in the mod file.
        forEachClass(root, packagePrefix, (name, bytes) -> {
            if (contains(bytes, SUBSCRIBER_DESCRIPTOR)) {
                subscribers.put(name, true);
            }
        });
        for (String name : subscribers.keySet()) {
            Class<?> subscriber = loadClass(name, false, loader);
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            // The annotation's value() is not read, so subscribers limited to DEDICATED_SERVER are
            // registered as well; the game subscribes only those whose sides include the running
            // one.
            if (annotation != null && (annotation.modid().isEmpty() || annotation.modid().equals(modId))) {
                subscribe(subscriber, modBus);
            }
        }
        return container;
    }

    /** Adds each static @SubscribeEvent method to the mod bus for mod bus events, else to the game bus. */
    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> subscriber, IEventBus modBus) {
        for (Method method : subscriber.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null) {
                continue;
            }
            if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                throw new IllegalStateException("@SubscribeEvent method " + method + " of an @EventBusSubscriber class"
                        + " must be static and take one event");
            }
            Class<Event> eventType = (Class<Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), eventType, event -> {
                try {
                    method.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    private static RuntimeException rethrow(Throwable cause) {
        if (cause instanceof RuntimeException runtime) {
            throw runtime;
        }
        if (cause instanceof Error error) {
            throw error;
        }
        return new IllegalStateException(cause);
    }

    private static Class<?> loadClass(String name, boolean initialize, ClassLoader loader) {
        try {
            return Class.forName(name, initialize, loader);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Missing class " + name, e);
        }
    }

    /** Calls the action with the binary name and bytes of each class file under the prefix in a directory or jar. */
    private static void forEachClass(Path root, String prefix, BiConsumer<String, byte[]> action) {
        try {
            if (Files.isDirectory(root)) {
                Path start = root.resolve(prefix);
                if (!Files.isDirectory(start)) {
                    return;
                }
                try (Stream<Path> files = Files.walk(start)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        String path = root.relativize(file).toString().replace(File.separatorChar, '/');
                        if (isClassFile(path)) {
                            action.accept(className(path), Files.readAllBytes(file));
                        }
                    }
                }
            } else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
                try (ZipFile jar = new ZipFile(root.toFile())) {
                    Enumeration<? extends ZipEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        if (entry.getName().startsWith(prefix) && isClassFile(entry.getName())) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                action.accept(className(entry.getName()), in.readAllBytes());
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot scan " + root, e);
        }
    }

    private static boolean hasModsToml(Path root) {
        if (Files.isDirectory(root)) {
            return Files.isRegularFile(root.resolve("META-INF/neoforge.mods.toml"));
        }
        if (!Files.isRegularFile(root) || !root.toString().endsWith(".jar")) {
            return false;
        }
        try (ZipFile jar = new ZipFile(root.toFile())) {
            return jar.getEntry("META-INF/neoforge.mods.toml") != null;
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot scan " + root, e);
        }
    }

    private static boolean isClassFile(String path) {
        return path.endsWith(".class") && !path.endsWith("module-info.class") && !path.startsWith("META-INF/");
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    private static boolean contains(byte[] bytes, byte[] part) {
        outer:
        for (int i = 0; i <= bytes.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (bytes[i + j] != part[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
