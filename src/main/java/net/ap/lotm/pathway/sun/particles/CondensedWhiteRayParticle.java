package net.ap.lotm.pathway.sun.particles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.ap.lotm.particle.EasingTypes;
import net.ap.lotm.particle.custom.CubeParticle;
import net.ap.lotm.particle.custom.LotmParticle;
import net.minecraft.client.Camera;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

/**
 * White beam stretched along z to "length" (default 10), turned by "yrot" and "xrot", that thins
 * out over its life.
 */
public class CondensedWhiteRayParticle extends CubeParticle {
    public CondensedWhiteRayParticle(Vec3 pos, float lifetime, CompoundTag tag, String dimension) {
        super(pos, lifetime, tag, dimension);
        int color = LotmParticle.DataBuilder.getIntOrDefault(tag, "color", 0xFFFFFFF0);
        for (int i = 0; i < 6; i++) {
            tints[i] = color;
            outlineTints[i] = 0x60FFF8C0;
        }
        outlineScale = new Vec3(1.6, 1.6, 1);
        hasOutline = true;
    }

    @Override
    protected void render(PoseStack poseStack, Camera camera) {
        float length = LotmParticle.DataBuilder.getFloatOrDefault(data, "length", 10f);
        float xrot = LotmParticle.DataBuilder.getFloatOrDefault(data, "xrot", 0f);
        float yrot = LotmParticle.DataBuilder.getFloatOrDefault(data, "yrot", 0f);
        float width = 0.4f * (1 - (float) EasingTypes.IN_SINE.apply(Math.min(1, getDeltaTime() / maxLifetime)));
        size = new Vec3(width, width, length);
        // Offsetting by half the size centres the ray on pos; it runs along the rotated z.
        poseStack.translate(-getSizeX() / 2, -getSizeY() / 2, -getSizeZ() / 2);
        poseStack.mulPose(Axis.YP.rotationDegrees(-yrot));
        poseStack.mulPose(Axis.XN.rotationDegrees(xrot));
    }
}
