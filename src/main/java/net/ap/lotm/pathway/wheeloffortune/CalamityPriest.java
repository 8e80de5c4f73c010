/*
 * Defines the sequence-6 Calamity Priest stage: three abilities, a HUD overlay and a Sequence
 * built on top of LuckyOne's sequence. Psyche Storm picks its behaviour from the user's current
 * sequence number. It hits a single raycast target at sequence 6 and every living entity nearby at
 * 5 or lower. Calamity Attraction and the Self Calamity Attraction toggle both pass targets to
 * CalamityHandler, but only on the server. The overlay runs on the client and reads the toggle's
 * active state to decide whether to draw its icon.
 */
package net.ap.lotm.pathway.wheeloffortune;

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
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.ToggleAbility;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;

public class CalamityPriest {
    /**
     * Texture drawn by CALAMITY_ATTRACTION_INDICATOR while the self-attraction toggle is active.
     */
    private static final ResourceLocation CALAMITY_ICON = LotmHelper.id("textures/gui/pathway/wheeloffortune/calamity_indicator.png");

    public static final Ability PSYCHE_STORM = new ActiveAbility((ability, user) -> {
        user.swing(InteractionHand.MAIN_HAND);

        ILotmData data = AbilityHelper.getData(user);

        // Lower sequence numbers take the area branch, so a user still at 6 falls through to the
        // single-target raycast below; a user who has advanced to 5 or lower gets the area
        // version.
        if (data.getSequence() <= 5) {
            // Not gated on isClientSide, so the shockwave particle is requested on both sides; it
            // is centred at half eye height rather than at the feet.
            LotmParticle.createInstance(user.level(), "sun_buff_shockwave", user.position().add(0, user.getEyeHeight() / 2, 0), 10, LotmParticle.DataBuilder.builder()
                    .includeFloat("radius", 5)
                    .includeInt("color", 0xffbb0060)
                    .includeFloat("thickness", 2)
                    .build());

            // Passing the user as the excluded entity keeps the caster out of its own storm; the
            // box side scales with strength from a base of 10.
            user.level().getEntities(user, LotmHelper.boxOf(user.getEyePosition(), ability.scaleWithStrength(10))).stream()
                    .filter(e -> e instanceof LivingEntity)
                    .map(e -> (LivingEntity)e)
                    .forEach(enemy -> {
                        // The entity list is still computed on the client, but sounds, particles
                        // and effects are applied only on the server so they happen once.
                        if (!user.level().isClientSide) {
                            LotmHelper.playAbilitySound(user.level(), enemy.getEyePosition(), SoundEvents.AMETHYST_BLOCK_BREAK);
                            LotmHelper.playAbilitySound(user.level(), user.getEyePosition(), SoundEvents.AMETHYST_BLOCK_BREAK);

                            ParticleEmitter.createInstance(enemy.level(), "bard", enemy.getEyePosition(), 1, LotmParticle.DataBuilder.builder().includeInt("color", 0xffbb0060).build());

                            // Durations are in ticks from a base of 100; amplifiers are
                            // zero-based, so 2 gives Slowness III and 1 gives Weakness II.
                            enemy.addEffect(new MobEffectInstance(MobEffects.CONFUSION, ability.scaleWithStrength(100)));
                            enemy.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, ability.scaleWithStrength(100), 2));
                            enemy.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, ability.scaleWithStrength(100), 1));
                        }
                    });
        }

        else {
            int range = ability.scaleWithStrength(50);

            Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(ability, user, range, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
            // With nothing in the line of sight the arm has already swung but nothing else
            // happens.
            if (hitResult.isEmpty()) return;

            LivingEntity target = hitResult.get();
            if (!user.level().isClientSide) {
                LotmHelper.playAbilitySound(user.level(), target.getEyePosition(), SoundEvents.AMETHYST_BLOCK_BREAK);
                LotmHelper.playAbilitySound(user.level(), user.getEyePosition(), SoundEvents.AMETHYST_BLOCK_BREAK);

                ParticleEmitter.createInstance(target.level(), "bard", target.getEyePosition(), 1, LotmParticle.DataBuilder.builder().includeInt("color", 0xffbb0060).build());

                target.addEffect(new MobEffectInstance(MobEffects.CONFUSION, ability.scaleWithStrength(100)));
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, ability.scaleWithStrength(100), 2));
                target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, ability.scaleWithStrength(100), 1));
            }
        }
    }, 300, "VVVV", LotmHelper.id("psyche_storm"), Component.literal("Psyche Storm"), Component.literal("Using your high spirituality, attack your target's mind to make them dizzy! From sequence 5 and below this will target all entities around you instead!")).setType(AbilityTrigger.RAYCAST);

    public static final Ability CALAMITY_ATTRACTION = new ActiveAbility((ability, user) -> {
        user.swing(InteractionHand.MAIN_HAND);

        int range = ability.scaleWithStrength(50);

        Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(ability, user, range, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
        if (hitResult.isEmpty()) return;

        LivingEntity target = hitResult.get();
        if (!user.level().isClientSide) {
            LotmHelper.playAbilitySound(user.level(), target.getEyePosition(), SoundEvents.WARDEN_ROAR);
            LotmHelper.playAbilitySound(user.level(), user.getEyePosition(), SoundEvents.WARDEN_ROAR);
            // The strength passed to the calamity comes from scaleWithSequence(user, 6, 0, 1),
            // which is evaluated against the caster, not the target.
            CalamityHandler.triggerRandomCalamity(target, target.level(), AbilityHelper.scaleWithSequence(user, 6, 0, 1));
        }
    }, 1200, "CCCC", LotmHelper.id("calamity_attraction"), Component.literal("Calamity Attraction"), Component.literal("Attract a calamity to the entity you are looking at!")).setType(AbilityTrigger.RAYCAST);

    /**
     * The first lambda runs when the toggle is used: it swings and plays a client-side click. The
     * second runs repeatedly while the toggle is active.
     */
    public static final Ability SELF_CALAMITY_ATTRACTION = new ToggleAbility((ability, player) -> {
        player.swing(InteractionHand.MAIN_HAND);

        if (player.level().isClientSide) player.playSound(SoundEvents.UI_BUTTON_CLICK.value());
    }, (ability, player) -> {
        // The check is aligned to world game time, not to the moment of activation. It fires on
        // ticks divisible by 1200, once per minute at 20 ticks per second, so the first calamity
        // can come anywhere from right away to a minute after switching on.
        if (!player.level().isClientSide && player.level().getGameTime() % 1200 == 0) {
            CalamityHandler.triggerRandomDelayedCalamity(player, player.level(), AbilityHelper.scaleWithSequence(player, 6, 0, 1));
        }
    }, 40, "CCCV", LotmHelper.id("self_calamity_attraction"), Component.literal("Self Calamity Attraction"), Component.literal("While active attract random calamities to yourself! A calamity is attracted to you every minute!")).setType(AbilityTrigger.ATTRIBUTE_TOGGLE);

    /**
     * Client-side overlay; it bails out when the GUI is hidden (F1) or the debug screen is open,
     * so the icon never covers those views.
     */
    private static final BiConsumer<GuiGraphics, DeltaTracker> CALAMITY_ATTRACTION_INDICATOR = (graphics, deltaTracker) -> {
        if (Minecraft.getInstance().options.hideGui || Minecraft.getInstance().getDebugOverlay().showDebugScreen()) return;
        LocalPlayer player = Minecraft.getInstance().player;

        // The player is null before a world is joined, and the overlay can still be invoked then.
        if (player == null) return;

        if (!AbilityHelper.isAbilityActive(SELF_CALAMITY_ATTRACTION, player)) return;

        // Draws the whole 32×32 texture at screen position (4, 40) with no scaling.
        graphics.blit(CALAMITY_ICON, 4, 40, 0.0f, 0.0f, 32, 32, 32, 32);
    };

    /**
     * copySequence calls LuckyOne.INSTANCE.get() while this class initializes, so LuckyOne's
     * sequence has to be buildable first; the overlay and abilities are added afterwards.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(6)
            .setId("calamity_priest")
            .setName("Calamity Priest")

            .setPotionColor(0xff742c17)

            .copySequence(LuckyOne.INSTANCE.get())

            .addScreenOverlay(CALAMITY_ATTRACTION_INDICATOR)

            .addAbility(PSYCHE_STORM)
            .addAbility(CALAMITY_ATTRACTION)
            .addAbility(SELF_CALAMITY_ATTRACTION)

            .build();
}
