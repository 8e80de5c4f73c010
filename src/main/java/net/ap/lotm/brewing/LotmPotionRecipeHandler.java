/*
 * Maps a sequence's rank to one of four ingredient pools and rolls a five-ingredient recipe from
 * that pool. getRarity picks the band. getRandomRecipe draws five indices from the band's pool
 * with repeats allowed, sorts them so the ingredients follow pool order, and wraps each item in a
 * supplier for LotmPotionRecipe. One shared Random serves every roll.
 */
package net.ap.lotm.brewing;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.ap.lotm.pathway.Sequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Rolls potion recipes. Each rank band draws its five ingredients from its own pool, with
 * repeats allowed and kept in pool order, so a pool of ten gives 2002 different recipes.
 */
public class LotmPotionRecipeHandler {
    private static final Random RANDOM = new Random();

    /**
     * Bands match the loot roll in RandomPotionRecipeFunction: 9-8, 7-5, 4-3 and 2-0.
     */
    public enum Rarity {
        COMMON(Items.SPIDER_EYE, Items.ROTTEN_FLESH, Items.BONE, Items.FEATHER, Items.SUGAR,
                Items.REDSTONE, Items.GLOWSTONE_DUST, Items.INK_SAC, Items.HONEY_BOTTLE, Items.GUNPOWDER),
        UNCOMMON(Items.GOLD_INGOT, Items.AMETHYST_SHARD, Items.BLAZE_POWDER, Items.MAGMA_CREAM, Items.PHANTOM_MEMBRANE,
                Items.RABBIT_FOOT, Items.GLISTERING_MELON_SLICE, Items.FERMENTED_SPIDER_EYE, Items.PRISMARINE_CRYSTALS, Items.SLIME_BALL),
        RARE(Items.DIAMOND, Items.EMERALD, Items.ENDER_PEARL, Items.GHAST_TEAR, Items.BLAZE_ROD,
                Items.SHULKER_SHELL, Items.NAUTILUS_SHELL, Items.TURTLE_SCUTE, Items.ECHO_SHARD, Items.WITHER_ROSE),
        EPIC(Items.NETHER_STAR, Items.DRAGON_BREATH, Items.TOTEM_OF_UNDYING, Items.HEART_OF_THE_SEA, Items.NETHERITE_SCRAP,
                Items.ENCHANTED_GOLDEN_APPLE, Items.END_CRYSTAL, Items.ELYTRA, Items.DRAGON_HEAD, Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE);

        /**
         * Immutable list of the constructor's items. Its order is the order in which ingredients
         * appear in a rolled recipe.
         */
        private final List<Item> pool;

        Rarity(Item... pool) {
            this.pool = List.of(pool);
        }
    }

    /**
     * Ranks 8 and up give COMMON, 7 to 5 UNCOMMON, 4 and 3 RARE, and anything below 3 EPIC. For
     * example, rank 6 fails rank >= 8, passes rank >= 5, and gets UNCOMMON.
     */
    public static Rarity getRarity(Sequence sequence) {
        int rank = sequence.getSequence();
        if (rank >= 8) return Rarity.COMMON;
        if (rank >= 5) return Rarity.UNCOMMON;
        if (rank >= 3) return Rarity.RARE;
        return Rarity.EPIC;
    }

    public static LotmPotionRecipe getRandomRecipe(Rarity rarity) {
        List<Integer> picks = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            picks.add(RANDOM.nextInt(rarity.pool.size()));
        }
        // Natural-order sort: draws {7, 2, 2, 9, 0} become {0, 2, 2, 7, 9}. The same set of
        // ingredients therefore always yields equal recipes, whatever order they were drawn in.
        picks.sort(null);

        List<Supplier<Item>> ingredients = new ArrayList<>();
        for (int pick : picks) {
            Item item = rarity.pool.get(pick);
            // Each lambda captures its own local item, so every supplier keeps the item rolled for
            // its slot.
            ingredients.add(() -> item);
        }
        return new LotmPotionRecipe(ingredients.get(0), ingredients.get(1), ingredients.get(2), ingredients.get(3), ingredients.get(4));
    }
}
