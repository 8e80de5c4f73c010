/*
 * A spell step that turns the direction of every later step 15 degrees clockwise by adding to the
 * yaw in the cast's shared SpellExecutionData. It is the mirror of AntiClockwiseAction with the
 * opposite sign, so one use of each cancels out.
 */
package net.ap.lotm.pathway.whitetower.spell.action;

import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellExecutionData;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec2;

public class ClockwiseAction implements SpellAction {
    public static final ResourceLocation CLOCKWISE_TEXTURE = LotmHelper.id("textures/pathway/white_tower/clockwise.png");

    @Override
    public String id() {
        // This key is matched in lowercase when a spell is parsed.
        return "clockwise";
    }

    @Override
    public String name() {
        return "Clockwise";
    }

    @Override
    public String description() {
        return "Rotate the direction of the rest of the spells 15 degrees clockwise!";
    }

    @Override
    public ResourceLocation icon() {
        return CLOCKWISE_TEXTURE;
    }

    @Override
    public int cooldownModifier() {
        // One second of cooldown, the same as the anticlockwise step.
        return 1;
    }

    @Override
    public void activate(LivingEntity caster, SpellExecutionData data) {
        // Adds 15 to rotation.y (yaw) and leaves the pitch alone. Uses accumulate with no
        // wrapping, so three uses give +45.
        data.rotation = data.rotation.add(new Vec2(0, 15));
    }
}
