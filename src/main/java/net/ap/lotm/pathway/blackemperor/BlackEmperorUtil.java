package net.ap.lotm.pathway.blackemperor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlackEmperorUtil {
    /**
     * Moves a block distance steps along direction, but only if every cell on the way, target
     * included, is empty. Otherwise nothing changes. Works on the server only and needs a positive
     * distance.
     */
    public static void moveBlock(Level level, BlockPos pos, Direction direction, int distance) {
        if (level.isClientSide) return;
        if (distance <= 0) return;

        BlockState state = level.getBlockState(pos);
        if (state.isEmpty()) return;

        BlockPos targetPos = pos.relative(direction, distance);
        for (int i = 1; i <= distance; i++) {
            if (!level.getBlockState(pos.relative(direction, i)).isEmpty()) return;
        }

        // Save block entity data if it exists
        CompoundTag blockEntityData = null;
        // Saved, then the block entity removed, before the original spot is set to air: replacing
        // the block would otherwise drop a container's contents as well as move them.
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity != null) {
            blockEntityData = blockEntity.saveWithoutMetadata(level.registryAccess());
            level.removeBlockEntity(pos);
        }

        // Remove from original position and place at target
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3); // 3 = update flags
        // Placing the state here creates a new block entity at targetPos, and the saved data is
        // loaded into it below.
        level.setBlock(targetPos, state, 3);

        // Restore block entity data if it existed
        if (blockEntityData != null) {
            BlockEntity newBlockEntity = level.getBlockEntity(targetPos);
            if (newBlockEntity != null) {
                newBlockEntity.loadWithComponents(blockEntityData, level.registryAccess());
            }
        }
    }

    /**
     * Randomly reorders hotbar slots 0–8. The same stacks are put back, so none are added or lost.
     */
    public static void shuffleHotbar(Player player) {
        List<ItemStack> hotbar = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            hotbar.add(player.getInventory().getItem(i));
        }

        Collections.shuffle(hotbar);

        for (int i = 0; i < 9; i++) {
            player.getInventory().setItem(i, hotbar.get(i));
            player.getInventory().setChanged();
        }
    }
}
