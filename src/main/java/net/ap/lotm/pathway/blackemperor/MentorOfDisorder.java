/*
 * Gives this sequence flat stat bonuses and two abilities on top of a copy of BaronOfCorruption's
 * sequence. Movement Disorder gives every living entity near the caster a movement effect from the
 * mod's registry. Stair Distortion lifts a line of five blocks ahead of the caster into steps
 * through BlackEmperorUtil.moveBlock.
 */
package net.ap.lotm.pathway.blackemperor;

import java.util.function.Supplier;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MentorOfDisorder {

    /**
     * These flat bonuses go to the sequence builder below rather than to any ability here: +0.025
     * speed, +2 attack damage and +4 armor.
     */
    private static final AttributeModifier SPEED = new AttributeModifier(LotmHelper.id("mentor_of_disorder_speed"), 0.025D, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier STRENGTH = new AttributeModifier(LotmHelper.id("mentor_of_disorder_strength"), 2D, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier ARMOR = new AttributeModifier(LotmHelper.id("mentor_of_disorder_armor"), 4D, AttributeModifier.Operation.ADD_VALUE);

    public static final Ability MOVEMENT_DISORDER = new ActiveAbility((a, e) -> {
            e.swing(InteractionHand.MAIN_HAND);
            // Only the swing runs on the client; the sounds, the ring and the effects are
            // server-only.
            if (e.level().isClientSide) return;
            LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.EVOKER_CAST_SPELL);
            LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.ENDERMAN_HURT, 2.0F);
            LotmParticle.createInstance(e.level(), "sun_buff_shockwave", e.position().add(0, e.getEyeHeight()/2, 0), 10, LotmParticle.DataBuilder.builder().includeFloat("radius", 10).includeInt("color", 0xff101010).build());
            e.level().getEntities(e, LotmHelper.boxOf(e.getEyePosition(), a.scaleWithStrength(10))).forEach(t -> {
                if (t instanceof LivingEntity target) {
                    // The caster is left out by getEntities; the duration is 100 ticks scaled by
                    // a.scaleWithStrength, while amplifier 4 is fixed.
                    target.addEffect(new MobEffectInstance(MobEffectRegistry.MOVEMENT_DISORDER, a.scaleWithStrength(100), 4));
                }
            });
        }, 400, "CVVV", LotmHelper.id("movement_disorder"), Component.literal("Movement Disorder"), Component.literal("Randomise the movement keys of entities around you! Entities will stop moving instead!"))
            .setType(AbilityTrigger.AOE);
    public static final Ability STAIR_DISTORTION = new ActiveAbility((a, e) -> {
        // Nothing here checks isClientSide, so the block moves run on whichever side invokes the
        // ability.
        e.swing(InteractionHand.MAIN_HAND);
        Vec3 look = e.getLookAngle().normalize();
        // containing floors the feet position to a block and below() drops one layer; this start
        // block itself is never moved, because the loop begins one step ahead of it.
        BlockPos start = BlockPos.containing(e.position()).below();
        // Only the horizontal look is used, scaled so its larger component is 1: each step moves
        // one block along that axis, and a look of (0.7, 0, 0.7) gives (1,1), (2,2) ... (5,5).
        double step = Math.max(Math.abs(look.x), Math.abs(look.z));

        // each block further along the look direction is raised one more step
        for (int i = 1; i <= 5; i++) {
            // Math.round returns a long, hence the int cast. For a look of (0.6, 0, 0.8), step is
            // 0.8 and the x offset is round(0.75 i), so i = 1, 2, 3 land on (1,1), (2,2) and
            // (2,3).
            BlockPos target = start.offset((int) Math.round(look.x / step * i), 0, (int) Math.round(look.z / step * i));
            BlackEmperorUtil.moveBlock(e.level(), target, Direction.UP, i);
        }
    }, 100, "XXXC", LotmHelper.id("stair_distortion"), Component.literal("Stair Distortion"), Component.literal("Distort the blocks in front of you to form stairs!"));

    /**
     * Builder(5) copies BaronOfCorruption's sequence, fetched with get() during this class's
     * initialisation, then adds the three modifiers and both abilities, which must be declared
     * above.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(5)
            .setId("mentor_of_disorder").setName("Mentor of Disorder").setPotionColor(0xff027ab6).copySequence(BaronOfCorruption.INSTANCE.get())
            .addAttributeModifier(Attributes.ATTACK_DAMAGE, STRENGTH)
            .addAttributeModifier(Attributes.ARMOR, ARMOR)
            .addAttributeModifier(Attributes.MOVEMENT_SPEED, SPEED)
            .addAbility(MOVEMENT_DISORDER).addAbility(STAIR_DISTORTION)
            .build();
}
