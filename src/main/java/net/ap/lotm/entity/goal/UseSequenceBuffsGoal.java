/*
 * Lets a mob with a current sequence use its support abilities once every 40 ticks, in priority
 * order: a self buff when it has a target, a cleanse when it carries a harmful effect, then a
 * movement ability to close in on a distant target or flee at low health. Each kind is picked at
 * random among off-cooldown abilities with that trigger, and the first successful use ends the
 * tick.
 */
package net.ap.lotm.entity.goal;

import java.util.List;
import java.util.Random;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.register.AttachmentRegistry;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class UseSequenceBuffsGoal extends Goal {
    private final PathfinderMob entity;
    private final Random random;

    public UseSequenceBuffsGoal(PathfinderMob entity) {
        this.entity = entity;
        // Unlike the attack goal, picks come from a separate Random rather than the mob's own
        // random source.
        this.random = new Random();
    }

    @Override
    public boolean canUse() {
        return true;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {

        ILotmData data = entity.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

        if (data.getCurrentSequence() == null) return;

        // Current over max health; 0.08 or less counts as fleeing health for the movement branch.
        float healthPercent = entity.getHealth() / entity.getMaxHealth();

        // Built on every tick, although only read on ticks where tickCount is a multiple of 40.
        List<ActiveAbility> selfBuffAbilities = data.getAllAbilities().stream().filter(a -> !data.isOnCooldown(data.getCurrentPathway(), a.getCombo()) &&
                (a instanceof ActiveAbility activeAbility && activeAbility.isTriggerType(AbilityTrigger.SELF_BUFF)))
                .map(a -> (ActiveAbility) a)
                .toList();

        if (entity.tickCount % 40 == 0) {
            // Self buffs are used only while the mob has a target.
            if (!selfBuffAbilities.isEmpty() && entity.getTarget() != null) {
                int randomAbilityIndex = selfBuffAbilities.size() > 1 ? random.nextInt(0, selfBuffAbilities.size()) : 0;
                ActiveAbility randomAbility = selfBuffAbilities.get(randomAbilityIndex);
                if (!data.isOnCooldown(data.getCurrentPathway(), randomAbility.getCombo())) {
                    // Shift is held only across the use call and released right after, so the
                    // crouch state does not outlast this cast.
                    entity.setShiftKeyDown(true);
                    randomAbility.use(entity);
                    entity.setShiftKeyDown(false);
                    return;
                }
            }

            // Collects active effects whose category is HARMFUL; a cleanse is tried only when
            // there is at least one.
            List<MobEffectInstance> negativeEffects = entity.getActiveEffects().stream().filter(e -> e.getEffect().value().getCategory().equals(MobEffectCategory.HARMFUL)).toList();

            if (!negativeEffects.isEmpty()) {
                List<ActiveAbility> cleanseAbilities = data.getAllAbilities().stream().filter(a -> !data.isOnCooldown(data.getCurrentPathway(), a.getCombo()) &&
                                (a instanceof ActiveAbility activeAbility && activeAbility.isTriggerType(AbilityTrigger.CLEANSE)))
                        .map(a -> (ActiveAbility) a)
                        .toList();
                if (!cleanseAbilities.isEmpty()) {
                    int randomAbilityIndex = cleanseAbilities.size() > 1 ? random.nextInt(0, cleanseAbilities.size()) : 0;
                    ActiveAbility randomAbility = cleanseAbilities.get(randomAbilityIndex);
                    if (!data.isOnCooldown(data.getCurrentPathway(), randomAbility.getCombo())) {
                        entity.setShiftKeyDown(true);
                        randomAbility.use(entity);
                        entity.setShiftKeyDown(false);
                        return;
                    }
                }
            }

            List<ActiveAbility> movementAbilities = data.getAllAbilities().stream().filter(a -> !data.isOnCooldown(data.getCurrentPathway(), a.getCombo()) &&
                            (a instanceof ActiveAbility activeAbility && activeAbility.isTriggerType(AbilityTrigger.MOVEMENT)))
                    .map(a -> (ActiveAbility) a)
                    .toList();
            // Movement fires only with a target that is at least 10 blocks away (squared 100) or
            // when health is at or below 8%.
            if (!movementAbilities.isEmpty() && entity.getTarget() != null && (entity.getTarget().distanceToSqr(entity) >= 100 || healthPercent <= 0.08f)) {

                if (healthPercent <= 0.08f)
                {
                    // look away from the target before fleeing
                    entity.lookAt(EntityAnchorArgument.Anchor.EYES, entity.position().add(entity.position().subtract(entity.getTarget().position())));
                    // Navigation is halted so pathing does not pull the mob back toward the target
                    // it is fleeing.
                    entity.getNavigation().stop();
                }
                else {
                    // Otherwise the mob faces the target to close the distance.
                    entity.lookAt(EntityAnchorArgument.Anchor.EYES, entity.getTarget().position());
                }

                // Mirrors the target through the mob for fleeing: mob at (0,0,0), target at
                // (3,0,4) gives a look point of (-3,0,-4).
                int randomAbilityIndex = movementAbilities.size() > 1 ? random.nextInt(0, movementAbilities.size()) : 0;
                ActiveAbility randomAbility = movementAbilities.get(randomAbilityIndex);
                if (!data.isOnCooldown(data.getCurrentPathway(), randomAbility.getCombo())) {
                    randomAbility.use(entity);
                    return;
                }
            }
        }
    }

}
