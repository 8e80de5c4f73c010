/*
 * Draws a polygon-shaped band as a particle, rebuilt every frame relative to the camera. handle
 * first runs the superclass logic, then returns early if the particle is outside the client's
 * dimension or if it names an entity id that the client level cannot find. Otherwise it moves the
 * pose to the particle's position and calls render, then reads the matrix. renderPolygon fills a
 * QUADS buffer with that matrix, and the mesh is drawn with blending on. Defaults are six sides,
 * unit radii and a thickness of 0.3.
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
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class PolygonParticle extends LotmParticle {
    protected Vec2 radius;
    protected int sides;
    /**
     * Packed ARGB colour given to every vertex; all bits set means opaque white.
     */
    protected int tint = 0xFFFFFFFF;
    protected float thickness;

    public PolygonParticle(Vec3 pos, float lifetime, CompoundTag data, String dimension) {
        super(pos, lifetime, data, dimension);
        this.sides = 6;
        this.radius = new Vec2(1, 1);
        this.thickness = 0.3f;
    }

    @Override
    public ResourceLocation getTexture() {
        return LotmParticle.Textures.SOLID.getTexture();
    }

    @Override
    public void handle(Tesselator tesselator, PoseStack poseStack, DeltaTracker deltaTracker, Camera camera) {
        super.handle(tesselator, poseStack, deltaTracker, camera);
        if(!inClientDimension()) return;
        // When the tag holds an "entity" id that is not loaded on the client, nothing is drawn
        // this frame and firstTick stays unchanged.
        if(data.contains("entity", Tag.TAG_INT)) {
            Entity entity = Minecraft.getInstance().level.getEntity(data.getInt("entity"));
            if (entity == null) return;
        }
        Vec3 cameraPos = camera.getPosition();
        poseStack.pushPose();

        // Vertices are given relative to the camera, so the offset is the particle position minus
        // the camera position.
        poseStack.translate(pos.x - cameraPos.x, pos.y - cameraPos.y, pos.z - cameraPos.z);
        render(poseStack, camera);
        // The matrix is read after render so that any transform render applies to the stack is
        // baked into the vertices.
        Matrix4f pose = poseStack.last().pose();

        BufferBuilder bufferBuilder = tesselator.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);
        RenderSystem.setShaderTexture(0, getTexture());

        RenderSystem.enableBlend();


        renderPolygon(bufferBuilder, pose, radius.x, radius.y, thickness, tint, sides);

        RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        MeshData mesh = bufferBuilder.build();
        // build returns null when no vertex was added, for example when sides is below 3, so the
        // draw is skipped.
        if (mesh != null) BufferUploader.drawWithShader(mesh);
        poseStack.popPose();

        RenderSystem.disableBlend();
        firstTick = false;
    }

    /**
     * Each side becomes a quad along the edge between two neighbouring points on an ellipse in the
     * XY plane with radii Rx and Ry. The quad is stretched along Z from -thickness/2 to
     * +thickness/2, which gives an open band rather than a filled face.
     */
    private static void renderPolygon(BufferBuilder bufferBuilder, Matrix4f pose, float Rx, float Ry, float thickness, int tint, int sides) {
        if (sides < 3) {
            return;
        }

        // With 6 sides the step is about 1.047 rad, so the first edge runs from (Rx, 0) to
        // (0.5·Rx, 0.866·Ry) and the last edge closes back at angle 2π.
        float angleIncrement = (float) (2 * Math.PI) / sides;

        for (int i = 0; i < sides; i++) {
            float angle1 = angleIncrement * i;
            float angle2 = angleIncrement * (i + 1);

            // Vertex positions on the ellipse
            float x1 = (float) (Math.cos(angle1) * Rx);
            float y1 = (float) (Math.sin(angle1) * Ry);
            float x2 = (float) (Math.cos(angle2) * Rx);
            float y2 = (float) (Math.sin(angle2) * Ry);

            // UVs span the whole texture, with u along the edge and v across the thickness.
            bufferBuilder.addVertex(pose, x1, y1, -thickness / 2).setUv(0, 0).setColor(tint);
            bufferBuilder.addVertex(pose, x1, y1,  thickness / 2).setUv(0, 1).setColor(tint);
            bufferBuilder.addVertex(pose, x2, y2,  thickness / 2).setUv(1, 1).setColor(tint);
            bufferBuilder.addVertex(pose, x2, y2, -thickness / 2).setUv(1, 0).setColor(tint);


            // The same four corners come again in reverse order, so the band has a face of each
            // winding and still shows from either side when back faces are culled.
            bufferBuilder.addVertex(pose, x2, y2, -thickness / 2).setUv(1, 0).setColor(tint);
            bufferBuilder.addVertex(pose, x2, y2,  thickness / 2).setUv(1, 1).setColor(tint);
            bufferBuilder.addVertex(pose, x1, y1,  thickness / 2).setUv(0, 1).setColor(tint);
            bufferBuilder.addVertex(pose, x1, y1, -thickness / 2).setUv(0, 0).setColor(tint);
        }
    }
}
