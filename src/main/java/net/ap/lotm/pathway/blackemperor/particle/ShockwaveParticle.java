/*
 * Draws an eight-sided polygon ring whose colour and thickness are read from the data once, at
 * construction. Its radius and spin are recomputed on every render call from how far through its
 * lifetime the particle is.
 */
package net.ap.lotm.pathway.blackemperor.particle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.ap.lotm.particle.EasingTypes;
import net.ap.lotm.particle.custom.PolygonParticle;
import net.minecraft.client.Camera;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class ShockwaveParticle extends PolygonParticle {
    public ShockwaveParticle(Vec3 pos, float lifetime, CompoundTag tag, String dimension) {
        super(pos, lifetime, tag, dimension);
        this.tint = data.contains("color", Tag.TAG_INT) ? data.getInt("color") : 0xFF101010;
        this.thickness = data.contains("thickness", Tag.TAG_FLOAT) ? data.getFloat("thickness") : 0.2f;
        this.sides = 8;
    }

    @Override
    protected void render(PoseStack pose, Camera camera) {
        pose.mulPose(Axis.XP.rotationDegrees(90));
        float scalar = data.contains("radius", Tag.TAG_FLOAT) ? data.getFloat("radius") : 0.5f;
        // Progress is elapsed time over maxLifetime, wrapped by % 1 into [0, 1), eased with
        // IN_SINE and scaled by "radius" (default 0.5). The 0.2 offset means the ring starts at
        // 0.2 wide and grows towards radius + 0.2.
        float value = (float) (EasingTypes.IN_SINE.apply(getDeltaTime()/ maxLifetime % 1f) * scalar ) + 0.2f;
        this.radius = new Vec2(value, value);
        // The same eased progress spins the ring through up to 180 degrees about Z, after the
        // earlier turn about X has laid it flat.
        float rotation = (float) (EasingTypes.IN_SINE.apply(getDeltaTime()/ maxLifetime % 1f) * 180);
        pose.mulPose(Axis.ZP.rotationDegrees(rotation));
    }
}
