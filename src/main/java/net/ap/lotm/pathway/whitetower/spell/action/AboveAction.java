package net.ap.lotm.pathway.whitetower.spell.action;

import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellExecutionData;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class AboveAction implements SpellAction {
    public static final ResourceLocation ABOVE_TEXTURE = LotmHelper.id("textures/pathway/white_tower/above.png");

    @Override
    public String id() {
        return "above";
    }

    @Override
    public String name() {
        return "Above";
    }

    @Override
    public String description() {
        return "Move the position of the rest of the spell five blocks upwards!";
    }

    @Override
    public ResourceLocation icon() {
        return ABOVE_TEXTURE;
    }

    @Override
    public int cooldownModifier() {
        return 3;
    }

    @Override
    public void activate(LivingEntity caster, SpellExecutionData data) {
        // This moves the origin of every later action, as RaycastAction does; the rotation is
        // unchanged. Uses stack, so two uses lift it ten blocks.
        data.pos = data.pos.add(0, 5, 0);
    }
}
