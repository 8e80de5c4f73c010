/*
 * Builds the Winner sequence around a stored "luck" counter kept under LUCK_CONTROL's key and
 * capped at 1000. The LUCK_CONTROL passive raises the counter on every 200th game tick while its
 * holder has Misfortune. SELF_MISFORTUNE creates that condition for players, and for other
 * entities it adds 80 directly. LUCK_BOOST spends 20 of the counter to clear Misfortune or raise
 * Luck by one level. CURSE_OF_MISFORTUNE stacks Misfortune on a target, and LUCK_CONTROL_INDICATOR
 * draws the counter and the current luck state on the client HUD.
 */
package net.ap.lotm.pathway.wheeloffortune;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;

public class Winner {

    public static final Ability CURSE_OF_MISFORTUNE = new ActiveAbility((ability, entity) -> {
        // The caster's data supplies the sequence number that decides below how strongly the curse
        // stacks.
        ILotmData data = AbilityHelper.getData(entity);
        entity.swing(InteractionHand.MAIN_HAND);

        int range = ability.scaleWithStrength(50);

        Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(ability, entity, range, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
        // Unlike the Soothsayer raycasts, the hit is checked before the side check, and all
        // effects are applied only on the server.
        if (hitResult.isEmpty()) return;
        LivingEntity target = hitResult.get();

        if(!entity.level().isClientSide) {
            LotmHelper.playAbilitySound(entity.level(), target.getEyePosition(), SoundEvents.ELDER_GUARDIAN_CURSE);
            LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.ELDER_GUARDIAN_CURSE);

            ParticleEmitter.createInstance(target.level(), "bard", target.getEyePosition(), 1, LotmParticle.DataBuilder.builder()
                    .includeInt("color", 0xFFBB0000)
                    .build());

            if (target.hasEffect(MobEffectRegistry.MISFORTUNE)) {
                MobEffectInstance effect = target.getEffect(MobEffectRegistry.MISFORTUNE);

                // 9 - sequence > 4 holds for sequence 4 or lower. For example, sequence 3 gives 6
                // > 4 and the stronger branch, while sequence 5 gives 4 and the weaker one.
                if(9 - data.getSequence() > 4) {
                    // A repeat cast raises the level by one and, in the stronger branch, adds 400
                    // ticks. For example, 300 ticks at amplifier 2 becomes 700 ticks at amplifier
                    // 3.
                    target.addEffect(new MobEffectInstance(MobEffectRegistry.MISFORTUNE, effect.getDuration() + 20*20, effect.getAmplifier() + 1));
                } else {
                    target.addEffect(new MobEffectInstance(MobEffectRegistry.MISFORTUNE, effect.getDuration(), effect.getAmplifier() + 1));
                }
            } else {
                if(9 - data.getSequence() > 4) {
                    // A fresh curse lasts 1000 ticks (50 seconds) in the stronger branch and 800
                    // ticks (40 seconds) otherwise, with its amplifier scaled by strength from 1.
                    target.addEffect(new MobEffectInstance(MobEffectRegistry.MISFORTUNE, 20 * 50, ability.scaleWithStrength(1)));
                } else {
                    target.addEffect(new MobEffectInstance(MobEffectRegistry.MISFORTUNE, 20 * 40, ability.scaleWithStrength(1)));
                }
            }
        }

    }, 20 * 25, "VVVC", LotmHelper.id("curse_of_misfortune"), Component.literal("Curse Of Misfortune"), Component.literal("Curse the entity you are looking at with misfortune, which causes them to have a chance to miss their attacks or take more damage! Can be stacked!")).setType(AbilityTrigger.RAYCAST);

    /**
     * A 32x32 texture that the HUD indicator draws in the top-left corner.
     */
    private static final ResourceLocation LUCK_ICON = LotmHelper.id("textures/gui/pathway/wheeloffortune/luck.png");

