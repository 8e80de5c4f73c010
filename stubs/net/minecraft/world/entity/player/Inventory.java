// Stand-in for Minecraft's Inventory: only what the mod and the host call.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Slots 0-35 items (0-8 the hotbar), 36-39 armour (feet to head), 40 the offhand. */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;

    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(INVENTORY_SIZE, ItemStack.EMPTY));
    public final List<ItemStack> armor = new ArrayList<>(Collections.nCopies(4, ItemStack.EMPTY));
    public final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.EMPTY));
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() {
        return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY;
    }

    private List<ItemStack> compartment(int slot) {
        return slot < INVENTORY_SIZE ? items : slot < SLOT_OFFHAND ? armor : offhand;
    }

    private int indexIn(int slot) {
        return slot < INVENTORY_SIZE ? slot : slot < SLOT_OFFHAND ? slot - INVENTORY_SIZE : slot - SLOT_OFFHAND;
    }

    @Override
    public int getContainerSize() {
        return INVENTORY_SIZE + 4 + 1;
    }

    @Override
    public ItemStack getItem(int slot) {
        if (slot < 0 || slot >= getContainerSize()) return ItemStack.EMPTY;
        return compartment(slot).get(indexIn(slot));
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < 0 || slot >= getContainerSize()) return;
        compartment(slot).set(indexIn(slot), stack);
    }

    /**
     * Does nothing in this stub. Minecraft's inventory raises its change counter here.
     */
    @Override
    public void setChanged() {
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) return i;
        }
        return -1;
    }

    /** Puts as much of the stack as fits: first onto matching stacks, then into free slots. The stack shrinks by what went in. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        for (ItemStack existing : items) {
            if (stack.isEmpty()) break;
            // Merges only into the 36 main slots, from slot 0 upward. Minecraft first tries the
            // selected hotbar slot and then the offhand.
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack) && existing.getCount() < existing.getMaxStackSize()) {
                int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
                existing.grow(moved);
                stack.shrink(moved);
            }
        }
        while (!stack.isEmpty()) {
            int free = getFreeSlot();
            if (free < 0) break;
            items.set(free, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
        }
        setChanged();
        return stack.getCount() < before;
    }

    public int countItem(Item item) {
        int count = 0;
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack stack = getItem(i);
            if (stack.is(item)) count += stack.getCount();
        }
        return count;
    }

    /**
     * Counts the matching items here and in the extra container, removing up to maxCount of them
     * (all with a negative maxCount, none with 0). Returns how many were counted.
     */
    public int clearOrCountMatchingItems(Predicate<ItemStack> filter, int maxCount, Container extra) {
        int total = 0;
        boolean countOnly = maxCount == 0;
        total += clearOrCount(this, filter, maxCount, countOnly);
        // Unlike Minecraft, does not also count or clear the stack held on the cursor of the open
        // menu.
        if (extra != null) total += clearOrCount(extra, filter, maxCount < 0 ? -1 : maxCount - total, countOnly);
        return total;
    }

    private static int clearOrCount(Container container, Predicate<ItemStack> filter, int maxCount, boolean countOnly) {
        int total = 0;
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (stack.isEmpty() || !filter.test(stack)) continue;
            int take = maxCount < 0 || countOnly ? stack.getCount() : Math.min(maxCount - total, stack.getCount());
            total += take;
            if (!countOnly && take > 0) {
                stack.shrink(take);
                if (stack.isEmpty()) container.setItem(i, ItemStack.EMPTY);
                container.setChanged();
            }
            if (!countOnly && maxCount >= 0 && total >= maxCount) break;
        }
        return total;
    }

    public ListTag save(HolderLookup.Provider registries, ListTag list) {
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack stack = getItem(i);
            if (stack.isEmpty()) continue;
            CompoundTag tag = (CompoundTag) stack.save(registries);
            // Writes every slot under its own index 0-40. Minecraft saves armour as 100-103 and
            // the offhand as 150, so the armour and offhand slots of the two save formats
            // disagree.
            tag.putByte("Slot", (byte) i);
            list.add(tag);
        }
        return list;
    }

    public void load(HolderLookup.Provider registries, ListTag list) {
        clearContent();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            int slot = tag.getByte("Slot") & 255;
            setItem(slot, ItemStack.parseOptional(registries, tag));
        }
    }
}
