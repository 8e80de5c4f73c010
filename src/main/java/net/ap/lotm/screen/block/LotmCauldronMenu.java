/*
 * Links a cauldron block entity's item handler and progress values to a player's screen. Both
 * public constructors feed the private one. The server passes the block entity's handler and live
 * ContainerData; the client passes a blank seven-slot handler, the position read from the buffer
 * and a two-value SimpleContainerData that data-slot sync fills. Slot indices follow insertion
 * order (0–6 cauldron, 7–33 main inventory, 34–42 hotbar), and quickMoveStack relies on that
 * layout.
 */
package net.ap.lotm.screen.block;

import net.ap.lotm.block.LotmCauldronBlockEntity;
import net.ap.lotm.register.BlockRegistry;
import net.ap.lotm.register.MenuTypeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * The cauldron's seven slots (five ingredients, the goblet and the take-only output) above the
 * player's inventory, with progress and maxProgress as data slots 0 and 1.
 */
public class LotmCauldronMenu extends AbstractContainerMenu {
    private static final int CAULDRON_SLOTS = 7;
    private static final int OUTPUT_SLOT = 6;

    private final BlockPos pos;
    private final ContainerData data;

    /**
     * Client side: the contents arrive through the menu's slot sync, so the slots start empty.
     */
    public LotmCauldronMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        // The buffer must start with the block position that the server wrote.
        this(containerId, inventory, new ItemStackHandler(CAULDRON_SLOTS), extraData.readBlockPos(), new SimpleContainerData(2));
    }

    public LotmCauldronMenu(int containerId, Inventory inventory, LotmCauldronBlockEntity blockEntity, ContainerData data) {
        this(containerId, inventory, blockEntity.itemHandler, blockEntity.getBlockPos(), data);
    }

    private LotmCauldronMenu(int containerId, Inventory inventory, IItemHandler handler, BlockPos pos, ContainerData data) {
        super(MenuTypeRegistry.CAULDRON_MENU.get(), containerId);
        this.pos = pos;
        this.data = data;

        for (int i = 0; i < 5; i++) {
            // Ingredient row at y 17, 18 pixels apart: x runs 44, 62, 80, 98, 116.
            this.addSlot(new SlotItemHandler(handler, i, 44 + i * 18, 17));
        }
        this.addSlot(new SlotItemHandler(handler, 5, 62, 53));
        // Only placing is refused here; taking the result still works, and shift-click also skips
        // this slot.
        this.addSlot(new SlotItemHandler(handler, OUTPUT_SLOT, 116, 53) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Inventory indices 9–35 in three rows from y 84; for example, row 1, column 2 is
                // index 20 at (44, 102).
                this.addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            this.addSlot(new Slot(inventory, column, 8 + column * 18, 142));
        }

        this.addDataSlots(data);
    }

    public boolean isCrafting() {
        return this.data.get(0) > 0;
    }

    /**
     * The progress bar's filled width for a bar of the given full width.
     */
    public int getScaledProgress(int width) {
        int maxProgress = this.data.get(1);
        // Integer division rounds down; for example, progress 30 of 200 at width 24 gives 720 /
        // 200 = 3.
        return maxProgress == 0 ? 0 : this.data.get(0) * width / maxProgress;
    }

    /**
     * Shift-click moves cauldron slots into the inventory, and inventory stacks into the ingredient
     * and goblet slots.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index < CAULDRON_SLOTS) {
            // Reverse order fills from the end of the hotbar first. A failed move returns EMPTY,
            // which ends the caller's repeated shift-click loop.
            if (!this.moveItemStackTo(stack, CAULDRON_SLOTS, this.slots.size(), true)) return ItemStack.EMPTY;
        } else if (!this.moveItemStackTo(stack, 0, OUTPUT_SLOT, false)) {
            return ItemStack.EMPTY;
        }

        // The move shrank stack in place; an emptied slot is cleared, and otherwise it is marked
        // changed.
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64 is 8 squared: the menu closes once the player is more than 8 blocks from the block's
        // centre, or once the cauldron is gone.
        return player.level().getBlockState(this.pos).is(BlockRegistry.CAULDRON.get())
                && player.distanceToSqr(this.pos.getX() + 0.5, this.pos.getY() + 0.5, this.pos.getZ() + 0.5) <= 64;
    }
}
