// Stand-in for NeoForge's RegistryBuilder: only what the mod calls.
package net.neoforged.neoforge.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistryBuilder<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private ResourceLocation defaultKey;
    private boolean sync;
    private int maxId = Integer.MAX_VALUE - 1;

    public RegistryBuilder(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Whether clients get the registry's contents; one process holds both sides, so it is only kept. */
    public RegistryBuilder<T> sync(boolean sync) {
        this.sync = sync;
        return this;
    }

    public RegistryBuilder<T> defaultKey(ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
        return this;
    }

    public RegistryBuilder<T> maxId(int maxId) {
        this.maxId = maxId;
        return this;
    }

    public Registry<T> create() {
        return defaultKey != null ? new DefaultedMappedRegistry<>(defaultKey, key) : new MappedRegistry<>(key);
    }
}
