// Stand-in for Minecraft's EntityRenderDispatcher: renders an entity, then its shadow.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelReader;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.NeoForge;

public class EntityRenderDispatcher {
    private static int shadowsDrawn;
    private final Font font;
    private Map<EntityType<?>, EntityRenderer<?>> renderers;
    private boolean lastBodyDrawn;
    private boolean lastShadowDrawn;

    public EntityRenderDispatcher(Font font) {
        this.font = font;
    }

    @SuppressWarnings("unchecked")
    public <E extends Entity> EntityRenderer<? super E> getRenderer(E entity) {
        if (renderers == null) renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(this, font));
        return (EntityRenderer<? super E>) renderers.get(entity.getType());
    }

    /**
     * Draws the entity at (x, y, z) relative to the camera: living entities post RenderLivingEvent.Pre
     * (cancelling hides the body), then the shadow is drawn whatever the event said.
     */
    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTicks,
                                          PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        lastBodyDrawn = !(entity instanceof LivingEntity living)
                || !NeoForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(living, partialTicks, poseStack, buffer, packedLight)).isCanceled();
        if (lastBodyDrawn && renderer != null) renderer.render(entity, rotationYaw, partialTicks, poseStack, buffer, packedLight);
        int before = shadowsDrawn;
        float radius = renderer != null ? renderer.shadowRadius : entity.getBbWidth() / 2;
        if (radius > 0) renderShadow(poseStack, buffer, entity, 1.0F, partialTicks, entity.level(), Math.min(radius, 32.0F));
        lastShadowDrawn = shadowsDrawn > before;
        poseStack.popPose();
    }

    private static void renderShadow(PoseStack poseStack, MultiBufferSource buffer, Entity entity, float weight,
                                     float partialTicks, LevelReader level, float size) {
        shadowsDrawn++;
    }

    /** Whether the last render drew the entity's body (RenderLivingEvent.Pre not cancelled). */
    public boolean lastBodyDrawn() {
        return lastBodyDrawn;
    }

    /** Whether the last render drew the entity's shadow. */
    public boolean lastShadowDrawn() {
        return lastShadowDrawn;
    }
}
