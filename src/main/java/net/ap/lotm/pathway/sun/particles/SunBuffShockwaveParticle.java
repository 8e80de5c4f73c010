/*
 * An expanding six-sided ring that fades out as it grows. The constructor fixes the shape: 6
 * sides, thickness 2, and a starting tint. Each frame, render recomputes the tint, the radius and
 * the spin from the elapsed fraction of the lifetime.
 */
package net.ap.lotm.pathway.sun.particles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.ap.lotm.particle.EasingTypes;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.PolygonParticle;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.Camera;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class SunBuffShockwaveParticle extends PolygonParticle{
    public SunBuffShockwaveParticle(Vec3 pos, float lifetime, CompoundTag tag, String dimension) {
        super(pos, lifetime, tag, dimension);
        tint = LotmParticle.DataBuilder.getIntOrDefault(this.data, "color", 0xff00ff80);
        sides = 6;
        thickness = 2;
    }

    @Override
    protected void render(PoseStack poseStack, Camera camera) {
        int color = LotmParticle.DataBuilder.getIntOrDefault(this.data, "color", 0xff00ff80);
        float maxRadius = LotmParticle.DataBuilder.getFloatOrDefault(this.data, "radius", 3);
        // The tint lerps from the full colour to the same RGB with its alpha bits cleared, so the
        // ring fades to transparent. With the default 0xff00ff80, the end colour is 0x0000ff80.
        tint = LotmHelper.lerpColor(color, color & 0xffffff, (getDeltaTime() / maxLifetime) % 1);
        // The X turn is applied before the Z spin below. This means the spin happens within the
        // already-turned plane.
        poseStack.mulPose(Axis.XP.rotationDegrees(90));
        // The radius grows from 0 to "radius" (default 3) along IN_SINE. Equal x and y values keep
        // the hexagon regular.
        float scale = (float) EasingTypes.IN_SINE.apply((getDeltaTime() / maxLifetime) % 1) * maxRadius;
        radius = new Vec2(scale, scale);

        float rotationAmount = (float) EasingTypes.IN_SINE.apply((getDeltaTime() / maxLifetime) % 1) * 360;
        poseStack.mulPose(Axis.ZP.rotationDegrees(rotationAmount));
    }
}
