package net.ap.lotm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.ap.lotm.entity.goal.MindControl;
import net.ap.lotm.mixin.EntityAccessor;
import net.ap.lotm.pathway.wheeloffortune.util.WheelOfFortuneRandom;
import net.ap.lotm.register.MobEffectRegistry;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class MobEffectTest extends LotmTestBase {
    @Test
    void corrosionAndDistortionKeepAMobFromFighting() {
        // Baron of Corruption: Corrosion (VVVV) on all around, Distort Mind (CCVV) on the mob looked at.
        run("/pathway add lotm:black_emperor 6");
        Mob zombie = inFront((Mob) game.summon("minecraft:zombie"));
        keys("VVVVCCVV");
        assertTrue(zombie.hasEffect(MobEffectRegistry.CORROSION));
        assertTrue(zombie.hasEffect(MobEffectRegistry.DISTORTION));

        // Distortion stops the mob from taking a target.
        zombie.setTarget(player());
        assertNull(zombie.getTarget());

        // Corrosion makes a hit miss when the attacker's roll is under its chance (15% at level II).
        float health = player().getHealth();
        ((EntityAccessor) zombie).setRandom(new WheelOfFortuneRandom(0, 100));
        player().hurt(zombie.damageSources().mobAttack(zombie), 3);
        assertEquals(health, player().getHealth());
        ((EntityAccessor) zombie).setRandom(new WheelOfFortuneRandom(90, 100));
        player().hurt(zombie.damageSources().mobAttack(zombie), 3);
        assertTrue(player().getHealth() < health);

        // Distortion ends after 100 ticks; then the mob may target again.
        game.tick(100);
        zombie.setTarget(player());
        assertEquals(player(), zombie.getTarget());
    }

    @Test
    void abolishEffectsTakesOffTheirAttributeModifiers() {
        // Prince of Abolition's Abolish Effects (ZXXZ): the mob loses its speed, the caster its slowness.
        run("/pathway add lotm:black_emperor 1");
        Mob zombie = inFront((Mob) game.summon("minecraft:zombie"));
        double zombieSpeed = zombie.getAttributeValue(Attributes.MOVEMENT_SPEED);
        double playerSpeed = player().getAttributeValue(Attributes.MOVEMENT_SPEED);
        zombie.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200, 0));
        player().addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 0));
        keys("ZXXZ");
        assertFalse(zombie.hasEffect(MobEffects.MOVEMENT_SPEED));
        assertFalse(player().hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertEquals(zombieSpeed, zombie.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(playerSpeed, player().getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
    }

    @Test
    void movementEffectsHoldAndTurnMobsButNotPlayers() {
        Mob held = (Mob) game.summon("minecraft:zombie");
        Mob pinned = (Mob) game.summon("minecraft:zombie");
        Mob frenzied = (Mob) game.summon("minecraft:zombie");
        held.addEffect(new MobEffectInstance(MobEffectRegistry.ANTI_MOTION, 100, 0));
        pinned.addEffect(new MobEffectInstance(MobEffectRegistry.MOVEMENT_DISORDER, 100, 0));
        frenzied.addEffect(new MobEffectInstance(MobEffectRegistry.FRENZY, 100, 0));
        player().addEffect(new MobEffectInstance(MobEffectRegistry.FRENZY, 100, 0));

        Vec3 start = held.position();
        Vec3 playerStart = player().position();
        held.setDeltaMovement(0.5, 0, 0.5);
        pinned.teleportTo(start.x + 3, start.y, start.z);
        pinned.setDeltaMovement(0.5, 0, 0);
        frenzied.setDeltaMovement(0.1, 0, 0);
        player().setDeltaMovement(0.1, 0, 0);
        game.tick(1);

        // Anti-motion: no horizontal motion. Movement disorder: back at the spot it was given the effect.
        assertEquals(start, held.position());
        assertEquals(start.x, pinned.getX(), 1e-9);
        // Frenzy turns a mob's motion back four times over; a player keeps theirs.
        assertTrue(frenzied.getX() < start.x - 0.3, "frenzied mob at " + frenzied.getX());
        assertTrue(player().getX() > playerStart.x);
        player().teleportTo(playerStart.x, playerStart.y, playerStart.z);
    }

    @Test
    void effectsThatHurtBlockOrEndTheirCarrier() {
        // Disease: one point every 40 ticks at level I, every 20 at level II (magic, so armour does not help).
        Mob weak = (Mob) game.summon("minecraft:zombie");
        Mob strong = (Mob) game.summon("minecraft:zombie");
        float full = weak.getHealth();
        weak.addEffect(new MobEffectInstance(MobEffectRegistry.DISEASE, 81, 0));
        strong.addEffect(new MobEffectInstance(MobEffectRegistry.DISEASE, 81, 1));
        game.tick(81);
        assertEquals(full - 2, weak.getHealth());
        assertEquals(full - 4, strong.getHealth());

        // Anti-heal: no healing while it lasts.
        weak.addEffect(new MobEffectInstance(MobEffectRegistry.ANTI_HEAL, 100, 0));
        weak.heal(2);
        assertEquals(full - 2, weak.getHealth());

        // Projection: the carrier is gone once the effect is taken away.
        Entity projected = game.summon("minecraft:zombie");
        ((Mob) projected).addEffect(new MobEffectInstance(MobEffectRegistry.PROJECTION, 100, 0));
        game.tick(1);
        assertFalse(projected.isRemoved());
        ((Mob) projected).removeEffect(MobEffectRegistry.PROJECTION);
        assertTrue(projected.isRemoved());

        // Nullification: the player's ability combos do nothing, on either side.
        run("/pathway add lotm:black_emperor 6");
        player().addEffect(new MobEffectInstance(MobEffectRegistry.NULLIFICATION, 100, 0));
        game.tick(1);
        keys("VVVV");
        assertFalse(weak.hasEffect(MobEffectRegistry.CORROSION));
        assertFalse(data(player()).isOnCooldown(data(player()).getCurrentPathway(), "VVVV"));
        assertFalse(clientData().isOnCooldown(clientData().getCurrentPathway(), "VVVV"));
    }

    @Test
    void marionetteAndPanicGiveAMobOneGoalThatGoesWithTheEffect() {
        Mob controlled = (Mob) game.summon("minecraft:zombie");
        Mob panicked = (Mob) game.summon("minecraft:zombie");
        controlled.addEffect(new MobEffectInstance(MobEffectRegistry.MARIONETTE, 60, 0));
        panicked.addEffect(new MobEffectInstance(MobEffectRegistry.PANIC, 60, 0));
        game.tick(50);
        assertEquals(1, goals(controlled, MindControl.class));
        assertEquals(1, goals(panicked, PanicGoal.class));
        // Marionette runs out; Panic is taken away.
        panicked.removeEffect(MobEffectRegistry.PANIC);
        game.tick(20);
        assertEquals(0, goals(controlled, MindControl.class));
        assertEquals(0, goals(panicked, PanicGoal.class));
    }

    private static long goals(Mob mob, Class<?> type) {
        return mob.goalSelector.getAvailableGoals().stream().filter(g -> type.isInstance(g.getGoal())).count();
    }

    /** Puts the entity three blocks ahead of where the player looks, level with the player. */
    private static <T extends Entity> T inFront(T entity) {
        Vec3 look = player().getLookAngle();
        player().setDeltaMovement(Vec3.ZERO);
        Vec3 flat = new Vec3(look.x, 0, look.z).normalize().scale(3);
        entity.moveTo(player().position().add(flat));
        game.tick(1);
        return entity;
    }
}
