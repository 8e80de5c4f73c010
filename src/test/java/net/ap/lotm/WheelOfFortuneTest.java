package net.ap.lotm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.ap.lotm.mixin.EntityAccessor;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.wheeloffortune.CalamityHandler;
import net.ap.lotm.pathway.wheeloffortune.Winner;
import net.ap.lotm.pathway.wheeloffortune.util.WheelOfFortuneRandom;
import net.ap.lotm.register.MobEffectRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WheelOfFortuneTest extends LotmTestBase {
    @Test
    void calamityAttractionBringsACalamityWithinTheCastersPower() {
        // Calamity Priest (sequence 6, power 0): Calamity Attraction is CCCC.
        run("/pathway add lotm:wheel_of_fortune 6");
        Mob zombie = shield(zombieInFront());
        for (int i = 0; i < 20; i++) {
            run("/pathway reset_cooldowns");
            keys("CCCC");
        }
        assertTrue(printed().contains(" Starting!"));
        assertTrue(CalamityHandler.hasCalamity(zombie));
        // Priest Of Light Attack (3) and Mini Black Hole (5) are beyond power 0.
        assertFalse(printed().contains("Priest Of Light") || printed().contains("Mini Black Hole"));
        game.tick(200);
        assertFalse(CalamityHandler.hasCalamity(zombie));
    }

    @Test
    void luckProphecyRigsRollsWithTheChosenDividend() {
        // Soothsayer: R raises the dividend; Target (ZXXZ) and Self (ZXXX) Luck Prophecy use it.
        run("/pathway add lotm:wheel_of_fortune 2");
        Mob zombie = shield(zombieInFront());
        for (int i = 0; i < 2; i++) {
            keys("R");
            game.tick(2);
        }
        keys("ZXXZZXXX");
        assertEquals(0.03f, zombie.getRandom().nextFloat());
        assertEquals(0.03f, player().getRandom().nextFloat());

        // Words of Fate (VCCC): misfortune 30 brings Disease II; sneaking gives luck, which misfortune ends.
        keys("VCCC");
        game.tick(1);
        assertTrue(zombie.hasEffect(MobEffectRegistry.DISEASE));
        sneakAndUse("VCCC");
        assertTrue(zombie.hasEffect(MobEffectRegistry.LUCK));
        assertFalse(zombie.hasEffect(MobEffectRegistry.MISFORTUNE));
        zombie.addEffect(new MobEffectInstance(MobEffectRegistry.MISFORTUNE, 10, 0));
        game.tick(1);
        assertFalse(zombie.hasEffect(MobEffectRegistry.LUCK));

        // Keeper of Chaos (VVCC): chaos draws a calamity on rolls under 30%; sneaking cleanses it.
        keys("VVCC");
        game.tick(1);
        assertTrue(CalamityHandler.hasCalamity(zombie));
        sneakAndUse("VVCC");
        assertFalse(zombie.hasEffect(MobEffectRegistry.CHAOS));

        // Prophecies and calamity run out.
        game.tick(200);
        assertFalse(zombie.getRandom() instanceof WheelOfFortuneRandom);
        assertFalse(player().getRandom() instanceof WheelOfFortuneRandom);
        assertFalse(CalamityHandler.hasCalamity(zombie));
    }

    @Test
    void misfortuneMakesHitsMissOrHurtMoreAndFeedsLuckControl() {
        // Winner: Curse of Misfortune VVVC, Self Misfortune XXXC, Luck Boost XXXX.
        run("/pathway add lotm:wheel_of_fortune 5");
        Mob zombie = zombieInFront();
        keys("VVVC");
        run("/pathway reset_cooldowns");
        keys("VVVC");
        assertEquals(2, zombie.getEffect(MobEffectRegistry.MISFORTUNE).getAmplifier());

        // Unlucky rolls: the cursed zombie misses, banking 5 luck a miss for the Winner.
        rig(player(), 99);
        rig(zombie, 0);
        float health = player().getHealth();
        for (int i = 0; i < 4; i++) player().hurt(zombie.damageSources().mobAttack(zombie), 4);
        assertEquals(health, player().getHealth());
        assertEquals(20, AbilityHelper.getIntOrDefault(player(), Winner.LUCK_CONTROL, "luck", 0));
        assertEquals(20, AbilityHelper.getIntOrDefault(Minecraft.getInstance().player, Winner.LUCK_CONTROL, "luck", 0));
        // ...and it takes 15% more.
        zombie.hurt(zombie.damageSources().magic(), 10);
        assertEquals(zombie.getMaxHealth() - 11.5f, zombie.getHealth(), 1e-4);

        keys("XXXC");
        run("/pathway reset_cooldowns");
        keys("XXXC");
        assertTrue(printed().contains("You already have misfortune!"));
        // Luck Boost spends 20 luck to clear misfortune; with less it refuses, costing no cooldown.
        keys("XXXX");
        assertFalse(player().hasEffect(MobEffectRegistry.MISFORTUNE));
        run("/pathway reset_cooldowns");
        keys("XXXX");
        assertTrue(printed().contains("Not enough luck stored!"));
        assertFalse(data(player()).isOnCooldown(data(player()).getCurrentPathway(), "XXXX"));
        // With luck stored and no Luck, the boost gives Luck I.
        AbilityHelper.putInt(player(), Winner.LUCK_CONTROL, "luck", 20);
        run("/pathway reset_cooldowns");
        player().removeEffect(MobEffectRegistry.LUCK);
        keys("XXXX");
        assertEquals(0, player().getEffect(MobEffectRegistry.LUCK).getAmplifier());
        assertEquals(0, AbilityHelper.getIntOrDefault(player(), Winner.LUCK_CONTROL, "luck", 0));

        // A lucky roll dodges the hit.
        rig(player(), 0);
        rig(zombie, 99);
        player().hurt(zombie.damageSources().mobAttack(zombie), 4);
        assertEquals(health, player().getHealth());
    }

    private Vec3 start;

    @BeforeEach
    void keepPlace() {
        start = player().position();
    }

    // Calamities fling the player about: put them back.
    @AfterEach
    void restorePlayer() {
        player().teleportTo(start.x, start.y, start.z);
        player().setDeltaMovement(Vec3.ZERO);
        player().getAbilities().invulnerable = false;
        ((EntityAccessor) player()).setRandom(RandomSource.create());
        player().setShiftKeyDown(false);
    }

    private static void rig(LivingEntity entity, int hundredths) {
        ((EntityAccessor) entity).setRandom(new WheelOfFortuneRandom(hundredths, 100));
    }

    private static void sneakAndUse(String combo) {
        player().setShiftKeyDown(true);
        run("/pathway reset_cooldowns");
        keys(combo);
        player().setShiftKeyDown(false);
        game.tick(1);
    }

    // Calamities harm neither the mob nor the player.
    private static Mob shield(Mob mob) {
        mob.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 400, 4));
        player().getAbilities().invulnerable = true;
        return mob;
    }
}
