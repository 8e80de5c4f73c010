/*
 * Integration tests that press keys through the client and check the result on the server: combos,
 * cooldown and Nullification gating, the R special action, Pick Pocket stealing and the
 * pathway-switching keys. Each test adds a pathway with /pathway, presses keys with keys(),
 * advances time and checks printed output, the overlay's combo indicator and player data.
 * OUTPUT.reset() before a press limits printed() to what follows it.
 */
package net.ap.lotm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.ap.lotm.pathway.PathwayRegistry;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.screen.LotmScreenOverlay;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class AbilityKeyTest extends LotmTestBase {
    @Test
    void comboKeysUseTheAbilityOnTheServer() {
        run("/pathway add lotm:error 9");
        keys("VVV");
        // Three presses leave the combo open, marked by a trailing asterisk, and nothing fires
        // yet.
        assertEquals("VVV*", LotmScreenOverlay.comboIndicator);
        assertFalse(printed().contains("Valuables"));
        // The fourth V completes the combo and clears the indicator.
        keys("V");
        assertEquals("", LotmScreenOverlay.comboIndicator);
        // Loot Vision ran on the server and put its 400-tick cooldown on the combo.
        assertTrue(printed().contains("---- Valuables ----"));
        assertTrue(data(player()).isOnCooldown(PathwayRegistry.ERROR.get(), "VVVV"));
    }

    @Test
    void cooldownAndNullificationStopCombos() {
        run("/pathway add lotm:error 9");
        keys("VVVV");
        // 40 of the 400 cooldown ticks pass, leaving 360, which is reported as 18s.
        run("tick 40");
        OUTPUT.reset();
        keys("VVVV");
        assertTrue(printed().contains("On cooldown! 18s remaining"), printed());
        assertFalse(printed().contains("Valuables"));

        // Nullification stops every combo.
        data(player()).resetAllCooldowns();
        player().addEffect(new MobEffectInstance(MobEffectRegistry.NULLIFICATION, 100));
        game.tick(1);
        keys("VVVV");
        assertFalse(printed().contains("Valuables"));
        // No cooldown proves the ability never ran, not just that its output was hidden.
        assertFalse(data(player()).isOnCooldown(PathwayRegistry.ERROR.get(), "VVVV"));
    }

    @Test
    void specialActionKey() {
        // Swindler's special action, Side Step, pushes the player up.
        run("/pathway add lotm:error 8");
        keys("R");
        assertTrue(player().getDeltaMovement().y >= 0.5, player().getDeltaMovement().toString());
        assertTrue(data(player()).isOnCooldown(PathwayRegistry.ERROR.get(), "R"));
        run("tick 20");
        OUTPUT.reset();
        keys("R");
        assertTrue(printed().contains("On cooldown! 2s remaining"), printed());

        // A sequence without a special action ignores R.
        run("/pathway add lotm:error 9");
        data(player()).resetAllCooldowns();
        OUTPUT.reset();
        keys("R");
        assertFalse(data(player()).isOnCooldown(PathwayRegistry.ERROR.get(), "R"));
        // No chat line means R was ignored outright, not refused as being on cooldown.
        assertFalse(printed().contains("[Chat]"), printed());
    }

    @Test
    void pickPocketTakesWhatAPlainMobHolds() {
        // Marauder's Pick Pocket (CCCC): a mob with no pathway is sequence 10, not too strong.
        run("/pathway add lotm:error 9");
        player().setXRot(0);
        Mob zombie = zombieInFront();
        zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.EMERALD, 5));
        keys("CCCC");
        run("tick 1");
        assertFalse(printed().contains("Target is too strong!"), printed());
        assertEquals(5, player().getInventory().countItem(Items.EMERALD));
        assertTrue(zombie.getMainHandItem().isEmpty());

        // With room for only two more, the other three stay in the mob's hand.
        for (int slot = 1; slot < 36; slot++) player().getInventory().setItem(slot, new ItemStack(Items.BONE, 64));
        // Slot 0 holds the 5 stolen emeralds; growing it by 57 makes 62, so only 2 of the next 5
        // fit.
        player().getInventory().items.get(0).grow(57);
        // Without this, the second Pick Pocket would be refused as on cooldown.
        data(player()).resetAllCooldowns();
        zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.EMERALD, 5));
        keys("CCCC");
        run("tick 1");
        // 62 + 2 = 64 emeralds for the player; 5 − 2 = 3 stay with the zombie.
        assertEquals(64, player().getInventory().countItem(Items.EMERALD));
        assertEquals(3, zombie.getMainHandItem().getCount());
    }

    @Test
    void nextAndPreviousPathwayKeys() {
        run("/pathway add lotm:error 9");
        run("/pathway add lotm:sun 9");
        // With two pathways, N and B each switch to the other one, so every press flips between
        // Error and Sun.
        keys("N");
        assertTrue(printed().contains("[Action bar] - Error -"), printed());
        assertEquals(PathwayRegistry.ERROR.get(), data(player()).getCurrentPathway());
        // The client's copy must match, which shows the switch was synced.
        assertEquals(PathwayRegistry.ERROR.get(), clientData().getCurrentPathway());
        keys("B");
        assertEquals(PathwayRegistry.SUN.get(), data(player()).getCurrentPathway());
        keys("B");
        assertEquals(PathwayRegistry.ERROR.get(), data(player()).getCurrentPathway());
        // K, the abilities-screen key, is pressed in HudTest.
    }
}
