/*
 * Octagonal polygon particle that first turns with its entity, then grows to a radius from its
 * data tag while thinning and spinning. Tint and radius come from the data tag, with defaults when
 * the keys are absent. Render rebuilds radius and thickness every frame before adding its Z
 * rotation.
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

public class RotatedParticle extends PolygonParticle {
    public RotatedParticle(Vec3 pos, float maxLifetime, CompoundTag data, String dimensionId) {
        super(pos, maxLifetime, data, dimensionId);
        tint = this.data.contains("color", Tag.TAG_INT) ? this.data.getInt("color") : 0xFF800080;
        sides = 8;
    }

    @Override
    protected void render(PoseStack pPoseStack, Camera camera) {

        // Rotating with the entity before the Z spin makes the spin happen inside the
        // entity-aligned frame.
        rotateWithEntity(pPoseStack);
        float d = getDeltaTime() / maxLifetime;
        var r = data.contains("radius", Tag.TAG_FLOAT) ? data.getFloat("radius") : 2.5f;
        var ease = (float) (EasingTypes.IN_SINE.apply((getDeltaTime() / maxLifetime) % 1) * r);
        radius = new Vec2(ease, ease);
        thickness = 0.25f * (1 - d);
        // ease is reused here: the same eased fraction, now scaled to at most 100 degrees of spin.
        ease = (float) (EasingTypes.IN_SINE.apply((getDeltaTime() / maxLifetime) % 1) * 100);
        pPoseStack.mulPose(Axis.ZP.rotationDegrees(ease));
    }
}
