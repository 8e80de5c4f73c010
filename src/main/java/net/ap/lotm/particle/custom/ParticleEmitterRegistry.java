/*
 * Maps string ids to emitter constructors so that a packet handler or client call can build an
 * emitter from its id alone. The static block fills the map when the class loads. create looks up
 * the id and applies the factory; an unknown id returns null and builds nothing. Because the
 * ParticleEmitter constructor adds each new emitter to the shared list, create's result is already
 * active.
 */
package net.ap.lotm.particle.custom;

import com.mojang.datafixers.util.Function4;

import java.util.HashMap;
import java.util.Map;

import net.ap.lotm.pathway.door.particles.emitter.ExileParticleEmitter;
import net.ap.lotm.pathway.door.particles.emitter.SymbolismParticleEmitter;
import net.ap.lotm.pathway.fool.particles.emitter.HitParticleEmitter;
import net.ap.lotm.pathway.moon.particle.AbyssClawEmitter;
import net.ap.lotm.pathway.sun.particles.emitter.BardParticleEmitter;
import net.ap.lotm.pathway.whitetower.particles.FireCubeExplosionParticleEmitter;
import net.ap.lotm.pathway.whitetower.particles.FireCubeParticleEmitter;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

public class ParticleEmitterRegistry {
    private static final Map<String, Function4<Vec3, Integer, CompoundTag, String, ParticleEmitter>> PARTICLE_REGISTRY = new HashMap<>();

    public static void register(String id, Function4<Vec3, Integer, CompoundTag, String, ParticleEmitter> factory) {
        // Registering an existing id replaces its earlier factory.
        PARTICLE_REGISTRY.put(id, factory);
    }

    public static ParticleEmitter create(String id, Vec3 pos, int lifetime, CompoundTag tag, String dimension) {
        Function4<Vec3, Integer, CompoundTag, String, ParticleEmitter> factory = PARTICLE_REGISTRY.get(id);
        if (factory == null) return null;
        // The int lifetime is boxed to Integer to fit the factory's signature.
        return factory.apply(pos, lifetime, tag, dimension);
    }

    static {
        register("fire_bullet", FireCubeParticleEmitter::new);
        register("fire_explosion", FireCubeExplosionParticleEmitter::new);
        register("bard", BardParticleEmitter::new);
        register("abyss_claw", AbyssClawEmitter::new);
        register("exile_door", ExileParticleEmitter::new);
        register("symbolism", SymbolismParticleEmitter::new);
        register("hit", HitParticleEmitter::new);
    }
}
