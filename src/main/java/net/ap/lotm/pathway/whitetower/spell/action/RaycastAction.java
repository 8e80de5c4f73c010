/*
 * Moves the shared spell position to the point the caster is looking at. Later position-based
 * steps, such as Aoe, area-mode Fire Explosion, position-mode Lightning, Knockback and projectile
 * spawns, then act at that point.
 */
package net.ap.lotm.pathway.whitetower.spell.action;

import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellExecutionData;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;

public class RaycastAction implements SpellAction {
    public static final ResourceLocation RAYCAST_TEXTURE = LotmHelper.id("textures/pathway/white_tower/raycast.png");

    @Override
    public String id() {
        return "raycast";
    }

    @Override
    public String name() {
        return "Raycast";
    }

    @Override
    public String description() {
        return "Move the position of the rest of the spell to where you are looking!";
    }

    @Override
    public ResourceLocation icon() {
        return RAYCAST_TEXTURE;
    }

    @Override
    public int cooldownModifier() {
        return 8;
    }

    @Override
    public void activate(LivingEntity caster, SpellExecutionData data) {
        // The ray is cast from the caster rather than from the current data.pos, so two Raycasts
        // do not chain: the second one simply overwrites the first result.
        int range = data.scaleWithSequence(caster, 6, 15, 6);
        data.pos = LotmHelper.raycastPos(caster, range, ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
    }
}
