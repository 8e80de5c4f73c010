/*
 * Outlined cube particle, two units tall, whose width rises and then falls over its life while it
 * turns with an entity's yaw. All six faces and outlines share fixed tints set once in the
 * constructor.
 */
package net.ap.lotm.pathway.fool.particles;

import com.mojang.blaze3d.vertex.PoseStack;

import net.ap.lotm.particle.custom.CubeParticle;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

public class Teleportation_cube extends CubeParticle {
    public Teleportation_cube(Vec3 pos, float maxLifetime, CompoundTag data, String dimensionId) {
        super(pos, maxLifetime, data, dimensionId);

        for (int i = 0; i < 6; i++) {
            tints[i] = 0xFF340034;
            outlineTints[i] = 0xFF000000;
        }
        hasOutline = true;
    }

    @Override
    protected void render(PoseStack pPoseStack, Camera camera) {

        float d = getDeltaTime() / maxLifetime;
        // Triangle ramp: d 0.25 gives 0.5, d 0.5 gives 1, and d 0.75 gives 0.5. The clamp stops
        // the width going negative once d passes 1.
        float size = d < 0.5f ? d * 2 : (1 - d) * 2;
        if (0 > size) size = 0f;
        this.size = new Vec3(size, 2, size);
        Minecraft.getInstance().level.getEntity(data.getInt("entity"));
        // The half-width shift is applied before the yaw rotation in pose order.
        pPoseStack.translate(-(getSizeX() / 2), 0, -(getSizeZ() / 2));
        rotateWithEntityY(pPoseStack);
    }
}
