/*
 * Plays a shockwave visual at the spell position and pushes each marked living target straight
 * away from that point. Because the push is centred on data.pos, a prior Raycast pushes targets
 * away from the hit point instead of from the caster.
 */
package net.ap.lotm.pathway.whitetower.spell.action;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellExecutionData;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;

public class KnockbackAction implements SpellAction {
    public static final ResourceLocation KNOCKBACK_TEXTURE = LotmHelper.id("textures/pathway/white_tower/knockback.png");

    @Override
    public String id() {
        return "knockback";
    }

    @Override
    public String name() {
        return "Knockback";
    }

    @Override
    public String description() {
        return "Launch all marked targets away from yourself!";
    }

    @Override
    public ResourceLocation icon() {
        return KNOCKBACK_TEXTURE;
    }

    @Override
    public int cooldownModifier() {
        return 3;
    }

    @Override
    public void activate(LivingEntity caster, SpellExecutionData data) {
        LotmParticle.createInstance(caster.level(), "sun_buff_shockwave", data.pos, 5,
                LotmParticle.DataBuilder.builder().includeInt("color", 0xFFAAAAAA).build());

        // With no marked targets, only the visual plays.
        data.targets.forEach(target -> {
            if (target instanceof LivingEntity e) {
                LotmHelper.playAbilitySound(target.level(), target.position(), SoundEvents.BREEZE_JUMP);
                // For example, with pos at (0,0,0) and an entity at (3,0,4), the difference is
                // (-3,0,-4), which normalizes to (-0.6,0,-0.8), reverses to (0.6,0,0.8) and scales
                // to (1.2,0,1.6). An entity standing exactly on pos gives a zero vector, so it
                // gets no push.
                e.addDeltaMovement(data.pos.subtract(e.position()).normalize().reverse().scale(2));
            }
        });
    }
}
