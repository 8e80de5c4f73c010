/*
 * Defines the Vampire sequence: three flat attribute modifiers, a regeneration passive timed by
 * the world clock and the holder's Moon sequence, a passive with no action, and two active
 * abilities, all added to a builder chain that starts from BeastTamer's built sequence. Abyss
 * Shackle raycasts to one living target and roots it with an effect. Corrosive Claw hurts and
 * withers every living entity in a small box ahead of the caster, then starts an abyss_claw
 * emitter whose data carries the caster. Both actives return early on the client before spawning
 * particles or playing sounds.
 */
package net.ap.lotm.pathway.moon;

import java.util.Optional;
import java.util.function.Supplier;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.pathway.PathwayRegistry;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.Vec3;

public class Vampire {

    /**
     * Flat ADD_VALUE bonuses: +2 armour, +1 attack damage, +0.02 movement speed.
     */
    private static final AttributeModifier ARMOR_MODIFIER = new AttributeModifier(LotmHelper.id("vampire_armor"), 2, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier ATTACK_DAMAGE = new AttributeModifier(LotmHelper.id("vampire_damage"), 1, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier MOVEMENT_SPEED = new AttributeModifier(LotmHelper.id("vampire_speed"), 0.020, AttributeModifier.Operation.ADD_VALUE);

    /**
     * Runs each time the passive is invoked. It reads the holder's Moon sequence twice, once for
     * the heal size and once for how many game ticks apart heals fall.
     */
    public static final Ability ENHANCED_REGENERATION = new PassiveAbility(
            (ability, entity) -> {
                ILotmData data = AbilityHelper.getData(entity);

                // Lower sequence numbers heal more. For example, sequence 5 yields 3 and sequences
                // 0 to 2 yield 6. Any value not listed, such as a holder outside the pathway,
                // yields 0.
                var healAmount = switch (data.getSequenceOf(PathwayRegistry.MOON.get())) {
                    case 3, 4:
                        yield 4;
                    case 5:
                        yield 3;
                    case 6, 7:
                        yield 2;
                    case 0, 1, 2:
                        yield 6;
                    default:
                        yield 0;
                };
                // Interval in game ticks. At 20 ticks per second, sequence 6 or 7 heals 2 once a
                // second, while sequences 0 to 2 heal 6 every 2 ticks, or 60 per second. Unlisted
                // values fall to 100 paired with a heal of 0.
                var tickInterval = switch (data.getSequenceOf(PathwayRegistry.MOON.get())) {
                    case 3, 4:
                        yield 10;
                    case 5:
                        yield 14;
                    case 6, 7:
                        yield 20;
                    case 0, 1, 2:
                        yield 2;
                    default:
                        yield 100;
                };
                // Healing is tied to the world's game time, not to when the passive started, so
                // heals land only on ticks divisible by the interval. The health check skips the
                // heal call when the holder is already at full health.
                if(entity.getHealth() < entity.getMaxHealth() && entity.level().getGameTime() % tickInterval == 0) {
                    entity.heal(healAmount);
                }
            },
            LotmHelper.id("enhanced_regeneration"),
            Component.literal("Enhanced Regeneration"),
            Component.literal("You heal slowly overtime!"));

    /**
     * Registered with a null action, so this passive carries only its id, name and description
     * here.
     */
    public static final Ability THE_EMBRACE = new PassiveAbility(
            null,
            LotmHelper.id("the_embrace"),
            Component.literal("The Embrace"),
            Component.literal("You can use vampire beyonder characteristics on entities to turn them into vampires!"));

    /**
     * Swings the main hand, then raycasts up to a strength-scaled range for a living target.
     */
    public static final Ability ABYSS_SHACKLE = new ActiveAbility((ability, entity) -> {
        entity.swing(InteractionHand.MAIN_HAND);

        // A base range of 40 is adjusted by scaleWithStrength before the raycast uses it.
        int range = ability.scaleWithStrength(40);
        Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(ability, entity, range, ClipContext.Block.COLLIDER, ClipContext.Fluid.SOURCE_ONLY);

        // Missing every entity ends the ability with no effect, particle or sound.
        if(hitResult.isEmpty()) return;

        LivingEntity target = hitResult.get();
        // ANTI_MOTION is applied on both sides, before the client return, for 80 ticks (4 seconds)
        // at amplifier 0.
        target.addEffect(new MobEffectInstance(MobEffectRegistry.ANTI_MOTION, 20 * 4, 0));

        // Particles and sounds below are started only from the server.
        if(entity.level().isClientSide) return;

        // Places the stun particle at half the target's eye height. It lasts 100 ticks, a second
        // longer than the 80-tick effect.
        LotmParticle.createInstance(target.level(), "stun",
                target.position().add(0, target.getEyeHeight() / 2, 0),
                20 * 5,
                LotmParticle.DataBuilder.builder()
                        .includeInt("color", 0x80303040)
                        .includeFloat("radius", 1)
                        .build());

        LotmHelper.playAbilitySound(entity.level(), target.getEyePosition(), SoundEvents.AMETHYST_BLOCK_BREAK);
        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.AMETHYST_BLOCK_BREAK);
    }, 20 * 20, "XXXX",
            LotmHelper.id("abyss_shackles"), Component.literal("Abyss Shackles"), Component.literal("Condense shadows and darkness around your target to form an illusionary shackle to hold them in place!"))
            .setType(AbilityTrigger.RAYCAST);

    /**
     * Slashes at a point in front of the caster, damaging and withering everything nearby. This
     * ability is set to the SHORT_RAYCAST trigger, unlike Abyss Shackle's RAYCAST.
     */
    public static final Ability CORROSIVE_CLAW = new ActiveAbility((ability, entity) -> {
        entity.swing(InteractionHand.MAIN_HAND);
        // The slash point lies 1.5 blocks from the eyes along the look direction.
        Vec3 pos = entity.getEyePosition().add(entity.getLookAngle().scale(1.5));

        // Damage, particles and sounds all run only on the server.
        if(entity.level().isClientSide) return;

        // getEntities excludes the caster itself, so only other living entities in the size-2 box
        // around the slash point are hit.
        entity.level().getEntities(entity, LotmHelper.boxOf(pos, 2f), target -> target instanceof LivingEntity)
                .stream().map(target -> (LivingEntity)target)
                .forEach(target -> {
                    // Damage starts from 10 and wither amplifier from 2, both passed through
                    // scaleWithStrength. Wither lasts 100 ticks.
                    target.hurt(entity.damageSources().mobAttack(entity), ability.scaleWithStrength(10));
                    target.addEffect(new MobEffectInstance(MobEffects.WITHER, 20 * 5, ability.scaleWithStrength(2)));
                });

        // The emitter data includes the caster, so the client emitter can read its facing and lay
        // the claw marks across it.
        ParticleEmitter.createInstance(entity.level(), "abyss_claw", pos, 2,
                LotmParticle.DataBuilder.builder()
                        .includeInt("color", 0xFF800000)
                        .includeInt("outline_color", 0xFFAA00CC)
                        .includeEntity(entity)
                        .build());

        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.WITCH_THROW, 2f);
        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.IRON_GOLEM_HURT, 2f);
        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.PLAYER_ATTACK_SWEEP, 2f);

    }, 20 * 20, "XXXC",
            LotmHelper.id("corrosive_claw"), Component.literal("Corrosive Claw"), Component.literal("Grow your nails and imbue them with poison to slash in front of you!"))
            .setType(AbilityTrigger.SHORT_RAYCAST);

    /**
     * Adds this sequence's three modifiers and four abilities on top of the sequence built by
     * BeastTamer.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(7)
            .setId("vampire")
            .setName("Vampire")
            .setPotionColor(0xFFC80F00)
            .copySequence(BeastTamer.INSTANCE.get())
            .addAttributeModifier(Attributes.ARMOR, ARMOR_MODIFIER)
            .addAttributeModifier(Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE)
            .addAttributeModifier(Attributes.MOVEMENT_SPEED, MOVEMENT_SPEED)
            .addAbility(ENHANCED_REGENERATION)
            .addAbility(ABYSS_SHACKLE)
            .addAbility(CORROSIVE_CLAW)
            .addAbility(THE_EMBRACE)
            .build();
}
