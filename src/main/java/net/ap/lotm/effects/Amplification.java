/*
 * Beneficial effect with no tick behavior of its own; clearing the cure set means no cure, such as
 * milk, takes it off early.
 */
package net.ap.lotm.effects;

import java.util.Set;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.neoforge.common.EffectCure;

public class Amplification extends MobEffect {
    public Amplification() {
        super(MobEffectCategory.BENEFICIAL, 0xFF00AA00);

    }

    @Override
    public void fillEffectCures(Set<EffectCure> cures, MobEffectInstance effectInstance) {
        cures.clear();
    }


}
