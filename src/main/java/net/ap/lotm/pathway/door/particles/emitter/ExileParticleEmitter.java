/*
 * Spawns ten "exile_door_cube" particles per emit call at random points on a sphere of radius 4
 * around the emitter position. Each particle is attached to the client-level entity whose id is
 * stored as "entity" in the emitter data. The constructor sets the emit type to constant.
 */
package net.ap.lotm.pathway.door.particles.emitter;

import java.util.Random;

import net.ap.lotm.particle.custom.CubeParticle;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ExileParticleEmitter extends ParticleEmitter {
    public ExileParticleEmitter(Vec3 pos, float lifetime, CompoundTag tag, String dimension) {
        super(pos, lifetime, tag, dimension);
        this.type = EmitType.CONSTANT;
    }

    @Override
    public void emit() {
        int color = LotmParticle.DataBuilder.getIntOrDefault(this.data, "color", 0xFFFFF000);
        int outlineColor = LotmParticle.DataBuilder.getIntOrDefault(this.data, "outline_color", 0xFFFFFFEE);

        Random r = new Random();

        Vec3 center = this.pos;
        float radius = 4.0f;

        // random points on the surface of a sphere around the emitter
        for (int i = 0; i < 10; i++) {
            double theta = r.nextDouble() * Math.PI * 2;
            // Taking phi as the arccosine of a uniform value in [-1, 1] spreads points evenly over
            // the sphere instead of bunching them at the poles; a draw of 0.5 gives acos(0) = π/2,
            // a point on the equator.
            double phi = Math.acos(2 * r.nextDouble() - 1);

            double x = Math.sin(phi) * Math.cos(theta);
            double y = Math.sin(phi) * Math.sin(theta);
            double z = Math.cos(phi);

            Vec3 pos = center.add(x * radius, y * radius, z * radius);

            Entity entity = Minecraft.getInstance().level.getEntity(data.getInt("entity"));

            CubeParticle.createInstanceClient(getLevel(), "exile_door_cube", new Vec3(pos.x, pos.y, pos.z),
                    20, LotmParticle.DataBuilder.builder()
                            .includeEntity(entity)
                            .build());
        }
    }
}
