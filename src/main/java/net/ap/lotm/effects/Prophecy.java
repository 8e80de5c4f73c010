/*
 * Harmful effect with no tick behavior; its cure set is emptied, so no cure, such as milk, removes
 * it.
 */
package net.ap.lotm.effects;

import java.util.Set;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.neoforge.common.EffectCure;

public class Prophecy extends MobEffect {
    public Prophecy() {
        super(MobEffectCategory.HARMFUL, 0xFF00FFAA);

    }

    @Override
    public void fillEffectCures(Set<EffectCure> cures, MobEffectInstance effectInstance) {
        cures.clear();
    }



}
