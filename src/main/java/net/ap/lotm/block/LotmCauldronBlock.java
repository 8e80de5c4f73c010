/*
 * Ties this block to its brewing block entity, which holds all the shared state. The block makes a
 * LotmCauldronBlockEntity at its position, gives that entity's tick to the server through
 * getTicker, opens the entity's menu when a server player uses the block, and has the entity drop
 * its contents when the block is removed. The block keeps no state of its own.
 */
package net.ap.lotm.block;

import net.ap.lotm.register.BlockRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The beyonder cauldron. Its block entity brews on the server, and using the block opens the
 * brewing menu.
 */
public class LotmCauldronBlock extends Block implements EntityBlock {
    public LotmCauldronBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new LotmCauldronBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns no ticker on the client or for any other block entity type. This means the cast
        // in the lambda below only ever sees a cauldron entity, and brewing advances only on the
        // server.
        if (level.isClientSide || type != BlockRegistry.CAULDRON_BLOCK_ENTITY.get()) return null;
        return (tickerLevel, pos, tickerState, blockEntity) -> ((LotmCauldronBlockEntity) blockEntity).tick(tickerLevel, pos, tickerState);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The menu opens only on the server and only for a ServerPlayer. Passing pos sends the
        // cauldron's position along with the open request, so the client can build the matching
        // menu.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof LotmCauldronBlockEntity cauldron && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.openMenu(cauldron, pos);
        }
        // Both sides report the use as handled: SUCCESS on the client, which swings the arm, and
        // CONSUME on the server.
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }

    /**
     * The cauldron's contents fall out when it is broken or replaced.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The drop has to happen before super.onRemove, because the base method removes the block
        // entity when the block changes. Once that happens, getBlockEntity would find nothing to
        // drop from.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof LotmCauldronBlockEntity cauldron) {
            cauldron.drops();
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
