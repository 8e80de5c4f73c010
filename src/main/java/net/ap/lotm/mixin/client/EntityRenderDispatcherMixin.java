/*
 * Hides the ground shadow of any living entity that has the PSYCHOLOGICAL_INVISIBILITY effect by
 * cancelling EntityRenderDispatcher.renderShadow before it draws. Other entities keep their
 * shadow.
 */
package net.ap.lotm.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.ap.lotm.register.MobEffectRegistry;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelReader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntityRenderDispatcher.class)
public class EntityRenderDispatcherMixin<E extends Entity> {

    /**
     * renderShadow is static, so this handler is static too and must list the target's parameters
     * in the same order, followed by the CallbackInfo.
     */
    @Inject(method = "renderShadow", at = @At("HEAD"), cancellable = true)
    private static void injectRenderShadow(PoseStack poseStack, MultiBufferSource multiBufferSource, Entity entity,
                                           float weight, float partialTicks, LevelReader level, float size,
                                           CallbackInfo info)
    {
        // Cancelling at HEAD skips the whole shadow pass for this entity only; the entity body is
        // drawn elsewhere and is unaffected.
        if (entity instanceof LivingEntity livingEntity && livingEntity.hasEffect(MobEffectRegistry.PSYCHOLOGICAL_INVISIBILITY)) {
            info.cancel();
        }
    }

}