    public static final Ability LUCK_CONTROL = new PassiveAbility((ability, entity) -> {

        // The counter is read once here, and the gain written at the end of the lambda is added to
        // this value.
        int luck = AbilityHelper.getIntOrDefault(entity, Winner.LUCK_CONTROL, "luck", 0);
        // Any stored value above 1000 is written back as 1000.
        if (AbilityHelper.getIntOrDefault(entity, Winner.LUCK_CONTROL, "luck", 0) > 1000) {
            AbilityHelper.putInt(entity, Winner.LUCK_CONTROL, "luck", 1000);
        }

        // Luck is gained only while Misfortune is active and only on game ticks that are multiples
        // of 200, which is once every 10 seconds.
        if(!entity.hasEffect(MobEffectRegistry.MISFORTUNE) || entity.level().getGameTime() % 200 != 0) return;
        // The gain is the Misfortune level capped at 5: amplifier 2 (level 3) adds 3, and
        // amplifier 9 adds 5.
        AbilityHelper.putInt(entity, Winner.LUCK_CONTROL, "luck", luck + Math.min(5, entity.getEffect(MobEffectRegistry.MISFORTUNE).getAmplifier() + 1));
    }, LotmHelper.id("luck_control"), Component.literal("Luck Control"), Component.literal("By enduring misfortune and calamities you can store luck to use laster!"));

    /**
     * A client HUD overlay that is skipped whenever the GUI is hidden or the debug screen is open.
     */
    private static final BiConsumer<GuiGraphics, DeltaTracker> LUCK_CONTROL_INDICATOR = ((graphics, deltaTracker) -> {
        if (Minecraft.getInstance().options.hideGui || Minecraft.getInstance().getDebugOverlay().showDebugScreen()) {
            return;
        }

        LocalPlayer player = Minecraft.getInstance().player;
        if(player == null) return;
        // Nothing is drawn until a "luck" entry exists in the player's data.
        if (!AbilityHelper.containsData(player, LUCK_CONTROL, "luck")) return;

        String luck;
        // Misfortune takes priority over Luck in the label, and the level shown is amplifier + 1.
        if(player.hasEffect(MobEffectRegistry.MISFORTUNE)) {
            luck = "Misfortune %d".formatted(player.getEffect(MobEffectRegistry.MISFORTUNE).getAmplifier() + 1);
        } else if(player.hasEffect(MobEffectRegistry.LUCK)) {
            luck = "Luck %d".formatted(player.getEffect(MobEffectRegistry.LUCK).getAmplifier() + 1);
        } else {
            luck = "UNKNOWN";
        }

        graphics.blit(LUCK_ICON, 4, 4, 0, 0, 32, 32, 32, 32);

        PoseStack poseStack = graphics.pose();
        // The 1.5 scale is pushed and popped, so text positions 27,4 and 27,13 land at 40.5,6 and
        // 40.5,19.5 on screen, next to the 32-pixel icon at 4,4.
        poseStack.pushPose();
        poseStack.scale(1.5f, 1.5f, 1.0f);
        // Shows the raw counter against its 1000 cap.
        graphics.drawString(Minecraft.getInstance().font, Component.literal("%s/1000".formatted(AbilityHelper.getIntOrDefault(player, LUCK_CONTROL, "luck", 0))), 27, 4, -1);
        graphics.drawString(Minecraft.getInstance().font, Component.literal("%s".formatted(luck)), 27, 13, -1);
        poseStack.popPose();
    });

