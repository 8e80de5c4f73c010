/*
 * Shows a 20-block outlined cube whose outline matches the cube size. It is drawn by the parent
 * render and then shifted so it is centred on its position in x and z.
 */
package net.ap.lotm.pathway.door.particles;

import com.mojang.blaze3d.vertex.PoseStack;

import net.ap.lotm.particle.custom.CubeParticle;
import net.minecraft.client.Camera;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

public class DoorCube extends CubeParticle {
    public DoorCube(Vec3 pos, float lifetime, CompoundTag data, String id) {
        super(pos, lifetime, data, id);

        hasOutline = true;
        outlineScale = new Vec3(1, 1, 1);

        for (int i = 0; i < 6; i++) {
            tints[i] = 0x00000000;
            outlineTints[i] = 0xFF000000;
        }
        size = new Vec3(20, 20, 20);
    }

    @Override
    protected void render(PoseStack matrixStack, Camera camera) {
        super.render(matrixStack, camera);
        // Only x and z are offset by half the size; y is not shifted, so the cube is not centred
        // vertically.
        matrixStack.translate(-getSizeX() / 2, 0, -getSizeZ() / 2);

    }
}
