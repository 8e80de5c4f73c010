// Stand-in for Minecraft's DimensionDataStorage: saved data kept by name, one <name>.dat file each.
package net.minecraft.world.level.storage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path dataFolder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Path dataFolder, HolderLookup.Provider registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    /** The data under this name: from memory, else read from its file, else null. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            Path file = getDataFile(name);
            if (!Files.exists(file)) return null;
            CompoundTag tag;
            try {
                tag = NbtIo.read(file);
            } catch (Exception e) {
                // Throws on an unreadable file, where Minecraft logs the error and treats the data
                // as absent.
                throw new IllegalStateException("Could not read " + file, e);
            }
            data = factory.deserializer().apply(tag.getCompound("data"), registries);
            cache.put(name, data);
        }
        return (T) data;
    }

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = get(factory, name);
        if (data == null) {
            data = factory.constructor().get();
            set(name, data);
        }
        return data;
    }

    public void set(String name, SavedData data) {
        cache.put(name, data);
    }

    /** Writes every changed entry to its file. */
    public void save() {
        try {
            Files.createDirectories(dataFolder);
        } catch (Exception e) {
            throw new IllegalStateException("Could not create " + dataFolder, e);
        }
        cache.forEach((name, data) -> data.save(getDataFile(name), registries));
    }

    private Path getDataFile(String name) {
        return dataFolder.resolve(name + ".dat");
    }
}
