/*
 * Raises the shared bounce count by one, which Air Disc and Fire Bullet pass to the projectiles
 * they create, so it must come before them in the spell. Neither of those steps resets the count,
 * so every later projectile in the same spell carries it, and repeated uses stack.
 */
package net.ap.lotm.pathway.whitetower.spell.action;

import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellExecutionData;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class BounceAction implements SpellAction {
    public static final ResourceLocation BOUNCE_TEXTURE = LotmHelper.id("textures/pathway/white_tower/bounce.png");

    @Override
    public String id() {
        return "bounce";
    }

    @Override
    public String name() {
        return "Bounce";
    }

    @Override
    public String description() {
        return "Makes the next projectile you shoot bounce an additional time!";
    }

    @Override
    public ResourceLocation icon() {
        return BOUNCE_TEXTURE;
    }

    @Override
    public int cooldownModifier() {
        return 2;
    }

    @Override
    public void activate(LivingEntity caster, SpellExecutionData data) {
        data.bounce++;
    }
}
