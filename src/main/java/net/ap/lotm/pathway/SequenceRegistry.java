package net.ap.lotm.pathway;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegistryBuilder;

public class SequenceRegistry {
    private static final ResourceKey<Registry<Sequence>> SEQUENCE_REGISTRY_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("lotm", "sequences"));

    /**
     * Not defaulted: get of an unknown id gives null, which every caller checks. Added to the
     * registries in PathwayRegistry.registryRegistry.
     */
    public static final Registry<Sequence> SEQUENCE_REGISTRY = new RegistryBuilder<>(SEQUENCE_REGISTRY_KEY)
            .sync(true).create();

    /**
     * Filled by Sequence.Builder.build, so it must be declared before NONE.
     */
    public static final DeferredRegister<Sequence> SEQUENCES = DeferredRegister.create(SEQUENCE_REGISTRY, "lotm");

    /**
     * "lotm:none": no name and no abilities. 10 is the "not held" sequence number, and the NONE
     * pathway is set because callers ask every registered sequence for its pathway.
     */
    public static final Supplier<Sequence> NONE = new Sequence.Builder(10)
            .setId("none")
            .setName("")
            .setPathway(PathwayRegistry.NONE)
            .build();

    public static void register(IEventBus eventBus) {
        SEQUENCES.register(eventBus);
    }
}
