/*
 * Makes any pathfinding mob with the PANIC effect panic by answering true at the start of
 * PanicGoal.shouldPanic, whatever the vanilla check would decide.
 */
package net.ap.lotm.mixin;

import net.ap.lotm.register.MobEffectRegistry;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.PanicGoal;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PanicGoal.class)
public class PanicGoalMixin {

    /**
     * Shadow of PanicGoal's mob field, the mob that owns this goal.
     */
    @Shadow protected PathfinderMob mob;

    @Inject(at = @At("HEAD"), method = "shouldPanic", cancellable = true)
    private void injectShouldPanic(CallbackInfoReturnable<Boolean> info)
    {
        if (mob.hasEffect(MobEffectRegistry.PANIC)) {
            info.setReturnValue(true);
        }
    }

}
