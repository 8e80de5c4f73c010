package net.ap.lotm.pathway.whitetower.spell;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * One step of a White Tower spell. Instances are shared by every spell that names the id, so any
 * per-cast state belongs in SpellExecutionData.
 */
public interface SpellAction {
    /**
     * The registry key: lowercase, no whitespace, as parseSpell looks it up.
     */
    String id();

    String name();

    String description();

    ResourceLocation icon();

    /**
     * Seconds this action adds to the spell's cooldown.
     */
    int cooldownModifier();

    void activate(LivingEntity caster, SpellExecutionData data);
}
