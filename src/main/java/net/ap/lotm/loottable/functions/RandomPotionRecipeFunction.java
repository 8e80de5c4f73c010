/*
 * Loot-table function that replaces the rolled item with a potion recipe for a random sequence.
 * run asks getRandomSequence for a sequence, rerolls while it gets the NONE sequence, then passes
 * the pick and the loot context's level to PotionRecipeItem.getPotionRecipe. The input stack
 * survives only when the first pick is null. Randomness comes from the loot context, so anything
 * that overrides LootContext.getRandom also changes these odds.
 */
package net.ap.lotm.loottable.functions;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.function.Supplier;

import net.ap.lotm.item.PotionRecipeItem;
import net.ap.lotm.pathway.Pathway;
import net.ap.lotm.pathway.PathwayRegistry;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.SequenceRegistry;
import net.ap.lotm.register.LootFunctionRegistry;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class RandomPotionRecipeFunction extends LootItemConditionalFunction {
    /**
     * The codec holds only the shared condition list, so the function takes no settings of its own
     * in loot-table JSON.
     */
    public static final MapCodec<RandomPotionRecipeFunction> CODEC = RecordCodecBuilder.mapCodec(inst ->
            commonFields(inst).apply(inst, RandomPotionRecipeFunction::new));

    protected RandomPotionRecipeFunction(List<LootItemCondition> predicates) {
        super(predicates);
    }

    @Override
    public LootItemFunctionType<? extends LootItemConditionalFunction> getType() {
        return LootFunctionRegistry.RANDOM_POTION_RECIPE.get();
    }

    @Override
    protected ItemStack run(ItemStack stack, LootContext context) {
        Sequence sequence = getRandomSequence(context.getRandom());
        if(sequence == null) {
            return stack;
        }

        // Non-standard pathways and empty sequence slots both come back as NONE, so this loop
        // keeps rolling a new pathway and tier until a real sequence turns up.
        while(sequence.equals(SequenceRegistry.NONE.get())) {
            sequence = getRandomSequence(context.getRandom());
        }

        return PotionRecipeItem.getPotionRecipe(context.getLevel(), sequence);
    }

    public static Sequence getRandomSequence(RandomSource random) {
        int randomIndex = random.nextInt(0, PathwayRegistry.PATHWAY_REGISTRY.keySet().size());

        // The index is applied to the key set's iteration order, so each pathway in the registry
        // is equally likely.
        Pathway pathway = PathwayRegistry.PATHWAY_REGISTRY.get(PathwayRegistry.PATHWAY_REGISTRY.keySet().stream().toList().get(randomIndex));
        // Non-standard pathways have no recipes, so they count as NONE.
        if(pathway == null || pathway.isNonStandard()) {
            return SequenceRegistry.NONE.get();
        }

        int randomRoll = random.nextInt(0, 100);
        Supplier<Sequence> sequence;

        // Roll 0 to 99: 50 to 99 (50%) takes slot 8 or 9, 13 to 49 (37%) slots 5 to 7, 4 to 12
        // (9%) slot 3 or 4, and 0 to 3 (4%) slot 2; each nextInt upper bound is exclusive.
        if(randomRoll >= 50) {
            sequence = pathway.sequences[random.nextInt(8, 10)];
        }
        else if(randomRoll >= 13) {
            sequence = pathway.sequences[random.nextInt(5, 8)];
        }
        else if(randomRoll >= 4) {
            sequence = pathway.sequences[random.nextInt(3, 5)];
        }
        else {
            sequence = pathway.sequences[2];
        }

        sequence = sequence == null ? SequenceRegistry.NONE : sequence;

        return sequence.get();
    }
}
