// Stand-in for NeoForge's NewRegistryEvent: only what the mod calls.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Posted before any RegisterEvent: mods add their own registries here.
 */
public class NewRegistryEvent extends Event implements IModBusEvent {
    public <T> void register(Registry<T> registry) {
        if (BuiltInRegistries.REGISTRY.containsKey(registry.key().location())) {
            throw new IllegalStateException("Registry " + registry.key().location() + " already exists");
        }
        BuiltInRegistries.REGISTRY.register(registry.key().location(), registry);
    }
}
