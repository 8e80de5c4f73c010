package net.ap.lotm.pathway.sun.particles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.ap.lotm.particle.EasingTypes;
import net.ap.lotm.particle.custom.CubeParticle;
import net.minecraft.client.Camera;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

/**
 * Glowing sun-coloured cube with a pale halo. It grows in over the first tenth of its life, turns
 * slowly, and shrinks away over the last tenth. Visual only.
 */
public class MiniatureSunParticle extends CubeParticle {
    private static final float SIZE = 0.8f;

    public MiniatureSunParticle(Vec3 pos, float lifetime, CompoundTag tag, String dimension) {
        super(pos, lifetime, tag, dimension);
        for (int i = 0; i < 6; i++) {
            tints[i] = 0xFFFFC21A;
            outlineTints[i] = 0x80FFF2A0;
        }
        size = new Vec3(SIZE, SIZE, SIZE);
        outlineScale = new Vec3(1.4, 1.4, 1.4);
        hasOutline = true;
    }

    @Override
    protected void render(PoseStack poseStack, Camera camera) {
        float progress = Math.min(1, getDeltaTime() / maxLifetime);
        float scale = 1;
        if (progress < 0.1f) scale = (float) EasingTypes.OUT_SINE.apply(progress / 0.1f);
        else if (progress > 0.9f) scale = 1 - (float) EasingTypes.IN_SINE.apply((progress - 0.9f) / 0.1f);
        // Half the size back so the cube is centred on pos, then turned about that centre, two
        // degrees per tick.
        poseStack.translate(-SIZE / 2, -SIZE / 2, -SIZE / 2);
        poseStack.mulPose(Axis.YP.rotationDegrees(getDeltaTime() * 2));
        poseStack.mulPose(Axis.XP.rotationDegrees(getDeltaTime()));
        poseStack.scale(scale, scale, scale);
    }
}
