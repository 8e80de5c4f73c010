/*
 * Draws a solid-textured band that traces part of an elliptical polygon outline, extruded along
 * local z and centred on the particle. The constructor sets default shape fields that subclasses
 * may change. Each handle call moves to camera-relative space, lets render adjust the pose, then
 * emits the band as quads and draws it.
 */
package net.ap.lotm.particle.custom;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class PartialPoligonParticle extends LotmParticle {
    /**
     * x scales the cosine and y scales the sine, so unequal values stretch the arc into an
     * ellipse.
     */
    protected Vec2 radius;
    protected int sides;
    /**
     * Used as each vertex color; -1 is opaque white, leaving the solid texture unchanged.
     */
    protected int tint = -1;
    /**
     * Total depth of the band: vertices sit at plus and minus half, so 0.3 spans z from -0.15 to
     * 0.15.
     */
    protected float thickness;
    protected float pitimes;
    public PartialPoligonParticle(Vec3 pos, float lifetime, CompoundTag tag, String dimension) {
        super(pos, lifetime, tag, dimension);
        this.sides = 6;
        radius = new Vec2(1, 1);
        thickness = 0.3f;
        pitimes = 1f;
    }

    @Override
    public ResourceLocation getTexture() {
        return Textures.SOLID.getTexture();
    }

    @Override
    public void handle(Tesselator tesselator, PoseStack poseStack, DeltaTracker deltaTracker, Camera camera) {
        super.handle(tesselator, poseStack, deltaTracker, camera);
        if (!inClientDimension()) return;
        Vec3 cameraPos = camera.getPosition();
        poseStack.pushPose();
        poseStack.translate(
                (pos.x - cameraPos.x),
                (pos.y - cameraPos.y),
                (pos.z - cameraPos.z)
        );

        render(poseStack, camera);

        Matrix4f position = poseStack.last().pose();
        BufferBuilder buffer = tesselator.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);
        RenderSystem.setShaderTexture(0, getTexture());
        RenderSystem.enableBlend();

        // The shape fields are read after render has run, so changes render makes to them apply on
        // this same frame.
        renderPolygon(buffer, position, radius.x, radius.y, thickness, tint, sides);


        RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        MeshData mesh = buffer.build();
        // build yields null when no vertices were added, for example when sides is below 3, and
        // drawing is skipped in that case.
        if (mesh != null) BufferUploader.drawWithShader(mesh);
        poseStack.popPose();
        RenderSystem.disableBlend();

        // Cleared only on frames that reach drawing, since the dimension check returns earlier.
        firstTick = false;
    }

    /**
     * Splits a quarter turn into sides equal steps; with 6 sides each step is 15 degrees, covering
     * 0 to 90 degrees. Each step emits the same four corners twice in opposite winding, so each
     * side of the strip has a front-facing quad.
     */
    private static void renderPolygon(BufferBuilder buffer, Matrix4f pos, float radiusX, float radiusY, float thickness, int tint, int sides) {
        // Fewer than three sides emits no vertices.
        if (sides < 3) return;
        // the segments span a quarter turn (PI / 2)
        float angle = 1.5707964F / sides;
        for (int i = 0; i < sides; i++) {
            float currentAngle = angle * i;
            float nextAngle = angle * (i + 1);

            float x1 = (float) (Math.cos(currentAngle) * radiusX);
            float y1 = (float) (Math.sin(currentAngle) * radiusY);

            float x2 = (float) (Math.cos(nextAngle) * radiusX);
            float y2 = (float) (Math.sin(nextAngle) * radiusY);

            buffer.addVertex(pos, x1, y1, -thickness / 2).setUv(0, 0).setColor(tint);
            buffer.addVertex(pos, x1, y1, thickness / 2).setUv(0, 1).setColor(tint);
            buffer.addVertex(pos, x2, y2, thickness / 2).setUv(1, 1).setColor(tint);
            buffer.addVertex(pos, x2, y2, -thickness / 2).setUv(1, 0).setColor(tint);

            // Second face
            buffer.addVertex(pos, x2, y2, -thickness / 2).setUv(1, 0).setColor(tint);
            buffer.addVertex(pos, x2, y2, thickness / 2).setUv(1, 1).setColor(tint);
            buffer.addVertex(pos, x1, y1, thickness / 2).setUv(0, 1).setColor(tint);
            buffer.addVertex(pos, x1, y1, -thickness / 2).setUv(0, 0).setColor(tint);
        }
    }
}
