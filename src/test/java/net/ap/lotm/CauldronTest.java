/*
 * Tests the cauldron block. Slots 0 to 4 hold ingredients, slot 5 the goblet and slot 6 the
 * output. Over about 100 ticks a brew empties slots 0 to 5 and puts a potion tagged with the
 * sequence into slot 6. place() gives a fresh cauldron, ingredients() builds a sequence's five
 * ingredient stacks from the saved recipes with some swapped for characteristics, and fill() loads
 * them into the slots. The tests cover the menu and brew timing, the conditions that block a brew,
 * a reset when an input is taken out, drops on breaking, and moving the block with Stair
 * Distortion.
 */
package net.ap.lotm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.ap.lotm.block.LotmCauldronBlockEntity;
import net.ap.lotm.brewing.LotmPotionRecipe;
import net.ap.lotm.data.LotmSavedData;
import net.ap.lotm.item.LotmPotionItem;
import net.ap.lotm.pathway.SequenceRegistry;
import net.ap.lotm.register.BlockRegistry;
import net.ap.lotm.register.ComponentRegistry;
import net.ap.lotm.register.ItemRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class CauldronTest extends LotmTestBase {
    @Test
    void usingTheCauldronOpensItsMenuAndTheRecipeBrewsThePotion() {
        LotmCauldronBlockEntity cauldron = place();
        BlockPos pos = cauldron.getBlockPos();
        level().getBlockState(pos).useWithoutItem(level(), player(),
                new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false));
        assertTrue(printed().contains("[Screen] LotmCauldronScreen"));

        // A goblet and the five bard ingredients with no characteristic make a valid brew.
        fill(cauldron, ingredients("lotm:bard", 0), new ItemStack(ItemRegistry.STONE_GOBLET.get()));
        run("tick 50");
        // The regex keeps the first number that is followed by "%" on the screen.
        int shown = Integer.parseInt(game.screen().replaceAll("(?s).*?(\\d+)%.*", "$1"));
        // The range allows for the client's progress lagging a tick or two behind the server's 50.
        assertTrue(shown >= 48 && shown <= 50, "progress shown: " + shown);
        // After 99 ticks the output is still empty, and two more ticks (101 in all) finish the
        // brew.
        run("tick 49");
        assertTrue(cauldron.itemHandler.getStackInSlot(6).isEmpty());
        run("tick 2");
        assertEquals("lotm:bard", cauldron.itemHandler.getStackInSlot(6).get(ComponentRegistry.SEQUENCE));
        // The goblet in slot 5 is used up along with the five ingredients.
        for (int slot = 0; slot < 6; slot++) assertTrue(cauldron.itemHandler.getStackInSlot(slot).isEmpty());
        // The client's menu shows the potion in the output slot.
        assertEquals("lotm:bard", Minecraft.getInstance().player.containerMenu.getSlot(6).getItem().get(ComponentRegistry.SEQUENCE));
    }

    @Test
    void brewingNeedsAGobletAnEmptyOutputAndAtMostTwoCharacteristics() {
        ItemStack goblet = new ItemStack(ItemRegistry.STONE_GOBLET.get());
        LotmCauldronBlockEntity cauldron = place();
        fill(cauldron, ingredients("lotm:bard", 0), ItemStack.EMPTY);
        // 110 ticks is past the 101 a brew needs, so an empty slot 6 means no brew started.
        run("tick 110");
        assertTrue(cauldron.itemHandler.getStackInSlot(6).isEmpty(), "no goblet");

        // Slots 2, 3 and 4 become characteristics, one more than a brew accepts.
        fill(cauldron, ingredients("lotm:bard", 3), goblet.copy());
        run("tick 110");
        assertTrue(cauldron.itemHandler.getStackInSlot(6).isEmpty(), "three characteristics");

        // A potion waiting in the output stops the next brew.
        cauldron.itemHandler.setStackInSlot(6, new ItemStack(ItemRegistry.POTION.get()));
        fill(cauldron, ingredients("lotm:bard", 2), goblet.copy());
        run("tick 110");
        // The plain potion placed above is still there with no sequence, so the brew did not
        // overwrite it.
        assertEquals(null, cauldron.itemHandler.getStackInSlot(6).get(ComponentRegistry.SEQUENCE));

        // Taking an ingredient out halfway starts the brew over.
        cauldron.itemHandler.setStackInSlot(6, ItemStack.EMPTY);
        run("tick 60");
        ItemStack taken = cauldron.itemHandler.extractItem(0, 1, false);
        run("tick 1");
        // Putting the ingredient back after one tick away starts the count again from zero.
        cauldron.itemHandler.setStackInSlot(0, taken);
        // 60 ticks after the reset is short of a full brew, and 41 more make 101.
        run("tick 60");
        assertTrue(cauldron.itemHandler.getStackInSlot(6).isEmpty(), "progress was reset");
        run("tick 41");
        assertEquals("lotm:bard", cauldron.itemHandler.getStackInSlot(6).get(ComponentRegistry.SEQUENCE), "two characteristics");

        // Breaking the cauldron drops what it holds.
        fill(cauldron, ingredients("lotm:bard", 0), goblet.copy());
        level().removeBlock(cauldron.getBlockPos(), false);
        BlockPos pos = cauldron.getBlockPos();
        // The box spans five blocks on each axis, centred on the cauldron.
        AABB around = new AABB(pos.getX() - 2, pos.getY() - 2, pos.getZ() - 2, pos.getX() + 3, pos.getY() + 3, pos.getZ() + 3);
        assertEquals(7, level().getEntitiesOfClass(ItemEntity.class, around).size());
    }

    @Test
    void stairDistortionMovesTheCauldronWithWhatItHolds() {
        // Mentor of Disorder's Stair Distortion (XXXC) raises the block ahead of the feet by one.
        run("/pathway add lotm:black_emperor 5");
        // A level pitch keeps the look vector horizontal, so rounding its x and z steps to the
        // neighbouring block ahead.
        player().setXRot(0);
        Vec3 look = player().getLookAngle();
        // The block one below foot level, one step ahead, is the one the ability raises.
        BlockPos pos = BlockPos.containing(player().position()).below().offset((int) Math.round(look.x), 0, (int) Math.round(look.z));
        level().setBlock(pos, BlockRegistry.CAULDRON.get().defaultBlockState(), 3);
        ((LotmCauldronBlockEntity) level().getBlockEntity(pos)).itemHandler.setStackInSlot(5, new ItemStack(ItemRegistry.STONE_GOBLET.get()));
        keys("XXXC");
        LotmCauldronBlockEntity moved = (LotmCauldronBlockEntity) level().getBlockEntity(pos.above());
        assertEquals(ItemRegistry.STONE_GOBLET.get(), moved.itemHandler.getStackInSlot(5).getItem());
        // No item entities nearby means the contents moved with the block instead of dropping.
        assertTrue(level().getEntitiesOfClass(ItemEntity.class, new AABB(pos.getX() - 3, pos.getY() - 3, pos.getZ() - 3, pos.getX() + 4, pos.getY() + 4, pos.getZ() + 4)).isEmpty());
        level().removeBlock(pos.above(), false);
    }

    private static LotmCauldronBlockEntity place() {
        BlockPos pos = player().blockPosition().offset(2, 0, 0);
        // Setting a cauldron over an existing one with the same state would keep the old block
        // entity, so it is removed first to get an empty one.
        level().removeBlock(pos, false);
        level().setBlock(pos, BlockRegistry.CAULDRON.get().defaultBlockState(), 3);
        return (LotmCauldronBlockEntity) level().getBlockEntity(pos);
    }

    /** The sequence's five ingredients, the last ones swapped for its characteristics. */
    private static List<ItemStack> ingredients(String sequence, int characteristics) {
        // Recipes come from the level's "lotm_data" saved data, keyed by the sequence id.
        LotmPotionRecipe recipe = level().getDataStorage().get(LotmSavedData.FACTORY, "lotm_data").POTION_RECIPES.get(sequence);
        List<ItemStack> stacks = new ArrayList<>(List.of(new ItemStack(recipe.ingredient1().get()), new ItemStack(recipe.ingredient2().get()),
                new ItemStack(recipe.ingredient3().get()), new ItemStack(recipe.ingredient4().get()), new ItemStack(recipe.ingredient5().get())));
        // Characteristics replace the list from the end: 2 swaps indices 4 and 3, and 0 leaves all
        // five ingredients.
        for (int i = 0; i < characteristics; i++)
            stacks.set(4 - i, LotmPotionItem.getCharacteristic(SequenceRegistry.SEQUENCE_REGISTRY.get(ResourceLocation.parse(sequence))));
        return stacks;
    }

    private static void fill(LotmCauldronBlockEntity cauldron, List<ItemStack> ingredients, ItemStack goblet) {
        // The list must hold at least five stacks, and an empty goblet tests the no-goblet case.
        for (int slot = 0; slot < 5; slot++) cauldron.itemHandler.setStackInSlot(slot, ingredients.get(slot));
        cauldron.itemHandler.setStackInSlot(5, goblet);
    }
}
