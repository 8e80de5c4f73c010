/*
 * A spell step that changes nothing on its own. Each use raises the accelerate value in the cast's
 * shared SpellExecutionData by 0.5, and that value is picked up by a later projectile step.
 */
package net.ap.lotm.pathway.whitetower.spell.action;

import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellExecutionData;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class AccelerateAction implements SpellAction {
    public static final ResourceLocation ACCELERATE_TEXTURE = LotmHelper.id("textures/pathway/white_tower/accelerate.png");

    @Override
    public String id() {
        // This lowercase key is what spell text uses to select this action.
        return "accelerate";
    }

    @Override
    public String name() {
        return "Accelerate";
    }

    @Override
    public String description() {
        return "Make the next projectile you shoot faster!";
    }

    @Override
    public ResourceLocation icon() {
        return ACCELERATE_TEXTURE;
    }

    @Override
    public int cooldownModifier() {
        // Two seconds are added to the spell's cooldown.
        return 2;
    }

    @Override
    public void activate(LivingEntity caster, SpellExecutionData data) {
        // The next projectile action adds this to its velocity and resets it. Uses stack, so two
        // uses add 1.0.
        data.accelerate += 0.5f;
    }
}
