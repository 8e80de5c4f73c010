/*
 * Registers one loot function type, random_potion_recipe, whose codec decodes its settings from
 * loot table data. register() must attach the deferred register to the mod bus before loot tables
 * load, or data that names lotm:random_potion_recipe cannot resolve.
 */
package net.ap.lotm.register;

import java.util.function.Supplier;

import net.ap.lotm.loottable.functions.RandomPotionRecipeFunction;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class LootFunctionRegistry {
    private static final DeferredRegister<LootItemFunctionType<?>> LOOT_FUNCTIONS = DeferredRegister.create(Registries.LOOT_FUNCTION_TYPE, "lotm");

    public static final Supplier<LootItemFunctionType<RandomPotionRecipeFunction>> RANDOM_POTION_RECIPE = LOOT_FUNCTIONS.register("random_potion_recipe",
            () -> new LootItemFunctionType<>(RandomPotionRecipeFunction.CODEC));

    public static void register(IEventBus modEventBus) {
        LOOT_FUNCTIONS.register(modEventBus);
    }
}
