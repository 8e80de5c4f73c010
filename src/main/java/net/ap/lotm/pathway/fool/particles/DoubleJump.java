/*
 * Octagonal polygon particle with a fixed tint that widens and thins as its life passes. Each
 * frame, render sets radius and thickness from the elapsed fraction, then turns it 90 degrees
 * about X and spins it about Z by an eased angle of up to 100 degrees.
 */
package net.ap.lotm.pathway.fool.particles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.ap.lotm.particle.EasingTypes;
import net.ap.lotm.particle.custom.PolygonParticle;
import net.minecraft.client.Camera;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class DoubleJump extends PolygonParticle {
    public DoubleJump(Vec3 pos, float maxLifetime, CompoundTag data, String dimensionId) {
        super(pos, maxLifetime, data, dimensionId);
        tint = 0xFF800080;
        sides = 8;
    }

    @Override
    protected void render(PoseStack pPoseStack, Camera camera) {
        // d is the elapsed fraction. For example, 5 of 10 gives radius 0.5 and thickness 0.125.
        float d = getDeltaTime() / maxLifetime;
        radius = new Vec2(d, d);
        thickness = 0.25f * (1 - d);
        double ease = EasingTypes.IN_SINE.apply((getDeltaTime() / maxLifetime) % 1);
        float zRot = (float) (ease * 100);
        pPoseStack.mulPose(Axis.XP.rotationDegrees(90f));
        pPoseStack.mulPose(Axis.ZP.rotationDegrees(zRot));
    }
}
