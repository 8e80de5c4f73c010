// Stand-in for NeoForge's DeferredRegister: only what the mod calls.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

/**
 * Collects entries of one registry for one namespace and adds them when that registry's
 * RegisterEvent is posted on the mod bus, in the order they were declared.
 */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final List<Entry<T>> entries = new ArrayList<>();
    private boolean registered;
    private boolean seenRegisterEvent;

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry.key(), namespace);
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) {
        return new DeferredRegister<>(key, namespace);
    }

    public static Items createItems(String namespace) {
        return new Items(namespace);
    }

    public static DataComponents createDataComponents(ResourceKey<Registry<DataComponentType<?>>> key, String namespace) {
        return new DataComponents(key, namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        return register(name, id -> supplier.get());
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Function<ResourceLocation, ? extends I> factory) {
        if (seenRegisterEvent) {
            throw new IllegalStateException("Cannot add " + namespace + ":" + name + " after the RegisterEvent of " + registryKey.location());
        }
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
        for (Entry<T> entry : entries) {
            if (entry.holder.getId().equals(id)) {
                throw new IllegalArgumentException("Duplicate registration " + id);
            }
        }
        DeferredHolder<T, I> holder = createHolder(registryKey, id);
        entries.add(new Entry<>(holder, factory));
        return holder;
    }

    protected <I extends T> DeferredHolder<T, I> createHolder(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation id) {
        return DeferredHolder.create(registryKey, id);
    }

    public void register(IEventBus bus) {
        if (registered) {
            throw new IllegalStateException("DeferredRegister " + registryKey.location() + " (" + namespace + ") is already on a bus");
        }
        registered = true;
        bus.addListener(RegisterEvent.class, this::addEntries);
    }

    public List<DeferredHolder<T, ? extends T>> getEntries() {
        // Each call builds a new list, so later registrations don't show up in it and changes to
        // it don't reach the register; NeoForge returns an unmodifiable live view instead.
        List<DeferredHolder<T, ? extends T>> holders = new ArrayList<>();
        for (Entry<T> entry : entries) {
            holders.add(entry.holder);
        }
        return holders;
    }

    public ResourceKey<? extends Registry<T>> getRegistryKey() {
        return registryKey;
    }

    public String getNamespace() {
        return namespace;
    }

    @SuppressWarnings("unchecked")
    private void addEntries(RegisterEvent event) {
        Registry<T> registry = event.getRegistry(registryKey);
        if (registry == null) {
            return;
        }
        seenRegisterEvent = true;
        for (Entry<T> entry : entries) {
            ResourceLocation id = entry.holder.getId();
            T value = entry.factory.apply(id);
            if (value == null) {
                throw new NullPointerException("Registry entry " + id + " supplied null");
            }
            registry.register(id, value);
            ((DeferredHolder<T, T>) entry.holder).bind(value);
        }
    }

    private record Entry<T>(DeferredHolder<T, ? extends T> holder, Function<ResourceLocation, ? extends T> factory) {
    }

    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) {
            super(Registries.ITEM, namespace);
        }

        public <I extends Item> DeferredHolder<Item, I> registerItem(String name, Function<Item.Properties, ? extends I> factory, Item.Properties properties) {
            return register(name, () -> factory.apply(properties));
        }

        public <I extends Item> DeferredHolder<Item, I> registerItem(String name, Function<Item.Properties, ? extends I> factory) {
            return registerItem(name, factory, new Item.Properties());
        }
    }

    public static class DataComponents extends DeferredRegister<DataComponentType<?>> {
        protected DataComponents(ResourceKey<Registry<DataComponentType<?>>> key, String namespace) {
            super(key, namespace);
        }

        public <D> DeferredHolder<DataComponentType<?>, DataComponentType<D>> registerComponentType(String name, UnaryOperator<DataComponentType.Builder<D>> builder) {
            return register(name, () -> builder.apply(DataComponentType.builder()).build());
        }
    }
}
