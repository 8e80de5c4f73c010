/*
 * An eight-sided polygon particle, tinted from its "color" data, that on each render calls
 * rotateWithEntity and then grows its radius and spins about the Z axis, both driven by one eased
 * fraction of its lifetime.
 */
package net.ap.lotm.pathway.death.particle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.ap.lotm.particle.EasingTypes;
import net.ap.lotm.particle.custom.PolygonParticle;
import net.minecraft.client.Camera;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class DeathTargetParticle extends PolygonParticle {

    public DeathTargetParticle(Vec3 pos, float lifetime, CompoundTag data, String dimension) {
        super(pos, lifetime, data, dimension);
        // A missing "color", or one stored as another type, falls back to
        // the built-in ARGB default.
        this.tint = this.data.contains("color", Tag.TAG_INT) ? this.data.getInt("color") : 0xFF400000;
        this.thickness = 0.1f;
        this.sides = 8;
    }

    @Override
    protected void render(PoseStack poseStack, Camera camera) {
        rotateWithEntity(poseStack);
        // Without a float "radius", the full size is 2.5.
        float radiusScale = data.contains("radius", Tag.TAG_FLOAT) ? data.getFloat("radius") : 2.5f;

        // The ratio getDeltaTime()/maxLifetime is wrapped by % 1, so a ratio of 1.5 reads as 0.5;
        // the eased value times the radius sets both axes, recomputed on every render.
        float scale = (float) (EasingTypes.IN_SINE.apply( (getDeltaTime() / maxLifetime) % 1) * radiusScale);
        this.radius = new Vec2(scale, scale);
        // This uses the same eased value as the scale, so size and turn (up to 100 degrees)
        // advance together.
        float rotation = (float) ((EasingTypes.IN_SINE.apply( (getDeltaTime() / maxLifetime) % 1) * 100));
        poseStack.mulPose(Axis.ZP.rotationDegrees(rotation));

    }
}
