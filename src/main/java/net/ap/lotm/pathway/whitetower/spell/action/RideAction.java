/*
 * Spell action that sets rideProjectile on the shared SpellExecutionData when activated. Echo and
 * Repeat raise counters, but this is a boolean, so a second Ride before any projectile is shot
 * changes nothing, and no code here sets the flag back to false. The other overrides return fixed
 * metadata and a cooldown modifier of 4.
 */
package net.ap.lotm.pathway.whitetower.spell.action;

import net.ap.lotm.pathway.whitetower.spell.SpellAction;
import net.ap.lotm.pathway.whitetower.spell.SpellExecutionData;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class RideAction implements SpellAction {
    public static final ResourceLocation RIDE_TEXTURE = LotmHelper.id("textures/pathway/white_tower/ride.png");

    @Override
    public String id() {
        return "ride";
    }

    @Override
    public String name() {
        return "Ride";
    }

    @Override
    public String description() {
        return "Ride the next projectile you shoot!";
    }

    @Override
    public ResourceLocation icon() {
        return RIDE_TEXTURE;
    }

    @Override
    public int cooldownModifier() {
        return 4;
    }

    @Override
    public void activate(LivingEntity caster, SpellExecutionData data) {
        // The next projectile action mounts the caster on its projectile and clears the flag.
        data.rideProjectile = true;
    }
}
