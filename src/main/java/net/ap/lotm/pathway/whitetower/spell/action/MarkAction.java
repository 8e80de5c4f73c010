/*
 * Casts a ray from the caster's view and adds the first living entity it hits to the shared target
 * list. On a miss it changes nothing. Repeated uses can mark several entities for later
 * target-based steps.
 */
package net.ap.lotm.pathway.whitetower.spell.action;

import java.util.Optional;

import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellExecutionData;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;

public class MarkAction implements SpellAction {
    public static final ResourceLocation MARK_TEXTURE = LotmHelper.id("textures/pathway/white_tower/mark.png");

    @Override
    public String id() {
        return "mark";
    }

    @Override
    public String name() {
        return "Mark";
    }

    @Override
    public String description() {
        return "Mark the entity you are looking at as your target!";
    }

    @Override
    public ResourceLocation icon() {
        return MARK_TEXTURE;
    }

    @Override
    public int cooldownModifier() {
        return 3;
    }

    @Override
    public void activate(LivingEntity caster, SpellExecutionData data) {
        // The ray starts from the caster, not from data.pos, so a prior Raycast does not move its
        // origin. COLLIDER and Fluid.ANY are passed as the block and fluid clip options.
        int range = data.scaleWithSequence(caster, 6, 15, 5);
        Optional<LivingEntity> hitResult = LotmHelper.raycastEntity(caster, range, ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);

        if (hitResult.isEmpty()) {
            return;
        }

        LivingEntity target = hitResult.get();
        data.targets.add(target);
    }
}
