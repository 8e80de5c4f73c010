/*
 * Sets a flag on the shared data and does nothing else; it spawns nothing and touches no entity.
 * Its description says the remaining steps wait for the last projectile to hit.
 */
package net.ap.lotm.pathway.whitetower.spell.action;

import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellExecutionData;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class ProjectileImpact implements SpellAction {
    public static final ResourceLocation PROJECTILE_IMPACT_TEXTURE = LotmHelper.id("textures/pathway/white_tower/projectile_impact.png");

    @Override
    public String id() {
        return "projectile_impact";
    }

    @Override
    public String name() {
        return "Projectile Impact";
    }

    @Override
    public String description() {
        return "Makes the rest of the spell execute when the last shot projectile hits an entity or block!";
    }

    @Override
    public ResourceLocation icon() {
        return PROJECTILE_IMPACT_TEXTURE;
    }

    @Override
    public int cooldownModifier() {
        return 6;
    }

    @Override
    public void activate(LivingEntity caster, SpellExecutionData data) {
        // The flag is only ever set to true here, so using this step more than once has the same
        // effect as using it once.
        data.projectileImpact = true;
    }
}
