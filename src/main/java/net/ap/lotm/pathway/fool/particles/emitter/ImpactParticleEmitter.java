/*
 * Burst-type emitter. On emit, it runs the base emit and then spawns three impact_outline
 * particles at its position. Each lives 20 units and shares the same color and radius but gets a
 * different yaw and tilt pair, so the three hexagonal rings cross at different angles.
 * ImpactOutline reads the rotation and rotation_x keys to orient each ring.
 */
package net.ap.lotm.pathway.fool.particles.emitter;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.phys.Vec3;

public class ImpactParticleEmitter extends ParticleEmitter {
    public ImpactParticleEmitter(Vec3 pos, float maxLifetime, CompoundTag data, String dimensionId) {
        super(pos, maxLifetime, data, dimensionId);
        type = ParticleEmitter.EmitType.BURST;
    }

    @Override
    public void emit() {
        // The base emit runs before the three rings are created.
        super.emit();
        var radius = data.contains("radius", Tag.TAG_FLOAT) ? data.getFloat("radius") : 3;
        // radius falls back to 3 without a float tag, and color falls back to the default tint
        // without an int tag.
        var color = data.contains("color", Tag.TAG_INT) ? data.getInt("color") : 0xFFFFFFFF;

        // First ring: yaw -45 and tilt 45.
        LotmParticle.createInstance(getLevel(),"impact_outline", pos,20,
                LotmParticle.DataBuilder.builder()
                        .includeInt("color", color)
                        .includeInt("rotation",-45)
                        .includeInt("rotation_x",45)
                        .includeFloat("radius", radius)
                        .build());

        // Mirror of the first ring: yaw 45 and tilt -45.
        LotmParticle.createInstance(getLevel(),"impact_outline", pos,20,
                LotmParticle.DataBuilder.builder()
                        .includeInt("color", color)
                        .includeInt("rotation",45)
                        .includeInt("rotation_x",-45)
                        .includeFloat("radius", radius)
                        .build());

        // Third ring: yaw 90 with no tilt.
        LotmParticle.createInstance(getLevel(),"impact_outline", pos,20,
                LotmParticle.DataBuilder.builder()
                        .includeInt("color", color)
                        .includeInt("rotation",90)
                        .includeInt("rotation_x",0)
                        .includeFloat("radius", radius)
                        .build());
    }
}
