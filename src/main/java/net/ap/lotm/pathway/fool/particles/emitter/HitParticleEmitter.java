/*
 * Constant-type emitter. Each call to emit spawns one impact_outline particle with a lifetime of
 * 20 at the emitter's position. The data tag carries the color, the radius and a fixed tilt of -45
 * yaw and 45 on X, which ImpactOutline reads to orient its ring.
 */
package net.ap.lotm.pathway.fool.particles.emitter;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.phys.Vec3;

public class HitParticleEmitter extends ParticleEmitter {
    public HitParticleEmitter(Vec3 pos, float maxLifetime, CompoundTag data, String dimensionId) {
        super(pos, maxLifetime, data, dimensionId);
        type = ParticleEmitter.EmitType.CONSTANT;
    }

    @Override
    public void emit() {
        // radius defaults to 3 without a float tag. color is read whenever the key exists,
        // whatever its tag type.
        var radius = data.contains("radius", Tag.TAG_FLOAT) ? data.getFloat("radius") : 3;
        var color = data.contains("color") ? data.getInt("color") : 0xFFFFFFFF;
        // A new Vec3 built from pos is passed rather than pos itself.
        LotmParticle.createInstance(getLevel(),"impact_outline", new Vec3(pos.x, pos.y, pos.z),20,
                LotmParticle.DataBuilder.builder()
                        .includeInt("color", color)
                        .includeInt("rotation",-45)
                        .includeInt("rotation_x",45)
                        .includeFloat("radius", radius)
                        .build());
    }
}
