/*
 * Defines the first sequence of this pathway from two abilities. Eloquence keeps a Hero of the
 * Village effect on the holder, with an amplifier scaled by ability strength. Brokering lets a
 * player spend a held beyonder characteristic on a beyonder entity they are looking at and receive
 * the potion recipe of the sequence one index above the target's. A target that is not a beyonder,
 * has no sequence or belongs to a non-standard pathway resets the cooldown, and on the server the
 * player is told why. INSTANCE bundles both abilities, and ShadowMerchant copies it.
 */
package net.ap.lotm.pathway.chaosmist;

import java.util.Optional;
import java.util.function.Supplier;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.entity.BeyonderEntity;
import net.ap.lotm.item.PotionRecipeItem;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.SequenceRegistry;
import net.ap.lotm.register.ItemRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;

public class Broker {
    public static final Ability ELOQUENCE = new PassiveAbility((a,e) -> {
        // Returns while any Hero of the Village effect is active, so the 200-tick effect is only
        // applied again after it has run out.
        if(e.hasEffect(MobEffects.HERO_OF_THE_VILLAGE)) return;
        // The amplifier comes from scaleWithStrength(2). The three false flags make the effect
        // non-ambient and hide both its particles and its icon.
        e.addEffect(new MobEffectInstance(MobEffects.HERO_OF_THE_VILLAGE, 200, a.scaleWithStrength(2),
                false, false, false));
    }, LotmHelper.id("broker_eloquence"), Component.literal("Eloquence"),
            Component.literal("Your exceptional eloquence makes you great at bargaining!"));
    public static final Ability BROKERING = new ActiveAbility((a,e) -> {
        // Only a player can be given the recipe item, so any other caster does nothing and its
        // cooldown is not reset.
        if(!(e instanceof Player p)) return;
        ItemStack stack = e.getItemInHand(InteractionHand.MAIN_HAND);
        if(!stack.is(ItemRegistry.BEYONDER_CHARACTERISTIC.get())) {
            // Resetting the cooldown makes the failed use free. The message is sent only from the
            // server side, and the client returns quietly.
            AbilityHelper.resetCooldown(e, a);
            if(e.level().isClientSide) return;
            e.sendSystemMessage(Component.literal("You are not holding a characteristic").withStyle(ChatFormatting.RED));
            return;
        }
        e.swing(InteractionHand.MAIN_HAND);
        Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(a, e, 10, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
        // Looking at no entity returns without resetting the cooldown, so the use is still spent.
        if(hitResult.isEmpty()) return;
        LivingEntity target = hitResult.get();
        if(!(target instanceof BeyonderEntity)) {
            AbilityHelper.resetCooldown(e, a);
            if(e.level().isClientSide) return;
            e.sendSystemMessage(Component.literal("The entity is not a beyonder").withStyle(ChatFormatting.RED));
            return;
        }
        ILotmData targetData = AbilityHelper.getData(target);
        // A BeyonderEntity whose sequence equals the NONE entry has no pathway to trade from, so
        // it gets the same message as a non-beyonder.
        if(targetData.getCurrentSequence().equals(SequenceRegistry.NONE.get())) {
            AbilityHelper.resetCooldown(e, a);
            if(e.level().isClientSide) return;
            e.sendSystemMessage(Component.literal("The entity is not a beyonder").withStyle(ChatFormatting.RED));
            return;
        }
        if(targetData.getCurrentPathway().isNonStandard()) {
            AbilityHelper.resetCooldown(e, a);
            if(e.level().isClientSide) return;
            e.sendSystemMessage(Component.literal("The entity is from a none standard pathway!").withStyle(ChatFormatting.RED));
            return;
        }
        // Takes the target's sequence number plus one, capped at 9 so the index stays within the
        // sequences array. For example, a sequence-5 target gives index 6, and a sequence-9 target
        // stays at 9.
        Sequence seq = targetData.getCurrentPathway().sequences[Math.min(9, targetData.getSequence() + 1)].get();

        // The characteristic is shrunk on both client and server. Only the server then adds the
        // recipe, spawns the particle and plays the sound.
        stack.shrink(1);
        if(e.level().isClientSide) return;
        p.addItem(PotionRecipeItem.getPotionRecipe(e.level(), seq));
        ParticleEmitter.createInstance(target.level(), "bard", target.getEyePosition(), 2,
                LotmParticle.DataBuilder.builder().includeInt("color", 0xFF80AAFF).build());
        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.VILLAGER_WORK_FLETCHER, 2f);
    }, 200, "VVVV", LotmHelper.id("brokering"), Component.literal("Brokering"),
            Component.literal("You can trade beyonder characteristics with other beyonders to learn the recipe of their previous sequence!"));

    /**
     * Sequence 9 of the pathway, holding Eloquence and Brokering.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(9)

            .setId("broker")
            .setName("Broker")

            .addAbility(ELOQUENCE)
            .addAbility(BROKERING)

            .build();
}
