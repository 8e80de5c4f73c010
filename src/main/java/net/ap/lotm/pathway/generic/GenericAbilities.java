/*
 * Holds seven shared passive abilities, each a PassiveAbility built from a callback taking the
 * ability and the entity, plus an id, a name and a description. Three callbacks act directly on
 * the entity: an airborne speed boost, kept-up night vision, and enabling flight for players. Fire
 * resistance, divination, combat and demolition proficiency pass null as their callback.
 */
package net.ap.lotm.pathway.generic;

import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class GenericAbilities {

    /**
     * Each call multiplies horizontal velocity by 1.1 while airborne. For example, x 0.5 becomes
     * 0.55, and vertical speed is left as it was.
     */
    public static final Ability AIR_SOAR = new PassiveAbility((ability, entity) -> {
        // Entities on the ground, gliding, swimming or in spectator mode get no boost, and neither
        // do players already flying.
        if (entity.onGround() || entity.isFallFlying() || entity.isSwimming() || entity.isSpectator()) return;
        if (entity instanceof Player player && player.getAbilities().flying) return;

        Vec3 motion = entity.getDeltaMovement();
        // A squared length above 9 means a speed over 3, so repeated calls stop compounding the
        // boost past that speed. Vertical motion counts toward this limit.
        if (motion.lengthSqr() > 9) return;
        Vec3 scaledMotion = motion.scale(1.1);
        // y is read from the entity again rather than from the scaled vector, which keeps falling
        // and jumping speed unscaled.
        entity.setDeltaMovement(scaledMotion.x, entity.getDeltaMovement().y, scaledMotion.z);
    }, LotmHelper.id("air_soar"), Component.literal("Air Soar"), Component.literal("You move faster in the air!"));

    public static final Ability FIRE_RESISTANCE = new PassiveAbility(null,
            LotmHelper.id("fire_resistance"),
            Component.literal("Fire Resistance"),
            Component.literal("You are immune to fire damage!"));

    public static final Ability DIVINATION = new PassiveAbility(null,
            LotmHelper.id("divination"),
            Component.literal("Divination"),
            Component.literal("Using a cane you can locate players!"));

    public static final Ability COMBAT_PROFICIENCY = new PassiveAbility(null,
            LotmHelper.id("combat_proficiency"),
            Component.literal("Combat Proficiency"),
            Component.literal("You are proficient at using weapons so you deal more damage with them!"));

    public static final Ability DEMOLITION_PROFICIENCY = new PassiveAbility(null,
            LotmHelper.id("demolition_proficiency"),
            Component.literal("Demolition Proficiency"),
            Component.literal("You are able to mine blocks 25% faster!"));

    public static final Ability NIGHT_VISION = new PassiveAbility((ability, entity) -> {
        // The 400-tick effect is added when it is absent or has 300 ticks or fewer left, so it
        // never reaches its last 200 ticks, where night vision fades in and out. The false flags
        // turn off ambient, particles and icon.
        if (!entity.hasEffect(MobEffects.NIGHT_VISION) || entity.getEffect(MobEffects.NIGHT_VISION).endsWithin(300))
            entity.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 400, 0, false, false, false));
    },
            LotmHelper.id("night_vision"),
            Component.literal("Night Vision"),
            Component.literal("You have enhanced vision that lets you see in the dark!"));

    public static final Ability FLIGHT = new PassiveAbility((ability, entity) -> {
        // Only players are affected. mayfly is set to true on every call, and this callback never
        // sets it back.
        if (entity instanceof Player player) {
            player.getAbilities().mayfly = true;
        }},
            LotmHelper.id("flight"),
            Component.literal("Flight"),
            Component.literal("Your wings allow you to fly!"));
}
