/*
 * Defines the Notary sequence's two targeted abilities, its special action and three flat
 * attribute bonuses. NULLIFICATION raycasts for a living entity and, on the server, applies one of
 * five penalties chosen by a "mode" string stored for the caster under the NULLIFICATION ability.
 * SWITCH_NULLIFICATION_MODE is the only code here that writes that string, and it cycles the
 * string through a fixed list. AMPLIFICATION grants the AMPLIFICATION effect to the user when
 * sneaking, or to the raycast target otherwise. INSTANCE copies SolarHighPriest's sequence, sets
 * the mode switch as the special action, and adds both abilities and the three modifiers.
 */
package net.ap.lotm.pathway.sun;

import java.util.ArrayList;
import java.util.List;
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
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.neoforged.neoforge.common.EffectCures;

public class Notary {
    /**
     * Each modifier adds a fixed amount to the base attribute: +4 attack damage, +0.03 movement
     * speed and +8 blocks of safe fall distance. The ids keep them distinct from other modifiers
     * on the same attributes.
     */
    private static final AttributeModifier ATTACK_DAMAGE = new AttributeModifier(LotmHelper.id("notary_damage"), 4, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier MOVEMENT_SPEED = new AttributeModifier(LotmHelper.id("notary_speed"), 0.03, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier SAFE_FALL_DISTANCE = new AttributeModifier(LotmHelper.id("notary_fall_distance"), 8, AttributeModifier.Operation.ADD_VALUE);

    public static final Ability NULLIFICATION = new ActiveAbility((a, e) -> {
        e.swing(InteractionHand.MAIN_HAND);

        // The range grows with the ability's strength through scaleWithStrength, and
        // ClipContext.Fluid.ANY lets fluids, as well as block colliders, stop the ray, unlike
        // Bless.
        Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(a, e, a.scaleWithStrength(50), ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
        if(hitResult.isEmpty()) return;

        // A miss ends the ability on both sides, and a hit does nothing on the client, so every
        // penalty, message, sound and particle below is server-only.
        if(e.level().isClientSide) return;

        LivingEntity target = hitResult.get();

        // Mode is chosen with SWITCH_NULLIFICATION_MODE
        switch (AbilityHelper.getStringOrDefault(e, a.getAbility(), "mode", "healing")) {
            // The mode defaults to "healing" when none is stored, and any string that matches no
            // case also falls to the default branch, which applies anti-heal.
            case "sequence" -> {
                if(e.level().isClientSide) return;

                // Only this penalty's duration scales with strength; the other modes use fixed
                // durations.
                target.addEffect(new MobEffectInstance(MobEffectRegistry.NULLIFICATION, a.scaleWithStrength(20 * 20), 0));
                // Only player targets get a message here, while the caster is always told.
                if(target instanceof ServerPlayer sp) sp.sendSystemMessage(Component.literal("Your sequence has been disabled for violating justice!")
                        .withStyle(ChatFormatting.DARK_RED));
                e.sendSystemMessage(Component.literal("Your target's sequence has been disabled!")
                        .withStyle(ChatFormatting.DARK_RED));

                LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.BEACON_DEACTIVATE);
                LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.BEACON_DEACTIVATE);
            }
            case "motion" -> {
                // Anti-motion at amplifier 1 for 400 ticks (20 s).
                target.addEffect(new MobEffectInstance(MobEffectRegistry.ANTI_MOTION, 20 * 20, 1));

                if(!e.level().isClientSide) {
                    e.sendSystemMessage(Component.literal("God declares your target's motion ")
                            .withStyle(ChatFormatting.GOLD)
                            .append(Component.literal("INEFFECTIVE!").withStyle(ChatFormatting.RED))
                    );
                    target.sendSystemMessage(Component.literal("God declares your motion ")
                            .withStyle(ChatFormatting.GOLD)
                            .append(Component.literal("INEFFECTIVE!").withStyle(ChatFormatting.RED))
                    );

                    LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.AMETHYST_BLOCK_BREAK);
                    LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.AMETHYST_BLOCK_BREAK);
                }
            }
            case "vision" -> {
                // Blindness lasts 30 * 20 = 600 ticks (30 s), longer than the other fixed
                // penalties.
                target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 30 * 20, 1));

                if(!e.level().isClientSide) {
                    e.sendSystemMessage(Component.literal("God declares your target's vision ")
                            .withStyle(ChatFormatting.GOLD)
                            .append(Component.literal("INEFFECTIVE!").withStyle(ChatFormatting.RED))
                    );
                    target.sendSystemMessage(Component.literal("God declares your vision ")
                            .withStyle(ChatFormatting.GOLD)
                            .append(Component.literal("INEFFECTIVE!").withStyle(ChatFormatting.RED))
                    );

                    LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.AMETHYST_BLOCK_BREAK);
                    LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.AMETHYST_BLOCK_BREAK);
                }

            }
            // Unlike Bless, this strips every milk-curable effect whatever its category, so the
            // target's beneficial effects go too; effects that milk cannot cure remain.
            case "effects" -> {
                if(!e.level().isClientSide) {
                    e.sendSystemMessage(Component.literal("God declares your target's effects ")
                            .withStyle(ChatFormatting.GOLD)
                            .append(Component.literal("INEFFECTIVE!").withStyle(ChatFormatting.RED))
                    );
                    target.sendSystemMessage(Component.literal("God declares your effects ")
                            .withStyle(ChatFormatting.GOLD)
                            .append(Component.literal("INEFFECTIVE!").withStyle(ChatFormatting.RED))
                    );

                    LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.AMETHYST_BLOCK_BREAK);
                    LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.AMETHYST_BLOCK_BREAK);
                }

                // Iterates a copy because removeEffect alters the live effect collection.
                new ArrayList<>(target.getActiveEffects()).forEach(e1 -> {
                    if(e1.getCures().contains(EffectCures.MILK)) target.removeEffect(e1.getEffect());
                });
            }
            // Reached for "healing" and for any unrecognised mode: anti-heal at amplifier 1 for
            // 400 ticks.
            default -> {
                target.addEffect(new MobEffectInstance(MobEffectRegistry.ANTI_HEAL, 20 * 20, 1));

                if(!e.level().isClientSide) {
                    e.sendSystemMessage(Component.literal("God declares your target's healing ")
                            .withStyle(ChatFormatting.GOLD)
                            .append(Component.literal("INEFFECTIVE!").withStyle(ChatFormatting.RED))
                    );
                    target.sendSystemMessage(Component.literal("God declares your healing ")
                            .withStyle(ChatFormatting.GOLD)
                            .append(Component.literal("INEFFECTIVE!").withStyle(ChatFormatting.RED))
                    );

                    LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.AMETHYST_BLOCK_BREAK);
                    LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.AMETHYST_BLOCK_BREAK);
                }
            }
        }

        // None of the switch cases returns, so every mode ends with these two particle effects at
        // the target, which use a different colour value from Amplification's.
        if(e.level().isClientSide) return;

        ParticleEmitter.createInstance(e.level(), "bard", target.getEyePosition(), 2, LotmParticle.DataBuilder.builder().includeInt("color", 0xFFFF0000).build());
        LotmParticle.createInstance(e.level(), "sun_buff_shockwave", target.position().add(0, target.getEyeHeight() / 2, 0), 10, LotmParticle.DataBuilder.builder().includeInt("color", 0xFFFF0000).includeFloat("radius", 2.5f).build());
    },
            50 * 20,
            "XXXX",
            LotmHelper.id("nullification"),
            Component.literal("Nullification"),
            Component.literal("Nullify the selected action for the entity you are looking at! Use your special action to switch between the action to erase!")
    ).setType(AbilityTrigger.RAYCAST);
    /**
     * Only players can cycle the mode; any other entity returns at once.
     */
    public static final Ability SWITCH_NULLIFICATION_MODE = new ActiveAbility((a, e) -> {
        if(!(e instanceof Player p)) return;

        List<String> modes = List.of("sequence", "motion", "healing", "effects", "vision");
        // The mode is read and written under NULLIFICATION rather than under this ability, so
        // NULLIFICATION sees the value through a.getAbility(), and both use "healing" as the
        // default.
        String currentMode = AbilityHelper.getStringOrDefault(e, NULLIFICATION, "mode", "healing");

        String newMode;

        // Each use moves to the next entry and wraps after the last: healing → effects → vision →
        // sequence → motion → healing. A stored value that is not in the list gives indexOf -1, so
        // it moves to index 0, "sequence".
        if(modes.indexOf(currentMode) + 1 > modes.size() - 1) {
            newMode = modes.getFirst();
        }
        else  {
            newMode = modes.get(modes.indexOf(currentMode) + 1);
        }

        // No side check guards this call, so the new mode is stored on both client and server.
        AbilityHelper.putString(e, NULLIFICATION, "mode", newMode);

        // The click sound and the action-bar message run only on the client.
        if(p.level().isClientSide) {
            p.playSound(SoundEvents.UI_BUTTON_CLICK.value());
            // Capitalises the first letter, for example "effects" becomes "- Effects -"; every
            // mode string in the list is non-empty, so substring(0, 1) is always valid.
            p.displayClientMessage(Component.literal("- " + newMode.substring(0, 1).toUpperCase() + newMode.substring(1) + " -").withStyle(ChatFormatting.GOLD), true);
        }
    },
            2,
            "R",
            LotmHelper.id("switch_nullification_mode"),
            Component.literal("Switch Nullification Mode"),
            Component.literal("Switch between the different actions you can nullify with the nullification ability!")
                    .append("\n----------------------------")
                    .append("\nSequence - Stop the targetUUID from using their abilities!")
                    .append("\nMotion - Stop the targetUUID from moving or falling!")
                    .append("\nHealing - Stop the targetUUID from healing!")
                    .append("\nEffects - Nullify the targetUUID's potion effects!")
                    .append("\nVision - Nullify the targetUUID's vision!")
    );
    public static final Ability AMPLIFICATION = new ActiveAbility((a, e) -> {
        e.swing(InteractionHand.MAIN_HAND);

        // Sneaking targets the user and returns early, so the raycast branch below does not run in
        // that case.
        if(e.isShiftKeyDown()) {
            // The user's effect is added before the side check, so it applies on client and
            // server; its duration scales with strength from a 400-tick base.
            e.addEffect(new MobEffectInstance(MobEffectRegistry.AMPLIFICATION, a.scaleWithStrength(20 * 20), 0));

            if(e.level().isClientSide) return;

            e.sendSystemMessage(Component.literal("God declares your sequence ")
                    .withStyle(ChatFormatting.GOLD)
                    .append(Component.literal("EFFECTIVE!").withStyle(ChatFormatting.GREEN))
            );

            LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.ILLUSIONER_PREPARE_MIRROR);
            ParticleEmitter.createInstance(e.level(), "bard", e.getEyePosition(), 2, LotmParticle.DataBuilder.builder().includeInt("color", 0xFFFFF000).build());
            LotmParticle.createInstance(e.level(), "sun_buff_shockwave", e.position().add(0, e.getEyeHeight() / 2, 0), 10, LotmParticle.DataBuilder.builder().includeInt("color", 0xFFFFF000).includeFloat("radius", 2.5f).build());

            return;
        }

        // The range is scaleWithStrength(25), half of Nullification's base of 50, and fluids also
        // stop the ray.
        Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(a, e, a.scaleWithStrength(25), ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
        if(hitResult.isEmpty()) return;

        // Unlike the self branch, the target's effect is applied on the server only.
        if(e.level().isClientSide) return;

        LivingEntity target = hitResult.get();

        target.addEffect(new MobEffectInstance(MobEffectRegistry.AMPLIFICATION, a.scaleWithStrength(20 * 20), 0));

        e.sendSystemMessage(Component.literal("God declares your target's sequence ")
                .withStyle(ChatFormatting.GOLD)
                .append(Component.literal("EFFECTIVE!").withStyle(ChatFormatting.GREEN))
        );
        target.sendSystemMessage(Component.literal("God declares your sequence ")
                .withStyle(ChatFormatting.GOLD)
                .append(Component.literal("EFFECTIVE!").withStyle(ChatFormatting.GREEN))
        );

        // The sound and particles are placed at the target and use the target's level.
        LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.ILLUSIONER_PREPARE_MIRROR);
        ParticleEmitter.createInstance(target.level(), "bard", target.getEyePosition(), 2, LotmParticle.DataBuilder.builder().includeInt("color", 0xFFFFF000).build());
        LotmParticle.createInstance(target.level(), "sun_buff_shockwave", target.position().add(0, target.getEyeHeight() / 2, 0), 10, LotmParticle.DataBuilder.builder().includeInt("color", 0xFFFFF000).includeFloat("radius", 2.5f).build());
    },
            40 * 20,
            "XXXC",
            LotmHelper.id("amplification"),
            Component.literal("Amplification"),
            Component.literal("Amplify the strength of your target's sequence! Sneak-use to use on yourself!")
    ).setType(AbilityTrigger.SELF_BUFF);


    /**
     * SolarHighPriest's sequence is copied first, and then this sequence's own special action,
     * abilities and the three flat attribute modifiers defined at the top are set.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(6)
            .setId("notary")
            .setName("Notary")
            .setPotionColor(0xFFFADEE3)

            .copySequence(SolarHighPriest.INSTANCE.get())

            .setSpecialAction(SWITCH_NULLIFICATION_MODE)

            .addAbility(NULLIFICATION)
            .addAbility(AMPLIFICATION)

            .addAttributeModifier(Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE)
            .addAttributeModifier(Attributes.MOVEMENT_SPEED, MOVEMENT_SPEED)
            .addAttributeModifier(Attributes.SAFE_FALL_DISTANCE, SAFE_FALL_DISTANCE)

            .build();
}
