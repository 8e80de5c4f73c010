// Stand-in for Minecraft's Blocks: only the blocks the mod names, registered as "minecraft:<name>".
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Only strength and the tool requirement are set, whereas Minecraft's own definitions of these
 * blocks also set map colour and sound.
 */
public class Blocks {
    public static final Block AIR = register("air", BlockBehaviour.Properties.of());
    public static final Block IRON_ORE = register("iron_ore", BlockBehaviour.Properties.of().strength(3.0F).requiresCorrectToolForDrops());
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", BlockBehaviour.Properties.of().strength(4.5F, 3.0F).requiresCorrectToolForDrops());
    public static final Block GOLD_ORE = register("gold_ore", BlockBehaviour.Properties.of().strength(3.0F).requiresCorrectToolForDrops());
    public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore", BlockBehaviour.Properties.of().strength(4.5F, 3.0F).requiresCorrectToolForDrops());
    public static final Block EMERALD_ORE = register("emerald_ore", BlockBehaviour.Properties.of().strength(3.0F).requiresCorrectToolForDrops());
    public static final Block DEEPSLATE_EMERALD_ORE = register("deepslate_emerald_ore", BlockBehaviour.Properties.of().strength(4.5F, 3.0F).requiresCorrectToolForDrops());
    public static final Block DIAMOND_ORE = register("diamond_ore", BlockBehaviour.Properties.of().strength(3.0F).requiresCorrectToolForDrops());
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", BlockBehaviour.Properties.of().strength(4.5F, 3.0F).requiresCorrectToolForDrops());
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", BlockBehaviour.Properties.of().strength(30.0F, 1200.0F).requiresCorrectToolForDrops());

    private static Block register(String name, BlockBehaviour.Properties properties) {
        Block block = new Block(properties);
        BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), block);
        return block;
    }
}
