/*
 * Registers the cauldron as three linked entries in the "lotm" namespace: the block, a BlockItem
 * for it and a block entity type tied to it. The item and block-entity factories call
 * CAULDRON.get(), so they only work after the block exists. NeoForge registers blocks before items
 * and block entity types, which makes that order hold.
 */
package net.ap.lotm.register;

import java.util.function.Supplier;

import net.ap.lotm.block.LotmCauldronBlock;
import net.ap.lotm.block.LotmCauldronBlockEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class BlockRegistry {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "lotm");
    private static final DeferredRegister.Items BLOCK_ITEMS = DeferredRegister.createItems("lotm");
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "lotm");

    /**
     * Strength 2.0 sets hardness and blast resistance together. noOcclusion stops the block from
     * hiding neighbouring faces, which suits a shape that does not fill its cell.
     */
    public static final Supplier<Block> CAULDRON = BLOCKS.register("cauldron", () -> new LotmCauldronBlock(
            BlockBehaviour.Properties.of()
                    .strength(2.0F)
                    .noOcclusion()
    ));

    /**
     * The block's item shares its id, so the creative tab can hold the cauldron.
     */
    public static final Supplier<Item> CAULDRON_ITEM = BLOCK_ITEMS.register("cauldron", () -> new BlockItem(CAULDRON.get(), new Item.Properties()));

    /**
     * Only the cauldron block may hold this entity; build(null) attaches no data-fixer type.
     */
    public static final Supplier<BlockEntityType<LotmCauldronBlockEntity>> CAULDRON_BLOCK_ENTITY = BLOCK_ENTITIES.register("cauldron", () -> BlockEntityType.Builder
            .of(LotmCauldronBlockEntity::new, CAULDRON.get())
            .build(null));

    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        BLOCK_ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
    }
}
