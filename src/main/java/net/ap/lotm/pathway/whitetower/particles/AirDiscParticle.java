/*
 * Draws an eight-sided polygon particle tied to an entity whose integer id is stored under
 * "entity" in its data; each render finds that entity in the client level, calls followEntity with
 * a zero offset, then tilts and spins the disc.
 */
package net.ap.lotm.pathway.whitetower.particles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.ap.lotm.particle.custom.PolygonParticle;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class AirDiscParticle extends PolygonParticle {

    public AirDiscParticle(Vec3 pos, float lifetime, CompoundTag tag, String dimension) {
        super(pos, lifetime, tag, dimension);

        this.sides = 8;
        this.tint = data.contains("color", Tag.TAG_INT) ? data.getInt("color") : 0xCCCCCCCC;
    }

    @Override
    protected void render(PoseStack pose, Camera camera) {
        if(!data.contains("entity", Tag.TAG_INT)) return;

        if(Minecraft.getInstance().level == null) return;

        Entity e = Minecraft.getInstance().level.getEntity(data.getInt("entity"));

        // When the entity can no longer be found, the disc removes itself from the shared particle
        // list instead of drawing.
        if(e == null) {
            LOTM_PARTICLES.remove(this);
            return;
        }

        followEntity(0, 0, 0);

        pose.mulPose(Axis.XP.rotationDegrees(90f));
        rotateWithEntityX(pose);
        // The spin angle grows with getDeltaTime(), so a value of 4.5 gives 90 degrees; because it
        // is multiplied onto the pose last, it turns the disc within its already tilted plane.
        pose.mulPose(Axis.ZP.rotationDegrees(getDeltaTime() * 20f));

    }
}
