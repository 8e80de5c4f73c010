package net.ap.lotm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.ap.lotm.block.LotmCauldronBlockEntity;
import net.ap.lotm.register.BlockRegistry;
import net.ap.lotm.register.ItemRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class HolyWeaponTest extends LotmTestBase {
    @Test
    void unshadowedGivesHolyWeaponsThatBreakWhenUsed() {
        run("/pathway add lotm:sun 4");
        Inventory inventory = player().getInventory();
        // Before any switch the weapon is a sword, the first of the switching order.
        data(player()).setAdditionalData(new CompoundTag());
        keys("ZCZZ");
        assertEquals(1, inventory.countItem(ItemRegistry.UNSHADOWED_SWORD.get()));
        inventory.clearContent();
        run("/pathway reset_cooldowns");
        // Sneak-use switches the weapon (sword, axe, mace) and costs no cooldown.
        player().setShiftKeyDown(true);
        game.tick(1);
        keys("ZCZZ");
        keys("ZCZZ");
        assertTrue(printed().contains("[Action bar] - Mace -"));
        player().setShiftKeyDown(false);
        game.tick(1);
        keys("ZCZZ");
        keys("ZCZZ");
        keys("ZCZC");
        assertEquals(1, inventory.countItem(ItemRegistry.UNSHADOWED_MACE.get()), "one mace: the second use is on cooldown");
        assertEquals(1, inventory.countItem(ItemRegistry.UNSHADOWED_SPEAR.get()));

        // Using a holy weapon destroys it.
        inventory.selected = 0;
        run("use");
        assertEquals(0, inventory.countItem(ItemRegistry.UNSHADOWED_MACE.get()));
    }

    @Test
    void holyWeaponsCannotBeDroppedNorLeftInAContainer() {
        Inventory inventory = player().getInventory();
        inventory.setItem(0, new ItemStack(ItemRegistry.UNSHADOWED_SWORD.get()));
        inventory.setItem(1, new ItemStack(Items.BONE));
        toss(0);
        toss(1);
        game.tick(1);
        assertEquals(1, inventory.countItem(ItemRegistry.UNSHADOWED_SWORD.get()));
        assertEquals(1, level().getEntitiesOfClass(ItemEntity.class, player().getBoundingBox().inflate(5)).size());

        // Moved into the cauldron's menu, the sword comes back when the menu closes.
        BlockPos pos = player().blockPosition().offset(2, 0, 0);
        level().removeBlock(pos, false);
        level().setBlock(pos, BlockRegistry.CAULDRON.get().defaultBlockState(), 3);
        level().getBlockState(pos).useWithoutItem(level(), player(), new BlockHitResult(new Vec3(pos.getX(), pos.getY(), pos.getZ()), Direction.UP, pos, false));
        // Shift-click on the first hotbar slot, below the cauldron's 7 slots and the 27 of the inventory.
        player().containerMenu.quickMoveStack(player(), 34);
        LotmCauldronBlockEntity cauldron = (LotmCauldronBlockEntity) level().getBlockEntity(pos);
        assertEquals(0, count(ItemRegistry.UNSHADOWED_SWORD.get()));
        Minecraft.getInstance().setScreen(null);
        assertEquals(1, count(ItemRegistry.UNSHADOWED_SWORD.get()));
        assertTrue(cauldron.itemHandler.getStackInSlot(0).isEmpty());
    }

    /** What the drop key does: the stack leaves the slot and is thrown by the player. */
    private static void toss(int slot) {
        ItemStack stack = player().getInventory().getItem(slot);
        player().getInventory().setItem(slot, ItemStack.EMPTY);
        player().drop(stack, false, true);
    }

    private static int count(Item item) {
        return player().getInventory().countItem(item);
    }
}
