/*
 * Maps string ids to constructors of LotmParticle subclasses, so an effect named in a packet or
 * call can be built by id. The static block fills the map when the class is first used, before any
 * create call can run.
 */
package net.ap.lotm.particle.custom;

import com.mojang.datafixers.util.Function4;

import java.util.HashMap;
import java.util.Map;

import net.ap.lotm.pathway.blackemperor.particle.MatterShearParticle;
import net.ap.lotm.pathway.blackemperor.particle.ShockwaveParticle;
import net.ap.lotm.pathway.death.particle.DeathTargetParticle;
import net.ap.lotm.pathway.death.particle.StunShockwaveParticle;
import net.ap.lotm.pathway.door.particles.Beam;
import net.ap.lotm.pathway.door.particles.BlackHoleDoor;
import net.ap.lotm.pathway.door.particles.DoorCube;
import net.ap.lotm.pathway.door.particles.ExileDoorCube;
import net.ap.lotm.pathway.door.particles.SpaceConceal;
import net.ap.lotm.pathway.door.particles.SpaceTearingOutline;
import net.ap.lotm.pathway.door.particles.TravelersDoorCube;
import net.ap.lotm.pathway.fool.particles.DoubleJump;
import net.ap.lotm.pathway.fool.particles.DoveParticle;
import net.ap.lotm.pathway.fool.particles.ImpactOutline;
import net.ap.lotm.pathway.fool.particles.RotatedParticle;
import net.ap.lotm.pathway.fool.particles.Teleportation_cube;
import net.ap.lotm.pathway.fool.particles.emitter.FlameBurst;
import net.ap.lotm.pathway.justiciar.particle.JurisdictionParticle;
import net.ap.lotm.pathway.sun.particles.BardParticle;
import net.ap.lotm.pathway.sun.particles.CondensedWhiteRayParticle;
import net.ap.lotm.pathway.sun.particles.HolyLightSummoningParticle;
import net.ap.lotm.pathway.sun.particles.MiniatureSunParticle;
import net.ap.lotm.pathway.sun.particles.SunBuffShockwaveParticle;
import net.ap.lotm.pathway.whitetower.particles.AirDiscParticle;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

public class LotmParticleRegistry {
    /**
     * Each factory takes the position, the lifetime in ticks, the data tag and the dimension id,
     * in that order, matching the LotmParticle constructor.
     */
    private static final Map<String, Function4<Vec3, Integer, CompoundTag, String, LotmParticle>> PARTICLE_REGISTRY = new HashMap<>();

    public static void register(String id, Function4<Vec3, Integer, CompoundTag, String, LotmParticle> function) {
        // The map is a HashMap, so registering an id that already exists replaces the earlier
        // factory.
        PARTICLE_REGISTRY.put(id, function);
    }

    /**
     * This looks up the factory for the id and calls it. For example, create("beam", pos, 20,
     * data, dim) builds a Beam with those four arguments. An unregistered id returns null.
     */
    public static LotmParticle create(String id, Vec3 pos, int maxLifetime, CompoundTag data, String dim) {
        Function4<Vec3, Integer, CompoundTag, String, LotmParticle> factory = PARTICLE_REGISTRY.get(id);
        if(factory == null) return null;
        return factory.apply(pos, maxLifetime, data, dim);
    }

    static {
        // Every entry is a subclass constructor reference. Because every LotmParticle registers
        // itself on construction, a successful create also adds the new effect to LOTM_PARTICLES.
        register("jurisdiction", JurisdictionParticle::new);
        register("air_disc", AirDiscParticle::new);
        register("test", AnimatedCubeParticle::new);
        register("death_target", DeathTargetParticle::new);
        register("stun", StunShockwaveParticle::new);

        register("bard", BardParticle::new);
        register("miniature_sun", MiniatureSunParticle::new);
        register("sun_buff_shockwave", SunBuffShockwaveParticle::new);
        register("holy_light_summoning", HolyLightSummoningParticle::new);
        register("condensed_white_ray", CondensedWhiteRayParticle::new);

        register("shockwave", ShockwaveParticle::new);
        register("matter_shear", MatterShearParticle::new);

        register("model", ModelParticle::new);

        register("space_conceal", SpaceConceal::new);
        register("travelers_door_cube", TravelersDoorCube::new);
        register("door_cube", DoorCube::new);
        register("exile_door_cube", ExileDoorCube::new);
        register("black_hole_door", BlackHoleDoor::new);
        register("space_tearing_outline", SpaceTearingOutline::new);
        register("beam", Beam::new);

        register("dove", DoveParticle::new);
        register("double_jump", DoubleJump::new);
        register("rotated_particle", RotatedParticle::new);
        register("impact_outline", ImpactOutline::new);
        register("burst", FlameBurst::new);
        register("teleportation_cube", Teleportation_cube::new);
    }

}
