// Stand-in for Minecraft's Camera: placed at an entity's eyes, looking where it looks.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();

    public void setup(Entity entity, float partialTick) {
        position = entity.getEyePosition(partialTick);
        xRot = entity.getViewXRot(partialTick);
        yRot = entity.getViewYRot(partialTick);
        // Turned so that a quad facing +Z, turned once more by 180 degrees about Y, faces the eye.
        rotation.rotationYXZ((float) Math.PI - yRot * ((float) Math.PI / 180f), -xRot * ((float) Math.PI / 180f), 0f);
    }

    public Vec3 getPosition() {
        return position;
    }

    public Quaternionf rotation() {
        return rotation;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }
}
