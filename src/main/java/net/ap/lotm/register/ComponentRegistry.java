/*
 * Declares the mod's custom item data component types in the "lotm" namespace through a NeoForge
 * deferred register. Each holder is bound to its component type only when register has attached
 * that register to the mod event bus and registration has run, so a holder must not be read before
 * then.
 */
package net.ap.lotm.register;

import com.mojang.serialization.Codec;

import net.ap.lotm.artifact.ArtifactComponent;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ComponentRegistry {
    /**
     * Every id below is prefixed with this namespace, giving ids such as lotm:potion_color and
     * lotm:sequence.
     */
    private static final DeferredRegister.DataComponents COMPONENTS = DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "lotm");
    /**
     * persistent saves the value with the item stack using Codec.INT, and networkSynchronized
     * sends it to clients as a variable-length int.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> POTION_COLOR = COMPONENTS.registerComponentType("potion_color", builder -> builder
            .persistent(Codec.INT)
            .networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> SEQUENCE = COMPONENTS.registerComponentType("sequence", builder -> builder
            .persistent(Codec.STRING)
            .networkSynchronized(ByteBufCodecs.STRING_UTF8));
    /**
     * Only a save codec is given here, so unlike the other four types this one has no stream codec
     * for client syncing.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ArtifactComponent>> ARTIFACT = COMPONENTS.registerComponentType("artifact", builder -> builder
            .persistent(ArtifactComponent.CODEC));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> LUCK = COMPONENTS.registerComponentType("luck", builder -> builder
            .persistent(Codec.INT)
            .networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> PROJECTION_ITEM = COMPONENTS.registerComponentType("projection_item", builder -> builder
            .persistent(Codec.BOOL)
            .networkSynchronized(ByteBufCodecs.BOOL));

    /**
     * Call this once, while the mod is being constructed, so that the register receives the
     * registry event.
     */
    public static void register(IEventBus modEventBus) {
        COMPONENTS.register(modEventBus);
    }
}
