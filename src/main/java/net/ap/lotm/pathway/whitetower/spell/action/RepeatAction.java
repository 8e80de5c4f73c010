/*
 * Spell action whose activation adds one to repeats on the shared SpellExecutionData and changes
 * nothing else, so two Repeat actions in a spell add two. Its other overrides return constant
 * metadata, with a cooldown modifier of 6, above the 1, 4 and 5 returned by the Delay, Say, Ride
 * and Echo actions.
 */
package net.ap.lotm.pathway.whitetower.spell.action;

import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellExecutionData;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class RepeatAction implements SpellAction {
    public static final ResourceLocation REPEAT_TEXTURE = LotmHelper.id("textures/pathway/white_tower/repeat.png");

    @Override
    public String id() {
        return "repeat";
    }

    @Override
    public String name() {
        return "Repeat";
    }

    @Override
    public String description() {
        return "Repeat the rest of the spell one additional time!";
    }

    @Override
    public ResourceLocation icon() {
        return REPEAT_TEXTURE;
    }

    @Override
    public int cooldownModifier() {
        return 6;
    }

    @Override
    public void activate(LivingEntity caster, SpellExecutionData data) {
        // SpellHandler runs the rest of the spell repeats + 1 times on the same data object.
        data.repeats++;
    }
}
