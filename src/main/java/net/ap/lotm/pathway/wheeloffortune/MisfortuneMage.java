/*
 * Defines the sequence-4 Misfortune Mage stage on top of Winner's sequence. It adds flat attribute
 * bonuses, anti-divination strength 6, a continuous area ability that curses and endangers nearby
 * entities, and Blessing. Blessing spends luck that is stored in Winner.LUCK_CONTROL's per-user
 * data under the key "luck". The builder attaches the four modifiers below to the listed
 * attributes.
 */
package net.ap.lotm.pathway.wheeloffortune;

import java.util.Optional;
import java.util.function.Supplier;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.ContinuousAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class MisfortuneMage {

    /**
     * Each modifier uses ADD_VALUE, so it adds a flat amount to the attribute's base, for example
     * +2 attack damage or +6 armor.
     */
    private static final AttributeModifier ATTACK_DAMAGE = new AttributeModifier(LotmHelper.id("misfortune_mage_damage"), 2, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier MOVEMENT_SPEED = new AttributeModifier(LotmHelper.id("misfortune_mage_speed"), 0.02, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier ARMOR = new AttributeModifier(LotmHelper.id("misfortune_mage_armor"), 6, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier SAFE_FALL_DISTANCE = new AttributeModifier(LotmHelper.id("misfortune_mage_fall_distance"), 5, AttributeModifier.Operation.ADD_VALUE);

    /**
     * ContinuousAbility takes a start lambda, a null second handler and a repeating lambda. The
     * start lambda only swings and plays a sound; the repeating lambda does the work.
     */
    public static final Ability MISFORTUNE_FIELD = new ContinuousAbility((ability, user) -> {
        user.swing(InteractionHand.MAIN_HAND);

        if (!user.level().isClientSide) LotmHelper.playAbilitySound(user.level(), user.getEyePosition(), SoundEvents.WARDEN_SONIC_BOOM);
    }, null, (ability, user) -> {
        if (user.level().isClientSide) return;

        Vec3 pos = user.getEyePosition();
        // The box is centred on the eye position: 40 blocks across on x and z, and 20 tall.
        AABB hitbox = new AABB(pos.x - 20, pos.y - 10, pos.z - 20, pos.x + 20, pos.y + 10, pos.z + 20);

        // Passing the user as the excluded entity keeps the caster out of its own field.
        user.level().getEntities(user, hitbox, entity -> entity instanceof LivingEntity).forEach(enemyEntity -> {
            LivingEntity enemy = (LivingEntity) enemyEntity;

            LotmHelper.playAbilitySound(enemy.level(), enemy.getEyePosition(), SoundEvents.WARDEN_SONIC_BOOM);

            // Amplifier 9 is Misfortune level 10 for 400 ticks (20 seconds); each run re-applies
            // it, so it stays topped up while the field lasts.
            MobEffectInstance misfortune = new MobEffectInstance(MobEffectRegistry.MISFORTUNE, 400, 9);
            enemy.addEffect(misfortune);

            // Checking hasCalamity first keeps repeated runs from stacking calamities on the same
            // entity.
            if (!CalamityHandler.hasCalamity(enemy)) CalamityHandler.triggerRandomCalamity(enemy, enemy.level());
        });
    }, 1000, 10, "CCVV", LotmHelper.id("misfortune_field"), Component.literal("Misfortune Field"), Component.literal("Create a field of misfortune that triggers calamities on entities inside it and gives them misfortune!")).setType(AbilityTrigger.AOE);

    public static final Ability BLESSING = new ActiveAbility((ability, user) -> {
        user.swing(InteractionHand.MAIN_HAND);

        // Blessing needs at least 25 luck stored in Winner.LUCK_CONTROL's data. On failure the
        // cooldown is reset, so a failed use costs nothing, and the message is sent only from the
        // server so it appears once.
        if (AbilityHelper.getIntOrDefault(user, Winner.LUCK_CONTROL, "luck", 0) < 25) {
            if (!user.level().isClientSide) user.sendSystemMessage(Component.literal("Not enough luck stored!").withStyle(ChatFormatting.RED));

            AbilityHelper.resetCooldown(user, ability);
            return;
        }

        Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(ability, user, ability.scaleWithStrength(50), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
        // Missing the raycast returns before the deduction, so no luck is spent even though the
        // cooldown is not reset here.
        if (hitResult.isEmpty()) return;

        LivingEntity target = hitResult.get();

        if (!user.level().isClientSide) {
            LotmHelper.playAbilitySound(user.level(), target.getEyePosition(), SoundEvents.BEACON_ACTIVATE);
            LotmHelper.playAbilitySound(user.level(), user.getEyePosition(), SoundEvents.BEACON_ACTIVATE);

            ParticleEmitter.createInstance(target.level(), "bard", target.getEyePosition(), 1, LotmParticle.DataBuilder.builder().includeInt("color", 0xff00bb00).build());

            // Misfortune is removed, and then luck is granted.
            if (target.hasEffect(MobEffectRegistry.MISFORTUNE)) target.removeEffect(MobEffectRegistry.MISFORTUNE);

            // Existing luck is extended and raised by one level: a LUCK amplifier 1 with 200 ticks
            // left becomes amplifier 2 with 600 ticks. Without luck the target gets 800 ticks at
            // the scaled base amplifier.
            if (target.hasEffect(MobEffectRegistry.LUCK)) {
                MobEffectInstance effect = target.getEffect(MobEffectRegistry.LUCK);
                target.addEffect(new MobEffectInstance(MobEffectRegistry.LUCK, effect.getDuration() + 400, effect.getAmplifier() + 1));
            }

            else
                target.addEffect(new MobEffectInstance(MobEffectRegistry.LUCK, 800, ability.scaleWithStrength(0)));
        }

        // Runs on both sides and re-reads the stored value before subtracting, so 40 stored luck
        // becomes 15 after one successful Blessing.
        AbilityHelper.putInt(user, Winner.LUCK_CONTROL, "luck", AbilityHelper.getIntOrDefault(user, Winner.LUCK_CONTROL, "luck", 0) - 25);
    }, 200, "XXCC", LotmHelper.id("blessing"), Component.literal("Blessing"), Component.literal("Use 25 stored luck to boost the luck of the entity you are looking at!"));

    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(4)
            .setId("misfortune_mage")
            .setName("Misfortune Mage")

            .setPotionColor(0xff393d43)

            .copySequence(Winner.INSTANCE.get())

            .setAntiDivinationStrength(6)

            .addAttributeModifier(Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE)
            .addAttributeModifier(Attributes.MOVEMENT_SPEED, MOVEMENT_SPEED)
            .addAttributeModifier(Attributes.ARMOR, ARMOR)
            .addAttributeModifier(Attributes.SAFE_FALL_DISTANCE, SAFE_FALL_DISTANCE)

            .addAbility(BLESSING)
            .addAbility(MISFORTUNE_FIELD)

            .build();
}
