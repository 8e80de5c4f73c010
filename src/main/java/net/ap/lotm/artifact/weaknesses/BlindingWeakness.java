/*
 * A weakness that always allows the use and blinds the user for 200 ticks.
 */
package net.ap.lotm.artifact.weaknesses;

import net.ap.lotm.artifact.ArtifactWeakness;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

public class BlindingWeakness extends ArtifactWeakness {
    @Override
    public Component getName() {
        return Component.literal("Blinding").withColor(0x404040);
    }

    @Override
    public String getDescription() {
        return "You receive blindness after use!";
    }

    @Override
    public WeaknessResult trigger(LivingEntity player) {
        // The amplifier of 0 gives level I. At 20 ticks per second, 200 ticks lasts ten seconds.
        player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 200, 0));
        return WeaknessResult.CONTINUE;
    }
}
