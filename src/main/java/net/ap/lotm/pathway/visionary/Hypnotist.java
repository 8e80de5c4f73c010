/*
 * Defines sequence 6, which copies Psychiatrist and adds three flat attribute bonuses plus the
 * Psychological Invisibility toggle. The first lambda flips an infinite invisibility effect on the
 * server, then plays two sounds and a half-transparent grey ring at mid-body. The second lambda
 * switches the toggle off for a player whose food level is 6 or below. The ability is typed
 * ATTRIBUTE_TOGGLE.
 */
package net.ap.lotm.pathway.visionary;

import java.util.function.Supplier;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.ToggleAbility;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class Hypnotist {

    /**
     * ADD_VALUE adds a flat amount to the attribute. Here that is +1 attack damage, +12 armor and
     * +0.01 movement speed.
     */
    private static final AttributeModifier ATTACK_DAMAGE = new AttributeModifier(LotmHelper.id("hypnotist_damage"), 1, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier ARMOR = new AttributeModifier(LotmHelper.id("hypnotist_armor"), 12, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier MOVEMENT_SPEED = new AttributeModifier(LotmHelper.id("hypnotist_speed"), 0.01, AttributeModifier.Operation.ADD_VALUE);
    public static final Ability PSYCHOLOGICAL_INVISIBILITY = new ToggleAbility((a, e) -> {
        e.swing(InteractionHand.MAIN_HAND);
        // Returning on the client after the swing means the effect, sounds and particle run only
        // on the server.
        if(e.level().isClientSide) return;
        // Whether the effect is present decides the direction of the toggle. The two false flags
        // make the effect non-ambient and hide its particles.
        if(!e.hasEffect(MobEffectRegistry.PSYCHOLOGICAL_INVISIBILITY))
            e.addEffect(new MobEffectInstance(MobEffectRegistry.PSYCHOLOGICAL_INVISIBILITY, -1, 0, false, false));
        else{
            e.removeEffect(MobEffectRegistry.PSYCHOLOGICAL_INVISIBILITY);
        }
        // The sounds and the ring play on every use, both when switching on and when switching
        // off.
        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.AMETHYST_BLOCK_STEP, 2);
        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.GLASS_BREAK, 2);
        // The 0x80 alpha makes this ring half-transparent grey. It is centred at half the user's
        // eye height above their feet.
        LotmParticle.createInstance(e.level(), "sun_buff_shockwave", e.position().add(0, e.getEyeHeight() / 2, 0), 10, LotmParticle.DataBuilder.builder()
                .includeFloat("radius", 3)
                .includeInt("color", 0x80aaaaaa)
                .includeFloat("thickness", 2).build());
    }, (a, e) -> {
        // Forces the toggle off once a player's food level drops to 6 or below, where it can no
        // longer sprint. Non-player users are never switched off here.
        if(e instanceof Player p && p.getFoodData().getFoodLevel() <= 6)  ((ToggleAbility) a.getAbility()).deactivate(e);
    }, 400, "VVVC", LotmHelper.id("psychological_invisibility"), Component.literal("Psychological Invisibility"), Component.literal("Remain in the blind spot of the consciousness of entities around you to become invisible! Will automatically deactivate if you are unable to sprint!")
    ).setType(AbilityTrigger.ATTRIBUTE_TOGGLE);



    /**
     * The three modifiers are attached to this sequence next to whatever Psychiatrist's copied
     * sequence carries.
     */
    public static final Supplier<Sequence> INSTANCE =
            new Sequence.Builder(6)
                    .setId("hypnotist")
                    .setName("Hypnotist")
                    .setPotionColor(0xffd3caba)
                    .copySequence(Psychiatrist.INSTANCE.get())
                    .addAttributeModifier(Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE)
                    .addAttributeModifier(Attributes.ARMOR, ARMOR)
                    .addAttributeModifier(Attributes.MOVEMENT_SPEED, MOVEMENT_SPEED)
                    .addAbility(PSYCHOLOGICAL_INVISIBILITY)
                    .build();
}
