/*
 * Outlined cube particle that swells and collapses while tumbling, with face color, outline color
 * and scale taken from its data tag. The constructor sets every face and outline tint. Each render
 * runs the base cube render first, then rotates, resizes and shifts the cube.
 */
package net.ap.lotm.pathway.fool.particles.emitter;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.ap.lotm.particle.custom.CubeParticle;
import net.ap.lotm.particle.custom.LotmParticle;
import net.minecraft.client.Camera;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.phys.Vec3;

public class FlameBurst extends CubeParticle {
    public FlameBurst(Vec3 pos, float maxLifetime, CompoundTag data, String dimensionId) {
        super(pos, maxLifetime, data, dimensionId);
        hasOutline = true;
        for (int i = 0; i < 6; i++) {
            // Each face gets the same color, falling back to a default when the int tag is absent.
            // The same applies to outline_color.
            tints[i] = this.getData().contains("color", Tag.TAG_INT) ? this.getData().getInt("color") : 0xFFFFF000;
            outlineTints[i] = this.getData().contains("outline_color", Tag.TAG_INT) ? this.getData().getInt("outline_color") : 0xFFFFFFEE;
        }
        size = new Vec3(0.5, 0.5, 0.5);
    }

    @Override
    protected void render(PoseStack pPoseStack, Camera camera) {
        super.render(pPoseStack, camera);
        // scale defaults to 0.75, so the edge peaks at 0.75 at half life.
        double scale = LotmParticle.DataBuilder.getDoubleOrDefault(data, "scale", 0.75);
        float d = getDeltaTime() / maxLifetime;
        float size = d < 0.5f ? d * 2 : (1 - d) * 2;
        if (0 > size) size = 0f;
        // Both angles count down by 3 degrees per time unit and reach 0 at the end of life.
        pPoseStack.mulPose(Axis.XP.rotationDegrees((maxLifetime - getDeltaTime()) * 3));
        pPoseStack.mulPose(Axis.YP.rotationDegrees((maxLifetime - getDeltaTime()) * 3));
        this.size = new Vec3(size * scale, size * scale, size * scale);
        // Because this shift comes after the rotations in pose order, it acts on the vertices
        // first. The cube therefore turns about a point half its size in from its origin on every
        // axis.
        pPoseStack.translate(-(getSizeX() / 2), -(getSizeY() / 2), -(getSizeZ() / 2));
    }
}
