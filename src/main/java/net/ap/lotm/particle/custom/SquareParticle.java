/*
 * A client particle that draws one tinted, textured quad each frame. handle skips drawing outside
 * the particle's dimension. Otherwise it moves the pose to the particle's position relative to the
 * camera, optionally faces the camera, and lets subclasses adjust the pose through render. It then
 * builds four vertices, draws them with the position-texture-colour shader, and restores render
 * state. The quad's corner sits at pos rather than its centre: a size of (2, 1) spans 2 units
 * right and 1 up from pos in the quad's own plane.
 */
package net.ap.lotm.particle.custom;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * One textured quad spanning (0, 0) to (size.x, size.y) in the local XY plane, drawn from both
 * sides. With billboard on, it is turned to face the camera before render() runs.
 */
public class SquareParticle extends LotmParticle {
    /**
     * Width along local x and height along local y, in blocks.
     */
    protected Vec2 size = new Vec2(1, 1);
    /**
     * When false, the quad keeps the world orientation plus whatever render applies.
     */
    protected boolean billboard = true;
    /**
     * One tint per corner: bottom left, top left, top right, bottom right.
     */
    protected int[] tints = new int[]{0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF};

    /**
     * Only forwards to the base constructor. Size, billboard and tints keep their defaults unless
     * a subclass changes them.
     */
    public SquareParticle(Vec3 pos, float lifetime, CompoundTag tag, String dimension) {
        super(pos, lifetime, tag, dimension);
    }

    @Override
    public void handle(Tesselator tesselator, PoseStack stack, DeltaTracker tracker, Camera camera) {
        // The base handling runs before the dimension check, so it still happens in frames where
        // nothing is drawn.
        super.handle(tesselator, stack, tracker, camera);
        if (!inClientDimension()) return;

        Vec3 cameraPos = camera.getPosition();

        stack.pushPose();
        // Translating by pos minus the camera position keeps vertex coordinates small and
        // camera-relative.
        stack.translate(pos.x - cameraPos.x, pos.y - cameraPos.y, pos.z - cameraPos.z);
        // Applying the camera's rotation makes the local XY plane face the viewer.
        if (billboard) stack.mulPose(camera.rotation());

        // The subclass hook must run before the pose matrix is read below, or its transforms would
        // not affect the vertices.
        render(stack, camera);

        Matrix4f position = stack.last().pose();
        // POSITION_TEX_COLOR means every vertex needs a position, a UV and a colour, set in that
        // order.
        BufferBuilder buffer = tesselator.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);

        RenderSystem.setShaderTexture(0, this.getTexture());
        RenderSystem.enableBlend();
        // Culling is off so the quad stays visible from behind, and blending allows the alpha in
        // the tints.
        RenderSystem.disableCull();

        // The v coordinate is flipped: the bottom corners use v = 1 and the top corners v = 0, so
        // the texture appears upright.
        buffer.addVertex(position, 0, 0, 0).setUv(0, 1).setColor(tints[0]);
        buffer.addVertex(position, 0, size.y, 0).setUv(0, 0).setColor(tints[1]);
        buffer.addVertex(position, size.x, size.y, 0).setUv(1, 0).setColor(tints[2]);
        buffer.addVertex(position, size.x, 0, 0).setUv(1, 1).setColor(tints[3]);

        RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
        // The shader colour is reset to white so an earlier tint set elsewhere does not multiply
        // the vertex colours.
        RenderSystem.setShaderColor(1, 1, 1, 1);
        BufferUploader.drawWithShader(buffer.build());
        // Blend and cull are restored to their usual state for the rendering that follows.
        RenderSystem.disableBlend();
        RenderSystem.enableCull();

        // Pairs with pushPose, so later particles start from an unchanged stack.
        stack.popPose();

        // Only reached after an actual draw, so firstTick stays true while the particle is in
        // another dimension.
        firstTick = false;
    }
}
