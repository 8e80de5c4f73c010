/*
 * Damages each marked living target and shows a sweep effect at each one. It does nothing when no
 * targets are marked, and it ignores the spell position entirely.
 */
package net.ap.lotm.pathway.whitetower.spell.action;

import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellExecutionData;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;

public class WindCutAction implements SpellAction {
    public static final ResourceLocation WIND_CUT_TEXTURE = LotmHelper.id("textures/pathway/white_tower/wind_cut.png");
    @Override
    public String id() {
        return "wind_cut";
    }

    @Override
    public String name() {
        return "Wind Cut";
    }

    @Override
    public String description() {
        return "Cut all entities you have marked with wind!";
    }

    @Override
    public ResourceLocation icon() {
        return WIND_CUT_TEXTURE;
    }

    @Override
    public int cooldownModifier() {
        return 4;
    }

    @Override
    public void activate(LivingEntity caster, SpellExecutionData data) {
        // The damage is computed once, before the loop, and every target takes the same amount.
        float damage = data.scaleWithSequence(caster, 6, 6, 4);

        data.targets.forEach(target -> {
            // Marked entities that are not living get no sound, no damage and no particle.
            if (target instanceof LivingEntity e) {
                LotmHelper.playAbilitySound(target.level(), target.position(), SoundEvents.PLAYER_ATTACK_SWEEP);
                e.hurt(caster.damageSources().mobAttack(caster), damage);

                // sendParticles exists only on ServerLevel, so on a client level the damage and
                // sound still run but no particle is sent. The sweep appears at half the target's
                // eye height above its feet; for example, an eye height of 1.62 places it 0.81 up,
                // with a count of 1 and no spread or speed.
                if (caster.level() instanceof ServerLevel serverLevel) {
                    serverLevel.sendParticles(ParticleTypes.SWEEP_ATTACK, target.position().x, target.position().y + target.getEyeHeight() / 2,
                            target.position().z, 1, 0, 0, 0, 0);
                }
            }
        });
    }
}
