/*
 * Draws a door-shaped outlined cube, 1.8 tall, whose width and depth follow a lifetime ramp. It is
 * centred on x and z, then turned by rotateWithEntityY followed by rotateWithEntityX.
 */
package net.ap.lotm.pathway.door.particles;

import com.mojang.blaze3d.vertex.PoseStack;

import net.ap.lotm.particle.custom.CubeParticle;
import net.minecraft.client.Camera;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

public class ExileDoorCube extends CubeParticle {
    public ExileDoorCube(Vec3 pos, float lifetime, CompoundTag data, String id) {
        super(pos, lifetime, data, id);

        for (int i = 0; i < 6; i++) {
            tints[i] = 0xFF00AAFF;
            outlineTints[i] = 0xFFFFFFFF;
        }

        hasOutline = true;

    }

    @Override
    protected void render(PoseStack matrixStack, Camera camera) {

        float progress = getDeltaTime() / (float) maxLifetime;
        // The ramp rises until progress 0.7 and then uses the falling side: 0.6 gives a width of
        // 1.2, while 0.7 gives (1 - 0.7) * 2 = 0.6.
        float scale = progress < 0.7f
                ? progress * 2
                : (1 - progress) * 2;
        if (0 > scale) scale = 0;

        // Width follows the ramp, depth is one fifth of it, and height stays at 1.8.
        size = new Vec3(scale * 1, 1.8, scale * 0.2);

        matrixStack.translate(-getSizeX() / 2, 0, -getSizeZ() / 2);
        rotateWithEntityY(matrixStack);
        rotateWithEntityX(matrixStack);
    }
}
