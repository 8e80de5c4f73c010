/*
 * Defines the Provoke ability, which weakens and slows the living entity the user looks at within
 * a range argument of 10. Also holds four private flat attribute modifiers for armor, attack
 * damage, movement speed and safe fall distance.
 */
package net.ap.lotm.pathway.redpriest;

import java.util.Optional;

import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.ClipContext;

public class Provoker {
    /**
     * Each modifier uses ADD_VALUE, so its amount is added directly: +4 armor, +2 attack damage,
     * +0.005 movement speed and +4 safe fall distance.
     */
    private static final AttributeModifier ARMOR_MODIFIER = new AttributeModifier(
            LotmHelper.id("provoker_armor"),
            4,
            AttributeModifier.Operation.ADD_VALUE
    );
    private static final AttributeModifier ATTACK_DAMAGE = new AttributeModifier(
            LotmHelper.id("provoker_damage"),
            2,
            AttributeModifier.Operation.ADD_VALUE
    );
    private static final AttributeModifier MOVEMENT_SPEED = new AttributeModifier(
            LotmHelper.id("provoker_speed"),
            0.005,
            AttributeModifier.Operation.ADD_VALUE
    );
    private static final AttributeModifier SAFE_FALL_DISTANCE = new AttributeModifier(
            LotmHelper.id("provoker_distance"),
            4,
            AttributeModifier.Operation.ADD_VALUE
    );
    public static final Ability PROVOKE = new ActiveAbility(
            ((ability, entity) -> {
                entity.swing(InteractionHand.MAIN_HAND);
                final int range = 10;
                final Optional<LivingEntity> rayResult = AbilityHelper.raycastEntity(ability, entity, range, ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
                // Without a hit, the handler stops after the swing with no sound or effect.
                if (rayResult.isEmpty()) return ;
                final LivingEntity target = rayResult.get();
                // Both growl sounds are played through the user's level, one at the target's eyes
                // and one at the user's. Effects are added only on the server. Weakness uses
                // amplifier 0 (level I) and Slowness uses amplifier 2 (level III), each for 200
                // ticks, which is 10 seconds at 20 ticks per second.
                if (!entity.level().isClientSide) {
                    LotmHelper.playAbilitySound(entity.level(), target.getEyePosition(), SoundEvents.WOLF_GROWL);
                    LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.WOLF_GROWL);
                    target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 0));
                    target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 2));
                }
            }),
            200,
            "VVVV",
            LotmHelper.id("provoke"),
            Component.literal("Provoke"),
            Component.literal("Provoke the entity you are looking at to weaken them!")
    );
}
