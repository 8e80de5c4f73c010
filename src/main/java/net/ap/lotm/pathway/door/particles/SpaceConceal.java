/*
 * Draws a faint eight-sided polygon of radius 10 whose thickness shrinks as its life runs out
 * while it turns.
 */
package net.ap.lotm.pathway.door.particles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.ap.lotm.particle.EasingTypes;
import net.ap.lotm.particle.custom.PolygonParticle;
import net.minecraft.client.Camera;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class SpaceConceal extends PolygonParticle {
    public SpaceConceal(Vec3 pos, float lifetime, CompoundTag data, String id) {
        super(pos, lifetime, data, id);
        tint = 0x40000000;
        sides = 8;
    }

    @Override
    protected void render(PoseStack matrixStack, Camera camera) {
        radius = new Vec2(10, 10);
        // Thickness is three times the remaining life: with maxLifetime 20 and 5 elapsed it is 45,
        // and it reaches 0 at the end.
        thickness = 3 * (maxLifetime - getDeltaTime());

        // The modulo keeps the fraction below 1, so after a full lifetime the eased angle starts
        // again from 0; the eased value is scaled by 100 degrees.
        float rotation = (float) (EasingTypes.IN_SINE.apply((getDeltaTime() / maxLifetime) % 1) * 100);

        // The z spin acts in the polygon's own plane, and the whole shape is then tipped 90
        // degrees about X.
        matrixStack.mulPose(Axis.XP.rotationDegrees(90));
        matrixStack.mulPose(Axis.ZP.rotationDegrees(rotation));
    }
}
