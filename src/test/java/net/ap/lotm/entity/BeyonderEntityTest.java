/*
 * Tests the beyonder mob. It spawns with one pathway at sequence 1 to 9, fights with its pathway's
 * abilities, drops its characteristic and sometimes a recipe, and gives up for good at low health.
 * Fights are started by zombieAttacking, which summons a zombie 15 blocks away and hits the
 * beyonder as if from that zombie. Kills use a 100-damage player attack. Other tests summon many
 * beyonders and count how their pathway and sequence follow the nearby player.
 */
package net.ap.lotm.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import net.ap.lotm.LotmTestBase;
import net.ap.lotm.data.ILotmData;
import net.ap.lotm.pathway.blackemperor.Briber;
import net.ap.lotm.register.ComponentRegistry;
import net.ap.lotm.register.ItemRegistry;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;

import org.junit.jupiter.api.Test;

class BeyonderEntityTest extends LotmTestBase {
    @Test
    void beyonderSpawnsWithAPathwayFightsAndDropsItsCharacteristic() {
        run("summon lotm:beyonder_entity");
        // The lookup takes the first beyonder within 5 blocks of the player, so exactly one is
        // expected nearby.
        BeyonderEntity beyonder = level().getEntitiesOfClass(BeyonderEntity.class, player().getBoundingBox().inflate(5)).get(0);
        ILotmData data = data(beyonder);
        assertEquals(1, data.getPathways().size());
        assertTrue(data.getSequence() >= 1 && data.getSequence() <= 9, "sequence " + data.getSequence());

        // A Briber hit by a zombie throws bribes at it.
        run("/pathway set lotm:briber @e[type=lotm:beyonder_entity,limit=1]");
        // Being hit from the zombie makes the beyonder take the zombie as its target.
        Mob zombie = zombieAttacking(beyonder);
        // Forty ticks give the beyonder time to pick and use one of its abilities.
        run("tick 40");
        assertEquals(zombie, beyonder.getTarget());
        assertTrue(Arrays.asList(Briber.BRIBE_WEAKNESS, Briber.BRIBE_CHARM, Briber.BRIBE_CONNECTION).contains(data.getLastUsedAbility()));
        // The assertion accepts any one of these effects, since only one bribe was used.
        assertTrue(zombie.hasEffect(MobEffects.WEAKNESS) || zombie.hasEffect(MobEffects.CONFUSION) || zombie.hasEffect(MobEffects.GLOWING));

        beyonder.hurt(player().damageSources().playerAttack(player()), 100);
        ItemEntity drop = level().getEntitiesOfClass(ItemEntity.class, beyonder.getBoundingBox().inflate(2)).get(0);
        assertTrue(drop.getItem().is(ItemRegistry.BEYONDER_CHARACTERISTIC.get()));
        // The characteristic records the beyonder's sequence id in the SEQUENCE component,
        // matching the one set by command.
        assertEquals("lotm:briber", drop.getItem().get(ComponentRegistry.SEQUENCE));
    }

    @Test
    void aBeyonderAtLowHealthStopsFightingForGood() {
        run("summon lotm:beyonder_entity");
        BeyonderEntity beyonder = level().getEntitiesOfClass(BeyonderEntity.class, player().getBoundingBox().inflate(5)).get(0);
        run("/pathway set lotm:briber @e[type=lotm:beyonder_entity,limit=1]");
        Mob zombie = zombieAttacking(beyonder);
        run("tick 2");
        assertEquals(zombie, beyonder.getTarget());

        // Three health counts as low. After this the beyonder ignores even the fresh attack from a
        // second zombie.
        beyonder.setHealth(3);
        run("tick 40");
        zombieAttacking(beyonder);
        run("tick 40");
        assertNull(beyonder.getTarget());
        // A cleared last ability shows the beyonder used no ability after giving up.
        assertNull(data(beyonder).getLastUsedAbility());
        assertFalse(zombie.hasEffect(MobEffects.WEAKNESS) || zombie.hasEffect(MobEffects.CONFUSION) || zombie.hasEffect(MobEffects.GLOWING));
    }

    @Test
    void beyondersMostlyTakeTheNearbyPlayersPathway() {
        run("/pathway add lotm:black_emperor 7");
        // About 30 of 60 picks should copy the player, plus about 3 of the other 30. The limit of
        // 15 leaves room for randomness.
        int same = 0;
        for (int i = 0; i < 60; i++)
            if (data(game.summon("lotm:beyonder_entity")).getCurrentPathway() == data(player()).getCurrentPathway()) same++;
        // Half the picks copy the player; the rest spread over all ten pathways.
        assertTrue(same >= 15, same + " of 60");
    }

    @Test
    void aPlayerWithoutAPathwayDrawsNoFirstSequenceBeyonders() {
        // Sequence 1 comes only from the average of nearby players on a pathway.
        for (int i = 0; i < 40; i++)
            assertNotEquals(1, data(game.summon("lotm:beyonder_entity")).getSequence());
    }

    @Test
    void onlyBeyondersOfStandardPathwaysDropRecipes() {
        // Chaos Mist 9 and 8 are non-standard: no recipe, and no throw.
        assertEquals(0, recipesDropped("lotm:broker"));
        assertEquals(0, recipesDropped("lotm:shadow_merchant"));
        // Over 30 kills, at least one Briber should drop a recipe.
        assertTrue(recipesDropped("lotm:briber") > 0);
    }

    /** Kills 30 beyonders of a sequence, one at a time, and counts the recipes they drop. */
    private static int recipesDropped(String sequence) {
        int recipes = 0;
        for (int i = 0; i < 30; i++) {
            BeyonderEntity beyonder = (BeyonderEntity) game.summon("lotm:beyonder_entity");
            // The selector has limit=1. It works because each beyonder is killed before the next
            // is summoned, so only one exists at a time.
            run("/pathway set " + sequence + " @e[type=lotm:beyonder_entity,limit=1]");
            beyonder.hurt(player().damageSources().playerAttack(player()), 100);
            for (ItemEntity drop : level().getEntitiesOfClass(ItemEntity.class, beyonder.getBoundingBox().inflate(2))) {
                if (drop.getItem().is(ItemRegistry.POTION_RECIPE.get())) recipes++;
                // Drops are discarded after counting so the next kill, at the same spot, doesn't
                // count them again.
                drop.discard();
            }
        }
        return recipes;
    }

    /** A zombie 15 blocks off hits the beyonder, as a fight would start. */
    private static Mob zombieAttacking(BeyonderEntity beyonder) {
        Mob zombie = (Mob) game.summon("minecraft:zombie");
        // The zombie is placed 15 blocks along +x from the beyonder.
        zombie.moveTo(beyonder.position().add(15, 0, 0));
        beyonder.hurt(zombie.damageSources().mobAttack(zombie), 1);
        return zombie;
    }
}
