// Stand-in for Minecraft's PotionContents: only what the mod calls (no vanilla potions exist here).
package net.minecraft.world.item.alchemy;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffectInstance;

public record PotionContents(Optional<Holder<?>> potion, Optional<Integer> customColor, List<MobEffectInstance> customEffects) {
}
