/*
 * Hexagonal outline that grows from nothing toward a radius taken from its data tag while its line
 * thins. The constructor reads the tint from data, with a default. Each frame, render resizes the
 * outline from elapsed life, then applies a yaw and tilt from the data and a Z spin whose angle
 * counts down from maxLifetime times 10 degrees.
 */
package net.ap.lotm.pathway.fool.particles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.ap.lotm.particle.EasingTypes;
import net.ap.lotm.particle.custom.PolygonParticle;
import net.minecraft.client.Camera;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class ImpactOutline extends PolygonParticle {
    public ImpactOutline(Vec3 pos, float maxLifetime, CompoundTag data, String dimensionId) {
        super(pos, maxLifetime, data, dimensionId);
        tint = data.contains("color", Tag.TAG_INT) ? data.getInt("color") : 0xFFFFF000;
        sides = 6;
    }
    
    @Override
    protected void render(PoseStack pPoseStack, Camera camera) {
        float d = getDeltaTime() / maxLifetime;
        // With no float radius tag the ring eases out to 2.5. Thickness falls linearly, from 0.25
        // at birth to 0.125 at half life.
        var r = data.contains("radius", Tag.TAG_FLOAT) ? data.getFloat("radius") : 2.5f;
        var ease = (float) (EasingTypes.IN_SINE.apply((getDeltaTime() / maxLifetime) % 1) * r);
        radius = new Vec2(ease, ease);
        thickness = 0.25f * (1 - d);
        
        // A missing rotation or rotation_x key reads as 0 through getInt, which leaves that axis
        // unturned.
        pPoseStack.mulPose(Axis.YN.rotationDegrees(data.getInt("rotation")));
        pPoseStack.mulPose(Axis.XP.rotationDegrees(data.getInt("rotation_x")));
        
        // rotation_x is applied twice: once as the X tilt above and again as an offset to this
        // spin angle.
        pPoseStack.mulPose(Axis.ZP.rotationDegrees((maxLifetime - getDeltaTime()) * 10 +  data.getInt("rotation_x")));
    }
}
