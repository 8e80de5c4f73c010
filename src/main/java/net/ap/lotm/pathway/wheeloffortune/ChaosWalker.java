/*
 * Defines the sequence-3 Chaos Walker stage on top of MisfortuneMage's sequence. It adds one
 * raycast ability that gives the looked-at entity the CHAOS effect, or strips it when the user is
 * sneaking.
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
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;

public class ChaosWalker {

    public static final Ability KEEPER_OF_CHAOS = new ActiveAbility((ability, user) -> {
        user.swing(InteractionHand.MAIN_HAND);
        // Only the swing happens on the client; the raycast, sounds, particles and effect changes
        // all run on the server.
        if (user.level().isClientSide) return;

        // The range is a fixed 100 blocks and is not scaled by strength, unlike the other raycast
        // abilities in this pathway.
        Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(ability, user, 100, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
        if (hitResult.isEmpty()) return;

        LivingEntity target = hitResult.get();

        LotmHelper.playAbilitySound(user.level(), user.getEyePosition(), SoundEvents.WITHER_SPAWN, 2f);
        LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.WITHER_SPAWN, 2f);

        ParticleEmitter.createInstance(user.level(), "bard", target.getEyePosition(), 1, LotmParticle.DataBuilder.builder().includeInt("color", 0xffbb00bb).build());

        // Sneaking cleanses chaos, and it is a no-op if the target has none. Otherwise chaos is
        // applied for a base of 1800 ticks (90 seconds at 20 ticks per second) before strength
        // scaling, replacing any shorter instance in the usual MobEffect way.
        if (user.isShiftKeyDown()) {
            if (target.hasEffect(MobEffectRegistry.CHAOS))
                target.removeEffect(MobEffectRegistry.CHAOS);
        } else
            target.addEffect(new MobEffectInstance(MobEffectRegistry.CHAOS, ability.scaleWithStrength(1800)));
    }, 800, "VVCC", LotmHelper.id("keeper_of_chaos"), Component.literal("Keeper Of Chaos"), Component.literal("Create chaos in the fate of the entity you are looking at to make them attract calamities! Sneak-use to cleanse chaos from the entity's fate instead!")).setType(AbilityTrigger.RAYCAST);

    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(3)
            .setId("chaos_walker")
            .setName("Chaos Walker")

            .setPotionColor(0xff866a71)

            .copySequence(MisfortuneMage.INSTANCE.get())

            .addAbility(KEEPER_OF_CHAOS)

            .build();
}
