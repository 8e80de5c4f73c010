/*
 * Collects every entity in a box around the spell position into the shared target list. Later
 * target-based steps such as Fire Explosion, Lightning, Knockback and Wind Cut then act on that
 * list.
 */
package net.ap.lotm.pathway.whitetower.spell.action;

import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellExecutionData;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class AoeAction implements SpellAction {
    public static final ResourceLocation AOE_TEXTURE = LotmHelper.id("textures/pathway/white_tower/aoe.png");

    @Override
    public String id() {
        return "aoe";
    }

    @Override
    public String name() {
        return "Aoe";
    }

    @Override
    public String description() {
        return "Mark all entities in a radius around you as your target!";
    }

    @Override
    public ResourceLocation icon() {
        return AOE_TEXTURE;
    }

    @Override
    public int cooldownModifier() {
        return 4;
    }

    @Override
    public void activate(LivingEntity caster, SpellExecutionData data) {
        // The box is centred on data.pos rather than on the caster, so a prior Raycast moves the
        // area to the hit point.
        int range = data.scaleWithSequence(caster, 6, 5, 2);

        // The caster is excluded, but non-living entities are included; later steps filter those
        // out with instanceof checks.
        data.targets.addAll(caster.level().getEntities(caster, LotmHelper.boxOf(data.pos, range)));
    }
}
