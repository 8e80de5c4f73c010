/*
 * Builds the White Angel sequence from the Light Seeker sequence plus one self-buff. Incarnation
 * Of Order heals the caster by a share of its max health, then on the server only plays a beacon
 * sound and a red shockwave particle at mid-body.
 */
package net.ap.lotm.pathway.sun;

import java.util.function.Supplier;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;

public class WhiteAngel {
    public static final Ability INCARNATION_OF_ORDER = new ActiveAbility((a,e)->{
        e.swing(InteractionHand.MAIN_HAND);
        // Healing is 40 percent of max health, so a 20-health caster recovers 8. It runs before
        // the side check, so both sides apply it.
        e.heal(e.getMaxHealth() * 0.4f);

        if (e.level().isClientSide) return;
        LotmHelper.playAbilitySound(e.level(),e.getEyePosition(), SoundEvents.BEACON_AMBIENT);
        // The shockwave is centred at half the eye height, with a red color and a radius of 2.5
        // set in its data.
        LotmParticle.createInstance(e.level(),
                "sun_buff_shockwave",
                e.position().add(0,(e.getEyeHeight())/2,0),10,
                LotmParticle.DataBuilder.builder()
                        .includeInt("color",0xFFAA0000)
                        .includeFloat("radius",2.5f)
                        .build());
    },400,"VCVV",LotmHelper.id("incarnation_of_order"),Component.literal("Incarnation Of Order"),Component.literal("Use the sun's power to heal yourself!")).setType(AbilityTrigger.SELF_BUFF);

    /**
     * The Light Seeker sequence is copied through its supplier, then this ability is added.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(1)
            .setId("white_angel")
            .setName("White Angel")
            .setPotionColor(0xFFFFE286)
            .copySequence(LightSeeker.INSTANCE.get())
            .addAbility(INCARNATION_OF_ORDER)
            .build();
}