    public static final Ability LUCK_BOOST = new ActiveAbility((ability, entity) -> {
        int luck = AbilityHelper.getIntOrDefault(entity, LUCK_CONTROL, "luck", 0);
        // With less than 20 stored, the use is refused and the cooldown is reset before returning;
        // the level check below ends the same way.
        if(luck < 20) {
            if(!entity.level().isClientSide) entity.sendSystemMessage(Component.literal("Not enough luck stored!").withStyle(ChatFormatting.RED));
            AbilityHelper.resetCooldown(entity, ability);
            return;
        }
        // Amplifier 15 is level 16, the highest level the boost will give.
        if(entity.hasEffect(MobEffectRegistry.LUCK) && entity.getEffect(MobEffectRegistry.LUCK).getAmplifier() >= 15) {
            if(!entity.level().isClientSide) entity.sendSystemMessage(Component.literal("Your luck is already at max level!").withStyle(ChatFormatting.RED));
            AbilityHelper.resetCooldown(entity, ability);
            return;
        }

        entity.swing(InteractionHand.MAIN_HAND);
        // With Misfortune active, the boost only removes it and adds no Luck, but it still costs
        // 20.
        if(entity.hasEffect(MobEffectRegistry.MISFORTUNE)) {
            entity.removeEffect(MobEffectRegistry.MISFORTUNE);
        } else {
            // An existing Luck effect keeps its remaining duration and gains one level; for
            // example, amplifier 3 becomes 4.
            MobEffectInstance effect = entity.getEffect(MobEffectRegistry.LUCK);
            // Without Luck the boost gives its first level, lasting as long as Lucky One's Luck.
            entity.addEffect(effect == null ? new MobEffectInstance(MobEffectRegistry.LUCK, 24000, 0, false, false)
                    : new MobEffectInstance(MobEffectRegistry.LUCK, effect.getDuration(), effect.getAmplifier() + 1, false, false));
        }

        if(!entity.level().isClientSide) {
            LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.BEACON_ACTIVATE);
            ParticleEmitter.createInstance(entity.level(), "bard", entity.getEyePosition(), 1, LotmParticle.DataBuilder.builder()
                    .includeInt("color", 0xFF00BB00)
                    .build());
        }

        // The 20 is deducted after either branch and on both sides.
        AbilityHelper.putInt(entity, LUCK_CONTROL, "luck", luck - 20);
    }, 40, "XXXX", LotmHelper.id("luck_boost"), Component.literal("Luck Boost"), Component.literal("Use 20 stored luck to boost your luck by 1 level! Up to level 16!")).setType(AbilityTrigger.SELF_BUFF);

    public static final Ability SELF_MISFORTUNE = new ActiveAbility((ability, entity) -> {
        AbilityHelper.getData(entity);
        // Players receive the effect and earn luck through the passive, while other entities get
        // the counter raised directly.
        if(entity instanceof Player) {
            // A player who already has Misfortune is refused and the cooldown is reset, so the
            // effect is never overwritten.
            if (entity.hasEffect(MobEffectRegistry.MISFORTUNE)) {
                if(!entity.level().isClientSide) entity.sendSystemMessage(Component.literal("You already have misfortune!").withStyle(ChatFormatting.RED));
                AbilityHelper.resetCooldown(entity, ability);
                return;
            }

            entity.swing(InteractionHand.MAIN_HAND);
            // Level 1 Misfortune for 200 ticks (10 seconds), so each passive gain during it adds
            // 1.
            entity.addEffect(new MobEffectInstance(MobEffectRegistry.MISFORTUNE, 20 * 10, 0, false, false));

            if(!entity.level().isClientSide) {
                LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.BEACON_ACTIVATE);
                ParticleEmitter.createInstance(entity.level(), "bard", entity.getEyePosition(), 1, LotmParticle.DataBuilder.builder()
                        .includeInt("color", 0xFFBB0000)
                        .build());
            }
        } else {
            // Non-players gain 80 luck at once, clamped to 1000, so for example 950 becomes 1000.
            int luck = AbilityHelper.getIntOrDefault(entity, LUCK_CONTROL, "luck", 0);
            AbilityHelper.putInt(entity, LUCK_CONTROL, "luck", Math.min(1000, luck + 80));
        }
    }, 250, "XXXC", LotmHelper.id("self_misfortune"), Component.literal("Self Misfortune"), Component.literal("Apply misfortune to yourself for 10 seconds to gain luck!")).setType(AbilityTrigger.SELF_BUFF);
    /**
     * Starts as a copy of CalamityPriest, sets divination strength 6, registers the HUD overlay
     * and adds the four Winner abilities.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(5)
            .setId("winner")
            .setName("Winner")
            .setPotionColor(0xFFA2463E)
            .copySequence(CalamityPriest.INSTANCE.get())
            .setDivinationStrength(6)
            .addScreenOverlay(LUCK_CONTROL_INDICATOR)
            .addAbility(CURSE_OF_MISFORTUNE)
            .addAbility(LUCK_CONTROL)
            .addAbility(LUCK_BOOST)
            .addAbility(SELF_MISFORTUNE)
            .build();
}
