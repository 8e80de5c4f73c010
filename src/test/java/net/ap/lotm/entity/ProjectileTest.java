/*
 * Tests CustomProjectileEntity flight and the Bribe Weakness throw. zombieAt turns the player to
 * face +x and puts a zombie that far ahead. shoot fires a projectile from the player's eyes along
 * the same heading with no spread, so hits are predictable. Tests check zombie health after some
 * ticks against the zombie's 20 starting health.
 */
package net.ap.lotm.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.ap.lotm.LotmTestBase;
import net.ap.lotm.register.EntityRegistry;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ProjectileTest extends LotmTestBase {
    @Test
    void bribeWeaknessThrowsTheHeldItemAtWhatThePlayerFaces() {
        run("/pathway add lotm:black_emperor 7");
        player().getInventory().setItem(0, new ItemStack(Items.PAPER, 2));
        LivingEntity zombie = zombieAt(4);
        // At Black Emperor 7, ZZZZ throws one of the two papers held.
        keys("ZZZZ");
        run("tick 5");
        // The throw dealt 3 damage: 20 down to 17.
        assertEquals(17, zombie.getHealth(), 0.1);
        assertTrue(zombie.hasEffect(MobEffects.WEAKNESS) && zombie.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertEquals(1, player().getMainHandItem().getCount());

        // With nothing in hand the bribe is refused and costs no cooldown.
        player().getInventory().clearContent();
        // Cooldowns are reset so that only the empty hand can cause the refusal.
        run("/pathway reset_cooldowns");
        keys("ZZZZ");
        assertTrue(printed().contains("You do not have an item in your hand!"));
        assertFalse(data(player()).isOnCooldown(data(player()).getCurrentPathway(), "ZZZZ"));
    }

    @Test
    void aProjectilePiercesAsManyEntitiesAsItsPierceAllows() {
        LivingEntity first = zombieAt(3);
        LivingEntity second = zombieAt(5);
        LivingEntity third = zombieAt(7);
        // With pierce 1 the projectile goes through the first zombie, hits the second and stops.
        // That is 4 damage each (20 to 16), and the third is untouched.
        CustomProjectileEntity projectile = shoot(projectile().setEntityPierce(1));
        run("tick 10");
        assertEquals(16, first.getHealth(), 0.1);
        assertEquals(16, second.getHealth(), 0.1);
        assertEquals(20, third.getHealth(), 0.1);
        assertTrue(projectile.isRemoved());
    }

    @Test
    void aReturningProjectileTurnsBackAtItsDistanceAndEndsAtItsStart() {
        LivingEntity beyond = zombieAt(9);
        // The return distance of 5 is shorter than the zombie at 9, so the projectile turns back
        // before reaching it.
        CustomProjectileEntity projectile = shoot(projectile().setEntityPierce(5).setReturn(true, 5));
        run("tick 14");
        assertTrue(projectile.getDeltaMovement().x < 0);
        // Slowed by drag on the way back, it still arrives at its start and goes, before the owner.
        assertTrue(projectile.isRemoved());
        assertTrue(projectile.getX() > player().getX());
        assertEquals(20, beyond.getHealth(), 0.1);
        // Coming back past its start does not harm the owner.
        assertEquals(player().getMaxHealth(), player().getHealth(), 0.1);
    }

    private static CustomProjectileEntity projectile() {
        // Every projectile here deals 4 mob-attack damage.
        return EntityRegistry.CUSTOM_PROJECTILE.get().create(level()).setDamage(4).setDamageType(DamageTypes.MOB_ATTACK);
    }

    /** Fires from the player's eyes toward +x, as the mod's abilities do. */
    private static CustomProjectileEntity shoot(CustomProjectileEntity projectile) {
        projectile.setPos(player().getEyePosition());
        projectile.setOwner(player());
        // A pitch of 0 and a yaw of -90 fire level toward +x at speed 1.2 with 0 inaccuracy.
        projectile.shootFromRotation(player(), 0, -90, 0, 1.2f, 0);
        level().addFreshEntity(projectile);
        return projectile;
    }

    /** A zombie in front of the player (who faces +x) at that distance. */
    private static LivingEntity zombieAt(double distance) {
        // In Minecraft, a yaw of -90 faces +x and a pitch of 0 looks level.
        player().setYRot(-90);
        player().setXRot(0);
        LivingEntity zombie = (LivingEntity) game.summon("minecraft:zombie");
        zombie.moveTo(player().position().add(distance, 0, 0));
        return zombie;
    }
}
