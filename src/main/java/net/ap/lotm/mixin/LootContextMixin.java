/*
 * When a loot context's entity is a living entity under the PROPHECY effect, getRandom returns a
 * new WheelOfFortuneRandom(0, 24) on every call instead of the context's own source; otherwise
 * vanilla runs unchanged.
 */
package net.ap.lotm.mixin;

import net.ap.lotm.pathway.wheeloffortune.util.WheelOfFortuneRandom;
import net.ap.lotm.register.MobEffectRegistry;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LootContext.class)
public class LootContextMixin {

    @Inject(method = "getRandom", at = @At("HEAD"), cancellable = true)
    private void injectGetRandom(CallbackInfoReturnable<RandomSource> info) {
        // A mixin reaches its target instance through this double cast, since the class is not
        // statically a LootContext.
        LootContext lootContext = (LootContext) (Object) this;

        // Null when the loot has no entity parameter; instanceof is then false and nothing is
        // overridden.
        Entity entity = lootContext.getParamOrNull(LootContextParams.THIS_ENTITY);
        if (entity instanceof LivingEntity livingEntity) {

            if (livingEntity.hasEffect(MobEffectRegistry.PROPHECY))
                info.setReturnValue(new WheelOfFortuneRandom(0, 24));

        }
    }
}
