package net.ap.lotm.pathway.sun.particles.emitter;

import net.ap.lotm.pathway.whitetower.particles.FireCubeExplosionParticleEmitter;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

/**
 * The Bard's burst: an INSTANT cluster of "bard" cubes around pos, in "color" and
 * "outline_color" or the yellow defaults, as the fire cube explosion spawns them.
 */
public class BardParticleEmitter extends FireCubeExplosionParticleEmitter {
    public BardParticleEmitter(Vec3 pos, float lifetime, CompoundTag data, String dimension) {
        super(pos, lifetime, data, dimension);
    }
}
