/*
 * A tameable mob that adds an owner-defence path to vanilla targeting. HurtByTargetGoal retaliates
 * against the shadow's own attackers. In addition, each server tick the shadow takes its owner's
 * last attacker as its target when it has none. MeleeAttackGoal then chases and strikes whichever
 * target either path set. createAttributes supplies the stats the entity type needs.
 */
package net.ap.lotm.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.level.Level;

/**
 * A shadow summoned by Shadow Ascetic. It fights whoever attacked it or its owner, and its owner
 * counts it as a friend.
 */
public class ShadowMonster extends TamableAnimal {
    public ShadowMonster(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Lower priority numbers win: floating (0) beats attacking (2), which beats strolling (5).
        // The false argument makes the shadow give up the chase once it loses sight of the target.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, false));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 1d));

        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) return;

        // The owner's attacker becomes the target, unless the shadow is already fighting.
        if (this.getOwner() instanceof LivingEntity owner && this.getTarget() == null) {
            LivingEntity enemy = owner.getLastHurtByMob();
            // Skips the shadow itself, so an owner hit by this shadow does not make it target
            // itself. Dead attackers are skipped as well.
            if (enemy != null && enemy != this && enemy.isAlive()) this.setTarget(enemy);
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Adds 20 health and 4 attack damage to the base mob attributes. The movement speed of 0.3
        // is scaled by 1.2 while attacking and by 1.0 while strolling.
        return Mob.createMobAttributes()
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.MAX_HEALTH, 20)
                .add(Attributes.ATTACK_DAMAGE, 4);
    }
}
