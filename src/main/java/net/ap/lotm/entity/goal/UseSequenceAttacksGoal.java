/*
 * Makes a mob with a current sequence cast its own abilities, trying once every 30 ticks and
 * choosing randomly among off-cooldown abilities of one trigger type at a time. With a target it
 * may first use an inactive attribute toggle, then prefers an area ability when close, else a
 * raycast ability, else a short raycast one, facing the target before either raycast. Without a
 * target it only uses attribute toggles that are already active. Cooldowns and abilities come from
 * the entity's data attachment, read fresh each tick.
 */
package net.ap.lotm.entity.goal;

import java.util.List;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.register.AttachmentRegistry;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

// TODO: find a way to make sure they aren't hitting allies
public class UseSequenceAttacksGoal extends Goal {
    private final PathfinderMob entity;
    private final RandomSource random;

    public UseSequenceAttacksGoal(PathfinderMob entity) {
        this.entity = entity;
        // Uses the mob's own random source for ability picks.
        this.random = entity.getRandom();
    }

    /**
     * Always startable; all gating happens inside tick, which runs every tick because
     * requiresUpdateEveryTick returns true.
     */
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

        // Nothing runs until the mob has a current sequence.
        if (data.getCurrentSequence() == null) return;

        // Current over max health, e.g. 1.5 of 20 gives 0.075, which is at or below 0.08 and stops
        // all casting.
        float healthPercent = entity.getHealth() / entity.getMaxHealth();

        if (healthPercent <= 0.08f) return;

        // Casting is attempted once every 30 ticks, about 1.5 seconds at 20 ticks per second.
        if (entity.tickCount % 30 == 0) {
            LivingEntity target = entity.getTarget();

            // Keeps ActiveAbility instances with the ATTRIBUTE_TOGGLE trigger whose combo is off
            // cooldown for the current pathway; the later cast cannot fail because the filter
            // already tested the type.
            List<ActiveAbility> attributeToggleAbilities = data.getAllAbilities().stream().filter(a -> !data.isOnCooldown(data.getCurrentPathway(), a.getCombo()) &&
                    (a instanceof ActiveAbility activeAbility && activeAbility.isTriggerType(AbilityTrigger.ATTRIBUTE_TOGGLE)))
                    .map(a -> (ActiveAbility) a)
                    .toList();

            if (target != null) { // if the entity has a target
                if (!attributeToggleAbilities.isEmpty()) {
                    // nextInt(0, size) gives an index in [0, size), e.g. three abilities yield 0,
                    // 1 or 2.
                    int randomAbilityIndex = attributeToggleAbilities.size() > 1 ? random.nextInt(0, attributeToggleAbilities.size()) : 0;
                    ActiveAbility randomAbility = attributeToggleAbilities.get(randomAbilityIndex);

                    // The toggle is used only when AbilityHelper reports it inactive; there is no
                    // return, so an attack below can still fire in the same window.
                    if (!data.isOnCooldown(data.getCurrentPathway(), randomAbility.getCombo())
                            && !AbilityHelper.isAbilityActive(randomAbility, entity)) {
                        randomAbility.use(entity);
                    }
                }

                List<ActiveAbility> aoeAbilities = data.getAllAbilities().stream().filter(a -> !data.isOnCooldown(data.getCurrentPathway(), a.getCombo()) &&
                                (a instanceof ActiveAbility activeAbility && activeAbility.isTriggerType(AbilityTrigger.AOE)))
                        .map(a -> (ActiveAbility) a)
                        .toList();

                // Squared distance under 10 means within about 3.16 blocks; if no area ability is
                // ready or the target is farther, the raycast branches run instead.
                if (!aoeAbilities.isEmpty()
                        && entity.distanceToSqr(target) < 10) {
                    int randomAbilityIndex = aoeAbilities.size() > 1 ? random.nextInt(0, aoeAbilities.size()) : 0;
                    ActiveAbility randomAbility = aoeAbilities.get(randomAbilityIndex);

                    if (!data.isOnCooldown(data.getCurrentPathway(), randomAbility.getCombo())) {
                        randomAbility.use(entity);
                        // Returning ends this window after one successful attack.
                        return;
                    }
                } else {
                    // Raycast abilities are considered only when the area branch was skipped.
                    List<ActiveAbility> raycastAbilities = data.getAllAbilities().stream().filter(a -> !data.isOnCooldown(data.getCurrentPathway(), a.getCombo()) &&
                                    (a instanceof ActiveAbility activeAbility && activeAbility.isTriggerType(AbilityTrigger.RAYCAST)))
                            .map(a -> (ActiveAbility) a)
                            .toList();

                    if (!raycastAbilities.isEmpty()) {
                        int randomAbilityIndex = raycastAbilities.size() > 1 ? random.nextInt(0, raycastAbilities.size()) : 0;
                        ActiveAbility randomAbility = raycastAbilities.get(randomAbilityIndex);

                        if (!data.isOnCooldown(data.getCurrentPathway(), randomAbility.getCombo())) {
                            // Turns the eyes toward the target's position before casting.
                            entity.lookAt(EntityAnchorArgument.Anchor.EYES, target.position());
                            randomAbility.use(entity);
                            return;
                        }
                    } else {
                        // Short raycast abilities are the last fallback, used only when no raycast
                        // ability is off cooldown.
                        List<ActiveAbility> shortRaycastAbilities = data.getAllAbilities().stream().filter(a -> !data.isOnCooldown(data.getCurrentPathway(), a.getCombo()) &&
                                        (a instanceof ActiveAbility activeAbility && activeAbility.isTriggerType(AbilityTrigger.SHORT_RAYCAST)))
                                .map(a -> (ActiveAbility) a)
                                .toList();

                        if (!shortRaycastAbilities.isEmpty()) {
                            int randomAbilityIndex = shortRaycastAbilities.size() > 1 ? random.nextInt(0, shortRaycastAbilities.size()) : 0;
                            ActiveAbility randomAbility = shortRaycastAbilities.get(randomAbilityIndex);

                            if (!data.isOnCooldown(data.getCurrentPathway(), randomAbility.getCombo())) {
                                entity.lookAt(EntityAnchorArgument.Anchor.EYES, target.position());
                                randomAbility.use(entity);
                                return;
                            }
                        }
                    }
                }
            } else if (!attributeToggleAbilities.isEmpty()) {
                // With no target only attribute toggles are considered.
                int randomAbilityIndex = attributeToggleAbilities.size() > 1 ? random.nextInt(0, attributeToggleAbilities.size()) : 0;
                ActiveAbility randomAbility = attributeToggleAbilities.get(randomAbilityIndex);

                // Unlike the targeted branch this requires the ability to be active already, so a
                // mob without a target only uses toggles that are on.
                if (!data.isOnCooldown(data.getCurrentPathway(), randomAbility.getCombo())
                        && AbilityHelper.isAbilityActive(randomAbility, entity)) {
                    randomAbility.use(entity);
                }
            }
        }
    }
}
