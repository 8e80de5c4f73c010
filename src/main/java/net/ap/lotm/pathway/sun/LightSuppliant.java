/*
 * Defines four sun-pathway abilities and a sequence that bundles them with Bard's. NIGHT_VISION is
 * a passive that keeps night vision topped up, and EVIL_DETECTOR is a passive built with no
 * action. BLESS strips harmful milk-curable effects from the user when sneaking, or otherwise from
 * the entity hit by a raycast. MINIATURE_SUN spawns a server-side particle object in front of the
 * user. INSTANCE adds all four abilities and then copies Bard's sequence.
 */
package net.ap.lotm.pathway.sun;

import java.util.ArrayList;
import java.util.Optional;
import java.util.function.Supplier;

import net.ap.lotm.particle.custom.CubeParticle;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.EffectCures;

public class LightSuppliant {
    public static final Ability NIGHT_VISION = new PassiveAbility((a, p) -> {
        // The effect is re-added only when absent or with 300 ticks or fewer left, so the 400-tick
        // (20 s) effect is not reset on every call and never reaches its last 200 ticks, where
        // night vision fades in and out. It is not ambient and shows no particles or icon.
        if(!p.hasEffect(MobEffects.NIGHT_VISION) || p.getEffect(MobEffects.NIGHT_VISION).endsWithin(300)) p.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 400, 0, false, false, false));
    },
            LotmHelper.id("sun_night_vision"),
            Component.literal("Night Vision"),
            Component.literal("By creating 2 miniature suns in your eyes you can see in darkness!")
    );
    /**
     * Built with a null action, so in this class the passive carries only its id, name and
     * description.
     */
    public static final Ability EVIL_DETECTOR = new PassiveAbility(
            null,
            LotmHelper.id("evil_detector"),
            Component.literal("Evil Detector"),
            Component.literal("You can sense undead creatures through walls!")
    );
    public static final Ability BLESS = new ActiveAbility((a, e) -> {
        e.swing(InteractionHand.MAIN_HAND);

        // Sneaking makes the user the target; otherwise the first living entity found by the
        // raycast is cleansed.
        if(e.isShiftKeyDown()) {
            if(!e.level().isClientSide) {
                LotmParticle.createInstance(e.level(), "sun_buff_shockwave", e.position().add(0, e.getEyeHeight() / 2, 0), 10, LotmParticle.DataBuilder.empty());
                LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.EVOKER_CAST_SPELL);
            }

            // The effects are copied into a new list first because removeEffect changes the live
            // effect collection, and removing entries while iterating it directly would throw
            // ConcurrentModificationException.
            new ArrayList<>(e.getActiveEffects()).forEach(e1 -> {
                // An effect is removed only if milk cures it and it is HARMFUL, so beneficial
                // effects and harmful effects that milk cannot cure stay.
                if(e1.getCures().contains(EffectCures.MILK) && e1.getEffect().value().getCategory() == MobEffectCategory.HARMFUL) e.removeEffect(e1.getEffect());
            });
        }
        else {
            // The ray reaches 15, stops at block colliders and passes through fluids; when nothing
            // is hit the ability ends with no sound or particles.
            Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(a, e, 15, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
            if(hitResult.isEmpty()) return;

            LivingEntity target = hitResult.get();

            // The cleanse runs before the side check, so client and server both remove the
            // effects; only the feedback below is server-side.
            new ArrayList<>(target.getActiveEffects()).forEach(e1 -> {
                if(e1.getCures().contains(EffectCures.MILK) && e1.getEffect().value().getCategory() == MobEffectCategory.HARMFUL) target.removeEffect(e1.getEffect());
            });

            if(e.level().isClientSide) return;

            LotmParticle.createInstance(e.level(), "sun_buff_shockwave", target.position().add(0, target.getEyeHeight() / 2, 0), 10, LotmParticle.DataBuilder.empty());
            LotmHelper.playAbilitySound(e.level(), target.getEyePosition(), SoundEvents.EVOKER_CAST_SPELL);
        }
    },
            25 * 20,
            "VVCC",
            LotmHelper.id("sun_bless"),
            Component.literal("Bless"),
            Component.literal("Cleanse all negative status effects from the entity you are looking at! Sneak-Use to use on yourself!")
    ).setType(AbilityTrigger.CLEANSE);

    public static final Ability MINIATURE_SUN = new ActiveAbility((a, p) -> {
        p.swing(InteractionHand.MAIN_HAND);

        if(p.level().isClientSide) return;

        // The sun is placed 3 blocks along the look vector from the eyes; for eyes at (0, 65, 0)
        // looking along +X it lands at (3, 65, 0).
        Vec3 hitPos = p.getEyePosition().add(p.getLookAngle().scale(3));

        CubeParticle.createInstance(p.level(), "miniature_sun", hitPos, 10 * 20, new CompoundTag());
            LotmHelper.playAbilitySound(p.level(), p.getEyePosition(), SoundEvents.GHAST_SHOOT);
        },
            30 * 20,
            "ZZXX",
            LotmHelper.id("miniature_sun"),
            Component.literal("Miniature Sun"),
            Component.literal("Create a miniature sun that blinds and damages entities!")
    ).setType(AbilityTrigger.AOE);


    /**
     * This sequence's own abilities are added before Bard's sequence is copied, and
     * Bard.INSTANCE.get() is evaluated while this builder chain runs during class initialization.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(8)
            .setId("light_suppliant")
            .setName("Light Suppliant")
            .setPotionColor(0xFFFFF6D3)

            .addAbility(NIGHT_VISION)
            .addAbility(EVIL_DETECTOR)
            .addAbility(BLESS)
            .addAbility(MINIATURE_SUN)

            .copySequence(Bard.INSTANCE.get())

            .build();
}
