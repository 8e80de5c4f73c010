/*
 * Draws a small outlined cube that grows from nothing to a peak and shrinks back over its lifetime
 * while tumbling. Each render call runs the parent render first, then adds X and Y rotations and
 * recomputes size. The 0.5 size set in the constructor is replaced on the first frame.
 */
package net.ap.lotm.pathway.door.particles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.ap.lotm.particle.custom.CubeParticle;
import net.minecraft.client.Camera;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

public class BlackHoleDoor extends CubeParticle {
    public BlackHoleDoor(Vec3 pos, float lifetime, CompoundTag data, String id) {
        super(pos, lifetime, data, id);
        hasOutline = true;
        for (int i = 0; i < 6; i++) {
            tints[i] = 0xFF100500;
            outlineTints[i] = 0xFFFFE680;
        }
        size = new Vec3(0.5, 0.5, 0.5);

    }

    @Override
    protected void render(PoseStack matrixStack, Camera camera) {
        super.render(matrixStack, camera);
        float progress = getDeltaTime() / (float) maxLifetime;
        // Triangle ramp: progress 0.25 gives 0.5, 0.5 gives the peak of 1, and 0.75 gives 0.5
        // again; the clamp only matters once progress passes 1.
        float scale = progress < 0.5f
                ? progress * 2
                : (1 - progress) * 2;
        if (scale < 0) scale = 0;

        // The angle in degrees equals the remaining lifetime, so it falls to zero as the particle
        // ends.
        matrixStack.mulPose(Axis.XP.rotationDegrees(maxLifetime - getDeltaTime()));
        matrixStack.mulPose(Axis.YP.rotationDegrees(maxLifetime - getDeltaTime()));
        // Edge length is 0.75 times the ramp, so the cube is 0.75 wide at mid-life.
        size = new Vec3(scale * 0.75, scale * 0.75, scale * 0.75);
        matrixStack.translate(-getSizeX() / 2, -getSizeY() / 2, -getSizeZ() / 2);

    }
}
