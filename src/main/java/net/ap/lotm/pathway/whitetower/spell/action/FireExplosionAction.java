/*
 * Damages and ignites living entities in one of two modes. When no targets are marked, it hits
 * everything in a box around the spell position. Otherwise it hits each marked target at that
 * target's own location. The damage value is computed once and shared by both modes, and the
 * target list is left unchanged for later steps.
 */
package net.ap.lotm.pathway.whitetower.spell.action;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellExecutionData;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;

public class FireExplosionAction implements SpellAction {
    public static final ResourceLocation FIRE_EXPLOSION_TEXTURE = LotmHelper.id("textures/pathway/white_tower/fire_explosion.png");

    @Override
    public String id() {
        return "fire_explosion";
    }

    @Override
    public String name() {
        return "Fire Explosion";
    }

    @Override
    public String description() {
        return "Create a fire explosion that damages entities around it! "+
                    "If you have marked targets then explosions will be created on them instead!";
    }

    @Override
    public ResourceLocation icon() {
        return FIRE_EXPLOSION_TEXTURE;
    }

    @Override
    public int cooldownModifier() {
        return 7;
    }

    @Override
    public void activate(LivingEntity caster, SpellExecutionData data) {
        float damage = data.scaleWithSequence(caster, 6, 8, 3);

        //Area mode
        if (data.targets.isEmpty()) {
            caster.level().getEntities(caster, LotmHelper.boxOf(data.pos, 5)).forEach(e -> {
                if (e instanceof LivingEntity target) {
                    target.hurt(caster.damageSources().mobAttack(caster), damage);
                    // This sets the fire ticks instead of adding to them, so 60 ticks (three
                    // seconds at 20 ticks per second) replaces any longer burn already running.
                    target.setRemainingFireTicks(60);
                }
            });
            LotmHelper.playAbilitySound(caster.level(), data.pos, SoundEvents.GENERIC_EXPLODE.value());
            // Area mode plays a single sound and a single particle burst at data.pos, however many
            // entities are hit.
            ParticleEmitter.createInstance(caster.level(), "fire_explosion", data.pos, 1,
                    LotmParticle.DataBuilder.builder().includeFloat("range", 0.5f).build());
        //Target mode
        } else {
            // Each living target gets its own sound and particles at eye height; marked entities
            // that are not living are skipped with no effect.
            data.targets.forEach(e -> {
                if (e instanceof LivingEntity target) {
                    target.hurt(caster.damageSources().mobAttack(caster), damage);
                    target.setRemainingFireTicks(60);
                    LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.GENERIC_EXPLODE.value());
                    ParticleEmitter.createInstance(target.level(), "fire_explosion", target.getEyePosition(), 1,
                            LotmParticle.DataBuilder.builder().includeFloat("range", 0.5f).build());
                }
            });
        }
    }
}
