/*
 * A six-sided, thick polygon particle with a fixed radius from its "radius" data that fades its
 * tint and spins on each render.
 */
package net.ap.lotm.pathway.death.particle;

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

public class StunShockwaveParticle extends PolygonParticle {

    public StunShockwaveParticle(Vec3 pos, float lifetime, CompoundTag data, String dimension) {
        super(pos, lifetime, data, dimension);
        this.tint = LotmParticle.DataBuilder.getIntOrDefault(this.data, "color", 0xFF00FF80);

        this.sides = 6;
        this.thickness = 2;

        float radiusScale = LotmParticle.DataBuilder.getFloatOrDefault(this.data, "radius", 3);

        this.radius = new Vec2(radiusScale, radiusScale);
    }

    @Override
    protected void render(PoseStack poseStack, Camera camera) {
        int color = LotmParticle.DataBuilder.getIntOrDefault(this.data, "color", 0xFF00FF80);

        // Interpolates from the data color to the same color with its top (alpha) byte cleared,
        // e.g. 0xFF00FF80 to 0x0000FF80, by the wrapped lifetime ratio; this replaces the tint set
        // in the constructor.
        this.tint =  LotmHelper.lerpColor(color, color & 0xFFFFFF, (getDeltaTime() / maxLifetime) % 1);
        poseStack.mulPose(Axis.XP.rotationDegrees(90));

        float rotation = (float) EasingTypes.IN_SINE.apply( (getDeltaTime() / maxLifetime) % 1) * 360;
        // Because it is multiplied in after the X turn, this spin of up to 360 degrees turns the
        // shape within its own plane.
        poseStack.mulPose(Axis.ZP.rotationDegrees(rotation));
    }
}
