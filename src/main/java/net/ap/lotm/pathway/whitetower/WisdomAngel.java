/*
 * Defines the Wisdom Angel sequence on top of Cognizer's sequence, adding generic flight and two
 * self-buff continuous abilities, WISDOM and PARRY. Each ability gets a start action and an end
 * action with null in between. Both actions swing the main hand on whichever side they run, while
 * sounds and particles are produced only on the server. WISDOM marks start and end with a pale
 * green shockwave particle, and PARRY uses sounds alone.
 */
package net.ap.lotm.pathway.whitetower;

import java.util.function.Supplier;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ContinuousAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.generic.GenericAbilities;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;

public class WisdomAngel {
    /**
     * Start action: the shockwave is centred halfway up the eye height rather than at the feet; an
     * eye height of 1.62 places it 0.81 above the entity's position.
     */
    public static final Ability WISDOM = new ContinuousAbility((ability, entity) -> {
        entity.swing(InteractionHand.MAIN_HAND);
        // The isClientSide check keeps sound and particle creation on the server, while the swing
        // above still runs on both sides.
        if(!entity.level().isClientSide) {
            LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.ENCHANTMENT_TABLE_USE, 2);
            LotmParticle.createInstance(entity.level(), "sun_buff_shockwave", entity.position().add(0, entity.getEyeHeight() / 2, 0), 10,
                    LotmParticle.DataBuilder.builder().includeInt("color", 0xFFD0F0C0).build());
        }
    }, null, (ability, entity) -> {
        entity.swing(InteractionHand.MAIN_HAND);
        if(!entity.level().isClientSide) {
            LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.BEACON_DEACTIVATE, 2);
            LotmParticle.createInstance(entity.level(), "sun_buff_shockwave", entity.position().add(0, entity.getEyeHeight() / 2, 0), 10,
                    LotmParticle.DataBuilder.builder().includeInt("color", 0xFFD0F0C0).build());
        }
    }, 300, 100, "VCCV", LotmHelper.id("wisdom"), Component.literal("Wisdom"), Component.literal("Using your wisdom, make the best decision in any situation to avoid incoming damage for the next 5 seconds!")).setType(AbilityTrigger.SELF_BUFF);
    /**
     * Start action plays the enchanting and shield-block sounds together and spawns no particles.
     */
    public static final Ability PARRY = new ContinuousAbility((ability, entity) -> {
        entity.swing(InteractionHand.MAIN_HAND);
        if(!entity.level().isClientSide) {
            LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.ENCHANTMENT_TABLE_USE, 2);
            LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.SHIELD_BLOCK, 2);
        }
    }, null, (ability, entity) -> {
        // End action plays only the shield-break sound, again gated to the server.
        entity.swing(InteractionHand.MAIN_HAND);
        if(!entity.level().isClientSide) {
            LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.SHIELD_BREAK, 2);
        }
    }, 200, 20, "VCVV", LotmHelper.id("wisdom_parry"), Component.literal("Parry"), Component.literal("Using your wisdom, predict the next incoming attack within 1 second to dodge and counter attack!")).setType(AbilityTrigger.SELF_BUFF);

    /**
     * Like the other sequences here, INSTANCE is built eagerly during class initialization, so
     * Cognizer.INSTANCE.get() forces Cognizer to initialize first.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(2)
            .setId("wisdom_angel")
            .setName("Wisdom Angel")
            .setPotionColor(0xFF2F9094)
            .copySequence(Cognizer.INSTANCE.get())
            .addAbility(GenericAbilities.FLIGHT)
            .addAbility(WISDOM)
            .addAbility(PARRY)
            .addActingMethod(Sequence.ActingMethods.ENCHANT_ITEM, 2)
            .addActingMethod(Sequence.ActingMethods.GAIN_EXPERIENCE, 0.5F)
            .addActingMethod(Sequence.ActingMethods.USE_ABILITY, 0.5F)
            .build();
}
