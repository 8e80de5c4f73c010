// Stand-in for Minecraft's RegistryAccess: only what the mod calls.
package net.minecraft.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

/**
 * The registries of one server: the built-in ones (through BuiltInRegistries.REGISTRY) and the data-driven ones,
 * here only DAMAGE_TYPE: the vanilla types plus every data/<ns>/damage_type/<name>.json on the class path.
 */
public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Registry<?>> dataRegistries = new HashMap<>();

    /**
     * Minecraft's RegistryAccess is an interface, and its damage types come from the enabled data
     * packs when the server loads; here every construction bootstraps the vanilla types and scans
     * the class path again.
     */
    public RegistryAccess() {
        MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE);
        DamageTypes.bootstrap(damageTypes);
        loadDamageTypes(damageTypes);
        dataRegistries.put(Registries.DAMAGE_TYPE, damageTypes);
    }

    public static RegistryAccess fromBuiltIn() {
        return new RegistryAccess();
    }

    @SuppressWarnings("unchecked")
    public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> registry = dataRegistries.get(key);
        if (registry == null) {
            registry = BuiltInRegistries.REGISTRY.get(key.location());
        }
        return Optional.ofNullable((Registry<E>) registry);
    }

    public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    @Override
    public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registryOrThrow(key).asLookup();
    }

    private static void loadDamageTypes(MappedRegistry<DamageType> registry) {
        // Sorted so the registration order does not depend on the class path order.
        Map<ResourceLocation, JsonObject> found = new TreeMap<>();
        try {
            Enumeration<URL> roots = RegistryAccess.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                for (Map.Entry<String, String> file : listDataFiles(roots.nextElement()).entrySet()) {
                    String[] parts = file.getKey().split("/");
                    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts[0], parts[2].substring(0, parts[2].length() - 5));
                    found.putIfAbsent(id, JsonParser.parseString(file.getValue()).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Map.Entry<ResourceLocation, JsonObject> entry : found.entrySet()) {
            JsonObject json = entry.getValue();
            // A file without exhaustion gets 0 here, and any scaling, effects or death message
            // fields are ignored; Minecraft's damage type codec requires both exhaustion and
            // scaling.
            float exhaustion = json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0.0F;
            DamageType type = new DamageType(json.get("message_id").getAsString(), exhaustion);
            // An id that is already registered keeps its first definition, so a file cannot
            // replace a vanilla type, whereas in Minecraft a data pack file with the same id
            // overrides it.
            if (!registry.containsKey(entry.getKey())) {
                registry.register(entry.getKey(), type);
            }
        }
    }

    private static boolean isDamageTypeFile(String name) {
        return name.matches("[^/]+/damage_type/[^/]+\\.json");
    }

    /** Damage type files under one "data" root, as path relative to it ("ns/damage_type/x.json") to contents. */
    private static Map<String, String> listDataFiles(URL root) throws IOException {
        Map<String, String> files = new HashMap<>();
        if (root.getProtocol().equals("file")) {
            Path dir;
            try {
                dir = Path.of(root.toURI());
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            List<Path> paths = new ArrayList<>();
            try (Stream<Path> walk = Files.walk(dir)) {
                walk.filter(Files::isRegularFile).forEach(paths::add);
            }
            for (Path path : paths) {
                String name = dir.relativize(path).toString().replace('\\', '/');
                if (isDamageTypeFile(name)) {
                    files.put(name, Files.readString(path, StandardCharsets.UTF_8));
                }
            }
        } else if (root.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) root.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    if (entry.getName().startsWith("data/") && isDamageTypeFile(entry.getName().substring(5))) {
                        try (InputStream in = jar.getInputStream(entry); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                            StringBuilder text = new StringBuilder();
                            char[] buffer = new char[4096];
                            for (int n; (n = reader.read(buffer)) > 0; ) {
                                text.append(buffer, 0, n);
                            }
                            files.put(entry.getName().substring(5), text.toString());
                        }
                    }
                }
            }
        }
        return files;
    }
}
