/*
 * Spawns a one-shot cloud of "bard" particles at the emitter position, each carrying a random
 * offset inside a sphere; the radius, the particle count and both colours come from the emitter
 * data, with defaults when keys are missing.
 */
package net.ap.lotm.pathway.whitetower.particles;

import java.util.Random;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

public class FireCubeExplosionParticleEmitter extends ParticleEmitter {
    public FireCubeExplosionParticleEmitter(Vec3 pos, float lifetime, CompoundTag data, String dimension) {
        super(pos, lifetime, data, dimension);

        this.type = EmitType.INSTANT;

    }

    @Override
    public void emit() {
        var random = new Random();

        if(Minecraft.getInstance().level == null) return;

        // Missing keys fall back to a range of 1 and a count of 50; a count of zero or less spawns
        // nothing.
        float range = LotmParticle.DataBuilder.getFloatOrDefault(data, "range", 1);

        int color = LotmParticle.DataBuilder.getIntOrDefault(data, "color", 0xffffff00);
        int outLine = LotmParticle.DataBuilder.getIntOrDefault(data, "outline_color", 0xffffaa00);

        int count = LotmParticle.DataBuilder.getIntOrDefault(data, "count", 50);

        for(int i = 0; i < count; i++) {
            double theta = random.nextDouble() * Math.PI * 2;
            // theta picks an angle around the vertical axis and acos(2u - 1) gives a polar angle
            // whose cosine is uniform, so directions spread evenly over the sphere; at u = 0.5,
            // phi is pi/2 and yo is 0.
            double phi = Math.acos(2 * random.nextFloat() - 1);
            // The radius is linear in a uniform sample, so offsets crowd toward the centre rather
            // than filling the ball evenly.
            float r = random.nextFloat() * range;

            double xo = r * Math.sin(phi) * Math.cos(theta);
            double zo = r * Math.sin(phi) * Math.sin(theta);
            double yo = r * Math.cos(phi);

            // Every particle starts at the same pos with a lifetime of 20; the spread exists only
            // in the xo, yo and zo values passed in its data.
            LotmParticle.createInstanceClient(getLevel(), "bard", pos, 20,
                    LotmParticle.DataBuilder.builder()
                            .includeInt("color", color)
                            .includeInt("outline_color", outLine)
                            .includeDouble("xo", xo)
                            .includeDouble("zo", zo)
                            .includeDouble("yo", yo)
                            .includeBoolean("shade", false)
                            .build()
            );

        }


    }
}
