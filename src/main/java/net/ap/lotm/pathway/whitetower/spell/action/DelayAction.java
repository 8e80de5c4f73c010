/*
 * Spell action that delays what follows it: activation adds 20 ticks, which is one second at
 * Minecraft's 20 ticks per second, to delayTicks on the shared SpellExecutionData and does nothing
 * else. The remaining overrides return fixed metadata: id, display name, description, the icon
 * held in DELAY_TEXTURE and a cooldown modifier of 1.
 */
package net.ap.lotm.pathway.whitetower.spell.action;

import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellExecutionData;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class DelayAction implements SpellAction {
    public static final ResourceLocation DELAY_TEXTURE = LotmHelper.id("textures/pathway/white_tower/delay.png");

    @Override
    public String id() {
        return "delay";
    }

    @Override
    public String name() {
        return "Delay";
    }

    @Override
    public String description() {
        return "Delay the rest of the spell by one second!";
    }

    @Override
    public ResourceLocation icon() {
        return DELAY_TEXTURE;
    }

    @Override
    public int cooldownModifier() {
        return 1;
    }

    @Override
    public void activate(LivingEntity caster, SpellExecutionData data) {
        // SpellHandler schedules the rest of the spell after delayTicks and resets it. Uses stack,
        // so two delays wait two seconds.
        data.delayTicks += 20;
    }
}
