/*
 * Draws a particle as a textured box in camera-relative coordinates, tinted per face and
 * optionally wrapped in a larger outline box. handle places the pose at the box centre so a
 * subclass's render hook can scale or rotate about it, then moves back to the corner. It queues
 * the box and outline quads into one QUADS buffer and draws them in a single call, restoring the
 * blend and cull state before popping the pose. tints, outlineTints and hiddenFaces share one face
 * order.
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
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class CubeParticle extends LotmParticle {
    protected Vec3 size;

    /**
     * Face order is 0 at z = 0, 1 at z = size, 2 at x = 0, 3 at x = size, 4 the bottom and 5 the
     * top.
     */
    protected int[] tints = new int[6];
    protected boolean hasOutline;
    /**
     * The outline is 10% larger than the box on each axis.
     */
    protected Vec3 outlineScale = new Vec3(1.1, 1.1, 1.1);
    protected int[] outlineTints = new int[6];
    protected boolean noCull = false;
    /**
     * Shared by the box and the outline.
     */
    protected boolean[] hiddenFaces = new boolean[6];

    public CubeParticle(Vec3 pos, float lifetime, CompoundTag tag, String dimension) {
        super(pos, lifetime, tag, dimension);
        size = new Vec3(1, 1, 1);
        for (int i = 0; i < 6; i++) {
            tints[i] = 0xFFFFFFFF;
            outlineTints[i] = 0xFFFFFFFF;
            hiddenFaces[i] = false;
        }
        hasOutline = false;
    }

    @Override
    public void handle(Tesselator tesselator, PoseStack stack, DeltaTracker tracker, Camera camera) {
        super.handle(tesselator, stack, tracker, camera);
        // While the particle is in another dimension nothing is drawn and firstTick stays
        // unchanged.
        if (!inClientDimension()) return;

        Vec3 cameraPos = camera.getPosition();

        stack.pushPose();
        // pos is the box's minimum corner: pos (10, 64, 5) with the camera at (12, 65, 5) gives a
        // translation of (-2, -1, 0).
        stack.translate(pos.x - cameraPos.x, pos.y - cameraPos.y, pos.z - cameraPos.z);
        // Moving to the centre makes render's transforms pivot there, and the opposite translation
        // afterwards returns the origin to the corner the quads are built from.
        stack.translate(getSizeX() / 2f, getSizeY() / 2f, getSizeZ() / 2f);

        render(stack, camera);

        stack.translate(-(getSizeX() / 2f), -(getSizeY() / 2f), -(getSizeZ() / 2f));

        // This is the top pose's live matrix, so the outline's later scale and translate calls
        // change it in place while vertices already added keep their positions.
        Matrix4f position = stack.last().pose();
        BufferBuilder buffer = tesselator.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);

        RenderSystem.setShaderTexture(0, this.getTexture());
        RenderSystem.enableBlend();
        if (noCull) RenderSystem.disableCull();

        renderCube(buffer, position, getSizeX(), getSizeY(), getSizeZ(), tints, hiddenFaces);
        if (hasOutline) {
            // Mirrored, enlarged copy of the cube drawn around the original
            stack.scale(-1, -1, -1);
            // With the mirror, each coordinate v maps to size - v, so the box keeps its place but
            // its winding is reversed and its faces point inward.
            stack.translate(-getSizeX(), -getSizeY(), -getSizeZ());
            // The offset is half the growth per axis: size 1 at scale 1.1 gives 0.05.
            float xOffset = (float) ((getSizeX() * outlineScale.x - getSizeX()) / 2);
            float yOffset = (float) ((getSizeY() * outlineScale.y - getSizeY()) / 2);
            float zOffset = (float) ((getSizeZ() * outlineScale.z - getSizeZ()) / 2);
            stack.scale((float) outlineScale.x, (float) outlineScale.y, (float) outlineScale.z);
            stack.translate(-xOffset, -yOffset, -zOffset);
            renderCube(buffer, position, getSizeX(), getSizeY(), getSizeZ(), outlineTints, hiddenFaces);
        }

        RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
        // A white shader colour leaves the per-vertex tints as the only colour.
        RenderSystem.setShaderColor(1, 1, 1, 1);
        BufferUploader.drawWithShader(buffer.build());
        RenderSystem.disableBlend();
        // Culling is re-enabled only under the same flag that disabled it.
        if (noCull) RenderSystem.enableCull();

        stack.popPose();

        // Cleared only after a frame has been drawn.
        firstTick = false;
    }

    public Vec3 getSize() {
        return size;
    }

    public float getSizeX() {
        return (float) size.x;
    }

    public float getSizeY() {
        return (float) size.y;
    }

    public float getSizeZ() {
        return (float) size.z;
    }

    /**
     * Appends four vertices per visible face in quad order, with UVs spanning the whole texture; a
     * hidden face adds none.
     */
    private static void renderCube(BufferBuilder buffer, Matrix4f pos, float sizeX, float sizeY, float sizeZ, int[] tints, boolean[] hiddenFaces) {
        if (!hiddenFaces[0]) {
            buffer.addVertex(pos, 0, 0, 0).setUv(0, 1).setColor(tints[0]);
            buffer.addVertex(pos, 0, sizeY, 0).setUv(0, 0).setColor(tints[0]);
            buffer.addVertex(pos, sizeX, sizeY, 0).setUv(1, 0).setColor(tints[0]);
            buffer.addVertex(pos, sizeX, 0, 0).setUv(1, 1).setColor(tints[0]);
        }
        if (!hiddenFaces[1]) {
            buffer.addVertex(pos, 0, 0, sizeZ).setUv(0, 1).setColor(tints[1]);
            buffer.addVertex(pos, sizeX, 0, sizeZ).setUv(1, 1).setColor(tints[1]);
            buffer.addVertex(pos, sizeX, sizeY, sizeZ).setUv(1, 0).setColor(tints[1]);
            buffer.addVertex(pos, 0, sizeY, sizeZ).setUv(0, 0).setColor(tints[1]);
        }
        if (!hiddenFaces[2]) {
            buffer.addVertex(pos, 0, sizeY, sizeZ).setUv(1, 0).setColor(tints[2]);
            buffer.addVertex(pos, 0, sizeY, 0).setUv(0, 0).setColor(tints[2]);
            buffer.addVertex(pos, 0, 0, 0).setUv(0, 1).setColor(tints[2]);
            buffer.addVertex(pos, 0, 0, sizeZ).setUv(1, 1).setColor(tints[2]);
        }
        if (!hiddenFaces[3]) {
            buffer.addVertex(pos, sizeX, 0, sizeZ).setUv(1, 1).setColor(tints[3]);
            buffer.addVertex(pos, sizeX, 0, 0).setUv(0, 1).setColor(tints[3]);
            buffer.addVertex(pos, sizeX, sizeY, 0).setUv(0, 0).setColor(tints[3]);
            buffer.addVertex(pos, sizeX, sizeY, sizeZ).setUv(1, 0).setColor(tints[3]);
        }
        if (!hiddenFaces[4]) {
            buffer.addVertex(pos, 0, 0, 0).setUv(0, 1).setColor(tints[4]);
            buffer.addVertex(pos, sizeX, 0, 0).setUv(0, 0).setColor(tints[4]);
            buffer.addVertex(pos, sizeX, 0, sizeZ).setUv(1, 0).setColor(tints[4]);
            buffer.addVertex(pos, 0, 0, sizeZ).setUv(1, 1).setColor(tints[4]);
        }
        if (!hiddenFaces[5]) {
            buffer.addVertex(pos, 0, sizeY, 0).setUv(0, 1).setColor(tints[5]);
            buffer.addVertex(pos, 0, sizeY, sizeZ).setUv(0, 0).setColor(tints[5]);
            buffer.addVertex(pos, sizeX, sizeY, sizeZ).setUv(1, 0).setColor(tints[5]);
            buffer.addVertex(pos, sizeX, sizeY, 0).setUv(1, 1).setColor(tints[5]);
        }
    }
}
