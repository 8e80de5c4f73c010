/*
 * Tilts the shared aim 15 degrees downward for any later projectile step, which passes rotation.x
 * to shootFromRotation as the pitch. It only edits data, so it has no visible effect unless a
 * projectile step follows. For example, starting at pitch 80, two uses give 110, and the launch
 * direction then tips past straight down and points backward.
 */
package net.ap.lotm.pathway.whitetower.spell.action;

import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellExecutionData;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec2;

public class RotateDown implements SpellAction {
    public static final ResourceLocation ROTATE_DOWN_TEXTURE = LotmHelper.id("textures/pathway/white_tower/rotate_down.png");

    @Override
    public String id() {
        return "rotate_down";
    }

    @Override
    public String name() {
        return "Rotate Down";
    }

    @Override
    public String description() {
        return "Rotate the direction of the rest of the spells 15 degrees downwards!";
    }

    @Override
    public ResourceLocation icon() {
        return ROTATE_DOWN_TEXTURE;
    }

    @Override
    public int cooldownModifier() {
        // A cost of 1 is the lowest among these steps, and only Rotate Up shares it.
        return 1;
    }

    @Override
    public void activate(LivingEntity caster, SpellExecutionData data) {
        // Pitch grows downward, so this adds 15 to rotation.x and leaves rotation.y alone. Uses
        // accumulate with no clamping, so two uses give +30.
        data.rotation = data.rotation.add(new Vec2(15, 0));
    }
}
