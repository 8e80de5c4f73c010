package net.ap.lotm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.pathway.death.GraveDigger;
import net.ap.lotm.register.MobEffectRegistry;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class DamageRulesTest extends LotmTestBase {
    @Test
    void attackersAbilitiesStrengthenTheirOwnHits() {
        // Omniscient Eye: Weak Spot (x1.5), Combat Proficiency (x1.1 with a tiered weapon).
        run("/pathway add lotm:white_tower 1");
        assertEquals(4 * 1.5f, dealt("zombie"), 1e-4);
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        assertEquals(4 * 1.1f * 1.5f, dealt("zombie"), 1e-4);

        // Solar High Priest: Cleave of Purification (ZXXX) x1.3; a lent Eye of Death (ZZZX) x1.25 on undead.
        run("/pathway remove lotm:white_tower");
        run("/pathway add lotm:sun 7");
        ILotmData data = data(player());
        data.addAdditionalAbility(data.getCurrentPathway(), "ZZZX", GraveDigger.EYE_OF_DEATH.copy("ZZZX"));
        keys("ZXXXZZZX");
        assertEquals(4 * 1.3f * 1.25f, dealt("zombie"), 1e-4);
        assertEquals(4 * 1.3f, dealt("pillager"), 1e-4);
        game.tick(200);
        assertEquals(4, dealt("zombie"), 1e-4);
        // Without Combat Proficiency no weapon adds to the hit.
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.CROSSBOW));
        assertEquals(4, dealt("zombie"), 1e-4);
    }

    @Test
    void judgmentOfJusticeDisablesOnlyATargetWithASequence() {
        // Justice Mentor: Judgment of Justice (ZXCZ) weakens any target, and nullifies a beyonder.
        run("/pathway add lotm:sun 3");
        Mob zombie = zombieInFront();
        keys("ZXCZ");
        assertTrue(zombie.hasEffect(MobEffects.WEAKNESS));
        assertFalse(zombie.hasEffect(MobEffectRegistry.NULLIFICATION));
        assertFalse(printed().contains("Your target's sequence has been disabled!"));
        run("/pathway add lotm:moon 7 " + zombie.getUUID());
        run("/pathway reset_cooldowns");
        keys("ZXCZ");
        assertTrue(zombie.hasEffect(MobEffectRegistry.NULLIFICATION));
    }

    @Test
    void switchingTheNotarysModeChangesWhatNullificationDoes() {
        // Notary: Nullification is XXXX, R switches its mode (healing, effects, vision, sequence, motion).
        run("/pathway add lotm:sun 6");
        Mob zombie = zombieInFront();
        zombie.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 400, 0));
        game.tick(1);
        keys("XXXX");
        assertTrue(zombie.hasEffect(MobEffectRegistry.ANTI_HEAL));
        keys("R");
        assertTrue(printed().contains("- Effects -"));
        run("/pathway reset_cooldowns");
        keys("XXXX");
        // Curable effects go; the mod's own have no cure.
        assertFalse(zombie.hasEffect(MobEffects.MOVEMENT_SPEED));
        assertTrue(zombie.hasEffect(MobEffectRegistry.ANTI_HEAL));
        for (int i = 0; i < 3; i++) {
            game.tick(2);
            keys("R");
        }
        assertTrue(printed().contains("- Motion -"));
        run("/pathway reset_cooldowns");
        keys("XXXX");
        assertTrue(zombie.hasEffect(MobEffectRegistry.ANTI_MOTION));
    }

    @Test
    void mobsLeavePacifyingAndInvisibleBeyondersAlone() {
        // Shadow Merchant's Pacifying Aura keeps off mobs with less health, unless provoked.
        run("/pathway add lotm:chaos_mist 8");
        player().setHealth(player().getMaxHealth());
        Mob zombie = (Mob) game.summon("minecraft:zombie");
        zombie.setTarget(player());
        assertNull(zombie.getTarget());
        zombie.hurt(player().damageSources().playerAttack(player()), 1);
        zombie.setTarget(player());
        assertEquals(player(), zombie.getTarget());

        // Hypnotist's Psychological Invisibility (VVVC) hides even from a provoked mob.
        zombie.setTarget(null);
        run("/pathway add lotm:visionary 6");
        keys("VVVC");
        game.tick(1);
        zombie.setTarget(player());
        assertNull(zombie.getTarget());
        keys("VVVC");
    }

    @Test
    void parryAndDistortTargetTurnHitsAway() {
        // Telepathist's Parry (VVVV, 40 ticks) stops hits that have a source, not sourceless harm.
        run("/pathway add lotm:visionary 8");
        Mob zombie = (Mob) game.summon("minecraft:zombie");
        float health = player().getHealth();
        keys("VVVV");
        player().hurt(zombie.damageSources().mobAttack(zombie), 4);
        assertEquals(health, player().getHealth());
        player().hurt(player().damageSources().magic(), 4);
        assertEquals(health - 4, player().getHealth());
        game.tick(40);

        // Baron of Corruption's Distort Target (CCCC) sends the next hit back on the attacker, once.
        run("/pathway add lotm:black_emperor 6");
        health = player().getHealth();
        keys("CCCC");
        player().hurt(zombie.damageSources().mobAttack(zombie), 4);
        assertEquals(health, player().getHealth());
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        player().hurt(zombie.damageSources().mobAttack(zombie), 4);
        assertTrue(player().getHealth() < health);
    }

    /** Damage a fresh, unarmoured mob takes from the player's hit of 4. */
    private static float dealt(String mob) {
        Mob target = (Mob) game.summon("minecraft:" + mob);
        target.getAttribute(Attributes.ARMOR).setBaseValue(0);
        target.hurt(player().damageSources().playerAttack(player()), 4);
        return target.getMaxHealth() - target.getHealth();
    }
}
