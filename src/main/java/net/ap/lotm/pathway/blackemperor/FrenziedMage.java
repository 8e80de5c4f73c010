/*
 * Builds this sequence's abilities as static constants and bundles them into INSTANCE, along with
 * a copy of EarlOfTheFallen's sequence. Gigantify adds fixed attribute modifiers in its first
 * callback and removes them in its last. The other abilities act once per use and do their world
 * changes on the server; most of them swing the arm first on either side. Frenzied Space and
 * Frenzied Motion gather every other entity in a box around the caster's eyes, sized by
 * a.scaleWithStrength, and move them using the caster's random source.
 */
package net.ap.lotm.pathway.blackemperor;

import java.util.Optional;
import java.util.function.Supplier;

import net.ap.lotm.particle.custom.LotmParticle;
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
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;

public class FrenziedMage {

    /**
     * Every modifier adds a flat value and has its own id, which addOrUpdateTransientModifier and
     * hasModifier use to find it again; one range modifier serves both interaction-range
     * attributes.
     */
    private static final AttributeModifier SCALE_MODIFIER = new AttributeModifier(LotmHelper.id("frenzied_mage_scale"), 5, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier STRENGTH_MODIFIER = new AttributeModifier(LotmHelper.id("frenzied_mage_strength"), 20, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier RANGE_MODIFIER = new AttributeModifier(LotmHelper.id("frenzied_mage_range"), 15, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier STEP_MODIFIER = new AttributeModifier(LotmHelper.id("frenzied_mage_step"), 5, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier SPEED_MODIFIER = new AttributeModifier(LotmHelper.id("frenzied_mage_speed"), 0.2, AttributeModifier.Operation.ADD_VALUE);
    /**
     * The apply callback uses addOrUpdateTransientModifier, so a repeat call replaces each
     * modifier by id instead of stacking it: scale stays at base +5 and attack damage at base +20.
     * Transient modifiers are not saved with the entity.
     */
    public static final Ability GIGANTIFY = new ContinuousAbility((a,e) -> {
        e.getAttribute(Attributes.SCALE).addOrUpdateTransientModifier(SCALE_MODIFIER);
        e.getAttribute(Attributes.ATTACK_DAMAGE).addOrUpdateTransientModifier(STRENGTH_MODIFIER);
        // Only players get the two interaction ranges and step height changed; other entities keep
        // only the scale, damage and speed bonuses.
        if (e instanceof Player) e.getAttribute(Attributes.ENTITY_INTERACTION_RANGE).addOrUpdateTransientModifier(RANGE_MODIFIER);
        if (e instanceof Player) e.getAttribute(Attributes.BLOCK_INTERACTION_RANGE).addOrUpdateTransientModifier(RANGE_MODIFIER);
        if (e instanceof Player) e.getAttribute(Attributes.STEP_HEIGHT).addOrUpdateTransientModifier(STEP_MODIFIER);
        e.getAttribute(Attributes.MOVEMENT_SPEED).addOrUpdateTransientModifier(SPEED_MODIFIER);
    }, null, (a, e) -> {
        // Removal repeats the apply step's player-only checks and tests hasModifier before each
        // removal, so it only removes what is present and works by id.
        if (e.getAttribute(Attributes.SCALE).hasModifier(SCALE_MODIFIER.id())) e.getAttribute(Attributes.SCALE).removeModifier(SCALE_MODIFIER);
        if (e.getAttribute(Attributes.ATTACK_DAMAGE).hasModifier(STRENGTH_MODIFIER.id())) e.getAttribute(Attributes.ATTACK_DAMAGE).removeModifier(STRENGTH_MODIFIER);
        if (e instanceof Player && e.getAttribute(Attributes.ENTITY_INTERACTION_RANGE).hasModifier(RANGE_MODIFIER.id())) e.getAttribute(Attributes.ENTITY_INTERACTION_RANGE).removeModifier(RANGE_MODIFIER);
        if (e instanceof Player && e.getAttribute(Attributes.BLOCK_INTERACTION_RANGE).hasModifier(RANGE_MODIFIER.id())) e.getAttribute(Attributes.BLOCK_INTERACTION_RANGE).removeModifier(RANGE_MODIFIER);
        if (e instanceof Player && e.getAttribute(Attributes.STEP_HEIGHT).hasModifier(STEP_MODIFIER.id())) e.getAttribute(Attributes.STEP_HEIGHT).removeModifier(STEP_MODIFIER);
        if (e.getAttribute(Attributes.MOVEMENT_SPEED).hasModifier(SPEED_MODIFIER.id())) e.getAttribute(Attributes.MOVEMENT_SPEED).removeModifier(SPEED_MODIFIER);
    }, 600, 100, "CVVC", LotmHelper.id("gigantify"), Component.literal("Gigantify"), Component.literal("Increase your size for 5 seconds!")).setType(AbilityTrigger.SELF_BUFF);
    public static final Ability FRENZIED_SPACE = new ActiveAbility((a, e) -> {
            // The swing comes before the client returns, so both sides start the arm animation;
            // everything after this check is server-only.
            e.swing(InteractionHand.MAIN_HAND);
            if (e.level().isClientSide) return;
            RandomSource random = e.getRandom();
            LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.EVOKER_CAST_SPELL);
            // Four concentric rings at half eye height shrink from radius 10 to 4, each with its
            // own colour; the outer one passes 20 where the others pass 10.
            LotmParticle.createInstance(e.level(), "sun_buff_shockwave", e.position().add(0, e.getEyeHeight()/2, 0), 20, LotmParticle.DataBuilder.builder().includeFloat("radius", 10).includeInt("color", 0xff101010).build());
            LotmParticle.createInstance(e.level(), "sun_buff_shockwave", e.position().add(0, e.getEyeHeight()/2, 0), 10, LotmParticle.DataBuilder.builder().includeFloat("radius", 8).includeInt("color", 0xff000080).build());
            LotmParticle.createInstance(e.level(), "sun_buff_shockwave", e.position().add(0, e.getEyeHeight()/2, 0), 10, LotmParticle.DataBuilder.builder().includeFloat("radius", 6).includeInt("color", 0xff008000).build());
            LotmParticle.createInstance(e.level(), "sun_buff_shockwave", e.position().add(0, e.getEyeHeight()/2, 0), 10, LotmParticle.DataBuilder.builder().includeFloat("radius", 4).includeInt("color", 0xff800000).build());
            // getEntities leaves out the caster, and the box size is 10 scaled by
            // a.scaleWithStrength.
            e.level().getEntities(e, LotmHelper.boxOf(e.getEyePosition(), a.scaleWithStrength(10))).forEach(target -> {
                // nextFloat lies in [0, 1), so each target shifts between 0 and just under 10
                // blocks toward +x and +z only, with height unchanged; rolls of 0.3 and 0.8 move
                // it 3 east and 8 south.
                target.teleportRelative(random.nextFloat() * 10, 0, random.nextFloat() * 10);
                // Nausea goes only to living targets, for 60 ticks at amplifier 0; other entities
                // are still moved.
                if (target instanceof LivingEntity entity) entity.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 60, 0));
            });
        }, 600, "XCCC", LotmHelper.id("frenzied_space"), Component.literal("Frenzied Space"), Component.literal("Randomly teleport all entities around you to confuse them!"))
            .setType(AbilityTrigger.AOE);
    public static final Ability FRENZIED_MOTION = new ActiveAbility((a, e) -> {
            // This ability neither swings nor plays a sound, and nothing after this check runs on
            // the client.
            if (e.level().isClientSide) return;
            RandomSource random = e.getRandom();
            LotmParticle.createInstance(e.level(), "sun_buff_shockwave", e.position().add(0, e.getEyeHeight()/2, 0), 20, LotmParticle.DataBuilder.builder().includeFloat("radius", 10).includeInt("color", 0xff101010).build());
            LotmParticle.createInstance(e.level(), "sun_buff_shockwave", e.position().add(0, e.getEyeHeight()/2, 0), 10, LotmParticle.DataBuilder.builder().includeFloat("radius", 8).includeInt("color", 0xff000080).build());
            LotmParticle.createInstance(e.level(), "sun_buff_shockwave", e.position().add(0, e.getEyeHeight()/2, 0), 10, LotmParticle.DataBuilder.builder().includeFloat("radius", 6).includeInt("color", 0xff008000).build());
            LotmParticle.createInstance(e.level(), "sun_buff_shockwave", e.position().add(0, e.getEyeHeight()/2, 0), 10, LotmParticle.DataBuilder.builder().includeFloat("radius", 4).includeInt("color", 0xff800000).build());
            // There is no living-entity filter, so items, projectiles and other entities in the
            // box are flung too.
            e.level().getEntities(e, LotmHelper.boxOf(e.getEyePosition(), a.scaleWithStrength(10))).forEach(target -> {
                // Each axis gets 2.5 - 5 * nextFloat, a value in (-2.5, 2.5]; a roll of 0.1 gives
                // 2.0, and a roll of 0.9 gives -2.0.
                double x = (2.5 - random.nextFloat() * 5);
                double y = (2.5 - random.nextFloat() * 5);
                double z = (2.5 - random.nextFloat() * 5);
                // setDeltaMovement replaces the velocity outright, so any earlier momentum is
                // discarded.
                target.setDeltaMovement(x,y,z);
            });
        }, 600, "XCCX", LotmHelper.id("frenzied_motion"), Component.literal("Frenzied Motion"), Component.literal("Randomize the motion of all entities around you!"))
            .setType(AbilityTrigger.AOE);
    public static final Ability FRENZIED_DAMAGE = new ActiveAbility((a, e) -> {
        e.swing(InteractionHand.MAIN_HAND);
        if (e.level().isClientSide) return;
        // The caster receives the registry's FRENZIED effect for 200 ticks scaled by
        // a.scaleWithStrength, at amplifier 0.
        e.addEffect(new MobEffectInstance(MobEffectRegistry.FRENZIED, a.scaleWithStrength(200), 0));
        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.EVOKER_CAST_SPELL);
        // These are the same four rings as the area abilities at a fifth of the size, radius 2
        // down to 0.5, so they stay close around the caster.
        LotmParticle.createInstance(e.level(), "sun_buff_shockwave", e.position().add(0, e.getEyeHeight()/2, 0), 20, LotmParticle.DataBuilder.builder().includeFloat("radius", 2).includeInt("color", 0xff101010).build());
        LotmParticle.createInstance(e.level(), "sun_buff_shockwave", e.position().add(0, e.getEyeHeight()/2, 0), 10, LotmParticle.DataBuilder.builder().includeFloat("radius", 1.5f).includeInt("color", 0xff000080).build());
        LotmParticle.createInstance(e.level(), "sun_buff_shockwave", e.position().add(0, e.getEyeHeight()/2, 0), 10, LotmParticle.DataBuilder.builder().includeFloat("radius", 1).includeInt("color", 0xff008000).build());
        LotmParticle.createInstance(e.level(), "sun_buff_shockwave", e.position().add(0, e.getEyeHeight()/2, 0), 10, LotmParticle.DataBuilder.builder().includeFloat("radius", 0.5f).includeInt("color", 0xff800000).build());
    }, 600, "XCXX", LotmHelper.id("frenzied_damage"), Component.literal("Frenzied Damage"), Component.literal("Randomize all incoming damage to be between 0-100% of the original amount for the next 10 seconds!"))
            .setType(AbilityTrigger.SELF_BUFF);
    public static final Ability FRENZIED_HOTBAR = new ActiveAbility((a, e) -> {
        // The raycast runs on both sides before any side check, with a reach of 20 scaled by
        // strength, stopped by block colliders and by any fluid, and it returns only living
        // entities.
        Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(a, e, a.scaleWithStrength(20), ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
        // On a miss the ability returns at once, with no swing, no message and no resetCooldown
        // call.
        if (hitResult.isEmpty()) return;
        LivingEntity target = hitResult.get();
        e.swing(InteractionHand.MAIN_HAND);
        if (target instanceof Player player) {
            // Past this point the player branch is server-only: a ring at the target, a sound at
            // each end, then the hotbar shuffle.
            if (e.level().isClientSide) return;
            LotmParticle.createInstance(target.level(), "sun_buff_shockwave", target.position().add(0, target.getEyeHeight()/2, 0), 20, LotmParticle.DataBuilder.builder().includeFloat("radius", 2).includeInt("color", 0xff101010).build());
            LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.EVOKER_CAST_SPELL);
            LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.EVOKER_CAST_SPELL);
            BlackEmperorUtil.shuffleHotbar(player);
        } else {
            // A non-player target takes the resetCooldown path on both sides, while the red chat
            // message is sent only from the server.
            AbilityHelper.resetCooldown(e, a);
            if (!e.level().isClientSide) e.sendSystemMessage(Component.literal("Entity is not a player!").withStyle(ChatFormatting.RED));
        }
    }, 600, "XCXC", LotmHelper.id("frenzied_hotbar"), Component.literal("Frenzied Hotbar"), Component.literal("Shuffle the hotbar of the player you are looking at!"));

    /**
     * Builder(3) takes a copy of EarlOfTheFallen's sequence, calling its get() while this class
     * initialises, then adds the five abilities. Static fields run top to bottom, so these
     * abilities must stay declared above this line or they would be added as null.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(3)
            .setId("frenzied_mage").setName("Frenzied Mage").setPotionColor(0xff05af8a).copySequence(EarlOfTheFallen.INSTANCE.get())
            .addAbility(GIGANTIFY).addAbility(FRENZIED_SPACE).addAbility(FRENZIED_MOTION).addAbility(FRENZIED_DAMAGE).addAbility(FRENZIED_HOTBAR)
            .build();
}
