/*
 * Draws a three-sided partial polygon outline that grows to radius 2.5 at mid-life and shrinks
 * back, with a thin fixed line width. Its tilt and spin offset come from the "rotation" and
 * "rotation_x" ints in its data.
 */
package net.ap.lotm.pathway.door.particles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.ap.lotm.particle.custom.PartialPoligonParticle;
import net.minecraft.client.Camera;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class SpaceTearingOutline extends PartialPoligonParticle {
    public SpaceTearingOutline(Vec3 pos, float lifetime, CompoundTag data, String id) {
        super(pos, lifetime, data, id);
        tint = 0xFFFFE680;
        sides = 3;
    }

    protected void render(PoseStack matrixStack, Camera camera) {


        float progress = getDeltaTime() / (float) maxLifetime;

        // Progress 0.25 gives 0.5 and a radius of 1.25, while 0.5 gives the peak of 1 and a radius
        // of 2.5.
        float scale = progress < 0.5f
                ? progress * 2
                : (1 - progress) * 2;
        if (0 > scale) scale = 0;

        radius = new Vec2(2.5f * scale, 2.5f * scale);
        thickness = 0.05f;

        // getInt yields 0 for a missing key, so absent values mean no tilt and no spin offset.
        matrixStack.mulPose(Axis.XP.rotationDegrees(data.getInt("rotation")));
        // Spins 10 degrees per unit of remaining life, plus the "rotation_x" offset.
        matrixStack.mulPose(Axis.ZP.rotationDegrees(10 * (maxLifetime - getDeltaTime()) + data.getInt("rotation_x")));
    }
}
