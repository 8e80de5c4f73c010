/*
 * Tests the artifact flow: with an item in the main hand and a characteristic in the off hand, J
 * opens a card screen, and clicking the middle card turns the main-hand item into an artifact that
 * holds an ability and weaknesses. The tests check that the seed reaches the client and is
 * rerolled after each artifact, that the screen refuses bad hands, and that using an artifact
 * applies its weaknesses but ignores cooldowns. hold() ticks once after setting both hands, so the
 * server and client agree before keys are pressed.
 */
package net.ap.lotm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.ap.lotm.artifact.ArtifactComponent;
import net.ap.lotm.item.LotmPotionItem;
import net.ap.lotm.pathway.blackemperor.Lawyer;
import net.ap.lotm.pathway.sun.Unshadowed;
import net.ap.lotm.register.ComponentRegistry;
import net.ap.lotm.register.ItemRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ArtifactTest extends LotmTestBase {
    @Test
    void theArtifactScreenMakesTheChosenCardFromTheCharacteristic() {
        // A new player's first seed, rolled on the server, reaches the client.
        CompoundTag tag = data(player()).serializeNBT(player().registryAccess());
        // The server's data is round-tripped through NBT with the seed zeroed, then one tick lets
        // the rolled seed reach the client's copy.
        tag.putInt("artifact_seed", 0);
        data(player()).deserializeNBT(player().registryAccess(), tag);
        game.tick(1);
        assertEquals(data(player()).getArtifactSeed(), clientData().getArtifactSeed());

        hold(new ItemStack(Items.PAPER), characteristic());
        // Kept so the check below can prove that making an artifact rolls a new seed.
        int seed = data(player()).getArtifactSeed();
        keys("J");
        assertTrue(printed().contains("[Screen] ArtifactScreen"));
        clickMiddleCard();
        // The Unshadowed characteristic makes the middle card carry an Unshadowed ability, and the
        // characteristic itself is used up.
        assertEquals("lotm:unshadowed", player().getMainHandItem().get(ComponentRegistry.ARTIFACT).ability().sequence());
        assertTrue(player().getOffhandItem().isEmpty());
        assertNotEquals(seed, data(player()).getArtifactSeed());

        // The new seed reaches the client, so the card shown is the artifact made.
        hold(new ItemStack(Items.PAPER), characteristic());
        keys("J");
        // Each card: its ability, "Weaknesses:", one or two weaknesses, "Passives:".
        List<String> shown = game.screen().split("Passives:\\n")[1].lines().filter(line -> !line.equals("Weaknesses:")).toList();
        clickMiddleCard();
        ItemStack artifact = player().getMainHandItem();
        // Dropping the indented lines and the "Weaknesses" header, and stripping ": ", reduces the
        // lore to the same names as the card.
        assertEquals(shown, lore(artifact).stream().filter(line -> !line.startsWith("   ") && !line.equals("Weaknesses"))
                .map(line -> line.replace(": ", "")).toList());

        // An artifact is not made again, and the characteristic is kept.
        hold(artifact, characteristic());
        keys("J");
        clickMiddleCard();
        assertEquals(shown.get(0), lore(player().getMainHandItem()).get(0));
        assertFalse(player().getOffhandItem().isEmpty());
    }

    @Test
    void theScreenOpensOnlyWithAnItemAndACharacteristic() {
        // Three refused cases: a bone instead of a characteristic, an empty main hand, and
        // Lawyer's characteristic.
        hold(new ItemStack(Items.PAPER), new ItemStack(Items.BONE));
        keys("J");
        hold(ItemStack.EMPTY, characteristic());
        keys("J");
        // Lawyer has no ability an artifact can hold.
        hold(new ItemStack(Items.PAPER), LotmPotionItem.getCharacteristic(Lawyer.INSTANCE.get()));
        keys("J");
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void usingAnArtifactRunsItsAbilityUnlessAWeaknessStopsIt() {
        ItemStack artifact = new ItemStack(Items.PAPER);
        // The "heavy" weakness stops use while a chestplate is worn, and "hunger" still applies
        // its effect.
        artifact.set(ComponentRegistry.ARTIFACT, new ArtifactComponent(new ArtifactComponent.AbilityData("lotm:unshadowed",
                Unshadowed.UNSHADOWED_SPEAR.getCombo()), List.of("heavy", "hunger"), List.of()));
        hold(artifact, ItemStack.EMPTY);
        player().setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        run("use");
        assertTrue(printed().contains("[Chat] Activation failed!"));
        assertEquals(0, player().getInventory().countItem(ItemRegistry.UNSHADOWED_SPEAR.get()));
        // Every weakness takes its toll, even when another one stopped the use.
        assertTrue(player().hasEffect(MobEffects.HUNGER));

        player().setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        // Two uses in a row give two spears, so nothing waits between uses.
        run("use");
        run("use");
        // No cooldown holds an artifact back.
        assertEquals(2, player().getInventory().countItem(ItemRegistry.UNSHADOWED_SPEAR.get()));

        // Nor does it touch its user's cooldowns: a refused Luck Boost resets none.
        run("/pathway add lotm:wheel_of_fortune 5");
        // A 100-tick cooldown on XXXX must still hold after the artifact's refused Luck Boost,
        // which uses the same combo.
        data(player()).putCooldown(data(player()).getCurrentPathway(), "XXXX", 100);
        artifact.set(ComponentRegistry.ARTIFACT, new ArtifactComponent(new ArtifactComponent.AbilityData("lotm:winner", "XXXX"), List.of(), List.of()));
        hold(artifact, ItemStack.EMPTY);
        run("use");
        assertTrue(printed().contains("Not enough luck stored!"));
        assertTrue(data(player()).isOnCooldown(data(player()).getCurrentPathway(), "XXXX"));
    }

    private static void clickMiddleCard() {
        // The click lands on the middle card, and the tick lets the server act on it.
        Minecraft.getInstance().screen.mouseClicked(427, 240, 0);
        game.tick(1);
    }

    private static List<String> lore(ItemStack stack) {
        // Only ever passed stacks that were made into artifacts, so lore is present.
        return stack.get(DataComponents.LORE).lines().stream().map(Component::getString).toList();
    }

    private static ItemStack characteristic() {
        return LotmPotionItem.getCharacteristic(Unshadowed.INSTANCE.get());
    }

    /**
     * Both hands are set before one tick, so the J press sees the pair together.
     */
    private static void hold(ItemStack main, ItemStack off) {
        player().setItemInHand(InteractionHand.MAIN_HAND, main);
        player().setItemInHand(InteractionHand.OFF_HAND, off);
        game.tick(1);
    }
}
