/*
 * Defines the Soothsayer abilities, which set Luck or Misfortune on a target and replace an
 * entity's random source with a WheelOfFortuneRandom built from a stored dividend and modulo.
 * LUCK_PROPHECY_MODIFICATION is the only place those two numbers change, and it stores them under
 * its own key. SELF_LUCK_PROPHECY and TARGET_LUCK_PROPHECY read them from that key, so the
 * prophecies use whatever values were last set. The self prophecy's second callback puts back a
 * fresh RandomSource. INSTANCE combines these abilities with the ChaosWalker sequence.
 */
package net.ap.lotm.pathway.wheeloffortune;

import java.util.Optional;
import java.util.function.Supplier;

import net.ap.lotm.mixin.EntityAccessor;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.ContinuousAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.generic.GenericAbilities;
import net.ap.lotm.pathway.wheeloffortune.util.WheelOfFortuneRandom;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;

public class Soothsayer {

    public static final Ability WORDS_OF_FORTUNE_OR_MISFORTUNE = new ActiveAbility((ability, entity) -> {
        entity.swing(InteractionHand.MAIN_HAND);

        // The base range of 80 blocks is scaled by the ability's strength before the raycast.
        int range = ability.scaleWithStrength(80);

        Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(ability, entity, range, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
        // The raycast runs on both sides, but the sounds and effects below run only on the server.
        if(entity.level().isClientSide) return;
        if (hitResult.isEmpty()) return;
        LivingEntity target = hitResult.get();

        if (entity.isShiftKeyDown()) {
            LotmHelper.playAbilitySound(entity.level(), target.getEyePosition(), SoundEvents.BEACON_POWER_SELECT);
            LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.BEACON_POWER_SELECT);

            // The opposite effect is removed first, so a target never keeps Luck and Misfortune at
            // once.
            if (target.hasEffect(MobEffectRegistry.MISFORTUNE)) {
                target.removeEffect(MobEffectRegistry.MISFORTUNE);
            }
            // 20 * 40 is 800 ticks (40 seconds), and amplifier 29 is effect level 30; the
            // Misfortune branch uses the same numbers.
            target.addEffect(new MobEffectInstance(MobEffectRegistry.LUCK, 20 * 40, 29));
        } else {
            LotmHelper.playAbilitySound(entity.level(), target.getEyePosition(), SoundEvents.HORSE_DEATH, 2f);
            LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.HORSE_DEATH, 2f);

            if (target.hasEffect(MobEffectRegistry.LUCK)) {
                target.removeEffect(MobEffectRegistry.LUCK);
            }
            target.addEffect(new MobEffectInstance(MobEffectRegistry.MISFORTUNE, 20 * 40, 29));
        }

    }, 20 * 40, "VCCC", LotmHelper.id("words_of_fate"), Component.literal("Words Of Fate"), Component.literal("Curse the entity you are looking at with strong misfortune! Sneak-use to grant strong luck instead!")).setType(AbilityTrigger.RAYCAST);

    public static final Ability LUCK_PROPHECY_MODIFICATION = new ActiveAbility((ability, entity) -> {
        if(!(entity instanceof Player player)) return;

        // When nothing has been stored yet, the dividend is 1 and the modulo is 100.
        int dividend = AbilityHelper.getIntOrDefault(entity, ability.getAbility(), "dividend", 1);
        int modulo = AbilityHelper.getIntOrDefault(entity, ability.getAbility(), "modulo", 100);

        // The click sound and the action-bar messages appear only on the client, while the
        // counters change on both sides.
        if(player.level().isClientSide) player.playSound(SoundEvents.UI_BUTTON_CLICK.value());
        if (entity.isShiftKeyDown()) {

            // The value wraps within 0..100: the default modulo of 100 becomes 101 and then resets
            // to 0, so the first sneak-use shows 0.
            modulo++;
            if(modulo > 100) modulo = 0;
            AbilityHelper.putInt(entity, ability.getAbility(), "modulo", modulo);
            if(player.level().isClientSide) player.displayClientMessage(Component.literal("- Modulo: " + modulo + " -").withStyle(ChatFormatting.RED), true);
        } else {

            // The dividend wraps the same way; from the default of 1, the first plain use gives 2.
            dividend++;
            if(dividend > 100) dividend = 0;
            AbilityHelper.putInt(entity, ability.getAbility(), "dividend", dividend);
            if(player.level().isClientSide) player.displayClientMessage(Component.literal("- Dividend: " + dividend + " -").withStyle(ChatFormatting.GREEN), true);
        }

    }, 2, "R", LotmHelper.id("luck_prophecy_modification"), Component.literal("Luck Prophecy Modification"), Component.literal("Change the dividend in your luck prophecies, sneak-use to change the modulo instead!"));


    public static final Ability SELF_LUCK_PROPHECY = new ContinuousAbility((ability, entity) -> {
        entity.swing(InteractionHand.MAIN_HAND);

        // The values come from LUCK_PROPHECY_MODIFICATION's key, not from this ability's own key,
        // so they match the last modification.
        int dividend = AbilityHelper.getIntOrDefault(entity, LUCK_PROPHECY_MODIFICATION, "dividend", 1);
        int modulo = AbilityHelper.getIntOrDefault(entity, LUCK_PROPHECY_MODIFICATION, "modulo", 100);

        ((EntityAccessor) entity).setRandom(new WheelOfFortuneRandom(dividend, modulo));

        // Copies the values in use onto this ability's own key on the caster.
        AbilityHelper.putInt(entity, ability.getAbility(), "dividend", dividend);
        AbilityHelper.putInt(entity, ability.getAbility(), "modulo", modulo);
        // PROPHECY lasts 200 ticks (10 seconds) at level 1, matching the 10 seconds in the
        // description.
        entity.addEffect(new MobEffectInstance(MobEffectRegistry.PROPHECY, 200, 0));

        // The swap and the effect have already been applied on both sides; only the sound and
        // particles are server-only.
        if(entity.level().isClientSide) return;

        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.ILLUSIONER_PREPARE_MIRROR, 2f);
        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.UI_LOOM_SELECT_PATTERN, 2f);
        ParticleEmitter.createInstance(entity.level(), "bard", entity.getEyePosition(), 2,
                LotmParticle.DataBuilder.builder()
                        .includeInt("color", 0xFF00FFAA)
                        .build());
    }, null, (ability, entity) -> {

        // Non-player entities skip the restore and keep the prophecy random source.
        if(!(entity instanceof Player)) return;

        entity.swing(InteractionHand.MAIN_HAND);

        // A new RandomSource is created only while the prophecy generator is still installed, so a
        // random source set by other code is left alone.
        if(entity.getRandom() instanceof WheelOfFortuneRandom) {
            ((EntityAccessor) entity).setRandom(RandomSource.create());
        }

        if(entity.level().isClientSide) return;

        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.ENDERMAN_TELEPORT, 2f);
        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.AMETHYST_BLOCK_BREAK, 2f);
        ParticleEmitter.createInstance(entity.level(), "bard", entity.getEyePosition(), 2,
                LotmParticle.DataBuilder.builder()
                        .includeInt("color", 0xFFFFAA00)
                        .build());
    }, 600, 200, "ZXXX", LotmHelper.id("self_luck_prophecy"), Component.literal("Self Luck Prophecy"), Component.literal("Replace all randomly generated numbers for yourself in the next 10 seconds with a value based on the dividend and modulo!")).setType(AbilityTrigger.SELF_BUFF);

    public static final Ability TARGET_LUCK_PROPHECY = new ActiveAbility((ability, entity) -> {
        entity.swing(InteractionHand.MAIN_HAND);

        // The range starts from 30 blocks and is scaled by strength.
        Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(ability, entity, ability.scaleWithStrength(30), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
        if(entity.level().isClientSide) return;
        if (hitResult.isEmpty()) return;
        LivingEntity target = hitResult.get();

        // The caster's stored values decide the target's generator, with the same defaults of 1
        // and 100.
        int dividend = AbilityHelper.getIntOrDefault(entity, LUCK_PROPHECY_MODIFICATION, "dividend", 1);
        int modulo = AbilityHelper.getIntOrDefault(entity, LUCK_PROPHECY_MODIFICATION, "modulo", 100);

        ((EntityAccessor) target).setRandom(new WheelOfFortuneRandom(dividend, modulo));

        // The values are stored on the target's data under this ability's key, not on the
        // caster's.
        AbilityHelper.putInt(target, ability.getAbility(), "dividend", dividend);
        AbilityHelper.putInt(target, ability.getAbility(), "modulo", modulo);
        target.addEffect(new MobEffectInstance(MobEffectRegistry.PROPHECY, 200, 0));

        if(entity.level().isClientSide) return;
        LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.ILLUSIONER_PREPARE_MIRROR, 2f);
        LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.UI_LOOM_SELECT_PATTERN, 2f);
        ParticleEmitter.createInstance(entity.level(), "bard", target.getEyePosition(), 2,
                LotmParticle.DataBuilder.builder()
                        .includeInt("color", 0xFF00FFAA)
                        .build());
    }, 1000, "ZXXZ", LotmHelper.id("target_luck_prophecy"), Component.literal("Target Luck Prophecy"), Component.literal("Replace all randomly generated numbers for your target in the next 10 seconds with a value based on the dividend and modulo!")).setType(AbilityTrigger.RAYCAST);

    /**
     * The sequence starts as a copy of ChaosWalker and then adds flight and the three Soothsayer
     * abilities. The modification ability becomes the special action instead of a regular ability.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(2)
            .setId("soothsayer")
            .setName("Sooth Sayer")
            .setPotionColor(0xFF8C61AF)
            .copySequence(ChaosWalker.INSTANCE.get())
            .addAbility(GenericAbilities.FLIGHT)
            .addAbility(Soothsayer.WORDS_OF_FORTUNE_OR_MISFORTUNE)
            .setSpecialAction(Soothsayer.LUCK_PROPHECY_MODIFICATION)
            .addAbility(Soothsayer.SELF_LUCK_PROPHECY)
            .addAbility(Soothsayer.TARGET_LUCK_PROPHECY)
            .setDivinationStrength(10)
            .setAntiDivinationStrength(10)
            .build();
}
