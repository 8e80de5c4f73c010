/*
 * Tilts the shared aim 15 degrees upward for any later projectile step, which reads rotation.x as
 * the pitch when launching. It changes nothing else, so it has no effect unless a projectile step
 * follows. For example, starting at pitch -80, one use gives -95, and the launch direction tips
 * past straight up and points backward.
 */
package net.ap.lotm.pathway.whitetower.spell.action;

import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellExecutionData;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec2;

public class RotateUp implements SpellAction{
    public static final ResourceLocation ROTATE_UP_TEXTURE = LotmHelper.id("textures/pathway/white_tower/rotate_up.png");

    @Override
    public String id() {
        return "rotate_up";
    }

    @Override
    public String name() {
        return "Rotate Up";
    }

    @Override
    public String description() {
        return "Rotate the direction of the rest of the spells 15 degrees upwards!";
    }

    @Override
    public ResourceLocation icon() {
        return ROTATE_UP_TEXTURE;
    }

    @Override
    public int cooldownModifier() {
        // A cost of 1 matches Rotate Down and is the lowest among these steps.
        return 1;
    }

    @Override
    public void activate(LivingEntity caster, SpellExecutionData data) {
        // Pitch grows downward, so this subtracts 15 from rotation.x and leaves rotation.y alone.
        // Uses accumulate with no clamping, so three uses give -45.
        data.rotation = data.rotation.add(new Vec2(-15, 0));
    }
}
