/*
 * Draws a door-shaped outlined cube 1.8 tall whose width and depth rise to a peak at mid-life and
 * fall back. It is centred on x and z and then turned with rotateWithEntityY.
 */
package net.ap.lotm.pathway.door.particles;

import com.mojang.blaze3d.vertex.PoseStack;

import net.ap.lotm.particle.custom.CubeParticle;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

public class TravelersDoorCube extends CubeParticle {
    public TravelersDoorCube(Vec3 pos, float lifetime, CompoundTag data, String id) {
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
        // The peak is at progress 0.5, giving width 1 and depth 0.2; progress 0.25 gives 0.5 wide
        // and 0.1 deep.
        float scale = progress < 0.5f
                ? progress * 2 : (1 - progress) * 2;
        if (0 > scale) scale = 0;

        size = new Vec3(scale * 1, 1.8, scale * 0.2);
        Minecraft.getInstance().level.getEntity(data.getInt("entity"));
        // Offsets by half the new width and depth so the door is centred horizontally; y is not
        // offset.
        matrixStack.translate(-getSizeX() / 2, 0, -getSizeZ() / 2);
        rotateWithEntityY(matrixStack);
    }
}
