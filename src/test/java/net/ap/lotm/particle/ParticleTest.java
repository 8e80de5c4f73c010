/*
 * Tests the client-side particle system. LotmParticle.LOTM_PARTICLES and
 * ParticleEmitter.PARTICLE_EMITTERS are static lists shared by all tests, so each test empties
 * them first. Abilities are cast, then advanced by server ticks and by frames drawn with
 * game.screen(). Counts of BardParticle measure how many particles the emitters produced. Other
 * tests check that a CubeParticle is drawn only in its dimension, using BufferUploader's draw
 * count, and that model faces keep their own UVs.
 */
package net.ap.lotm.particle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.BufferUploader;

import net.ap.lotm.LotmTestBase;
import net.ap.lotm.particle.custom.CubeParticle;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ModelParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.ap.lotm.pathway.blackemperor.particle.MatterShearParticle;
import net.ap.lotm.pathway.sun.particles.BardParticle;
import net.ap.lotm.pathway.whitetower.particles.FireCubeExplosionParticleEmitter;
import net.ap.lotm.pathway.whitetower.particles.FireCubeParticleEmitter;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ParticleTest extends LotmTestBase {
    /** Particles other tests left on the client would be counted too. */
    @BeforeEach
    void clearClientParticles() {
        LotmParticle.LOTM_PARTICLES.clear();
        ParticleEmitter.PARTICLE_EMITTERS.clear();
    }

    @Test
    void windBladeParticlesReachTheClientAreDrawnAndExpire() {
        run("/pathway add lotm:white_tower 5");
        keys("VVCC");
        // The cast adds the blade particle and its emitter on the client straight away, before any
        // tick.
        LotmParticle blade = LotmParticle.LOTM_PARTICLES.stream().filter(p -> p instanceof MatterShearParticle).findFirst().orElseThrow();
        assertTrue(ParticleEmitter.PARTICLE_EMITTERS.stream().anyMatch(e -> e instanceof FireCubeParticleEmitter));
        // Ticks alternate with drawn frames four times, so particles are both updated and drawn.
        for (int i = 0; i < 4; i++) {
            run("tick 1");
            game.screen();
        }
        // A positive delta time shows the blade was drawn with time passing.
        assertTrue(blade.getDeltaTime() > 0);
        assertTrue(bardParticles() > 0);

        // Sixty ticks expire every particle, and the emitters are removed with them.
        run("tick 60");
        assertTrue(LotmParticle.LOTM_PARTICLES.isEmpty());
        assertTrue(ParticleEmitter.PARTICLE_EMITTERS.isEmpty());
    }

    @Test
    void emittersKeepTheirPaceHoweverManyFramesAreDrawn() {
        run("/pathway add lotm:white_tower 5");
        // A burst emitter emits once every two ticks, not once a frame.
        keys("VVCC");
        // Six ticks with three frames each make 18 frames. Emitting every two ticks gives 3
        // particles, not 18.
        for (int i = 0; i < 6; i++) {
            run("tick 1");
            for (int frame = 0; frame < 3; frame++) game.screen();
        }
        assertEquals(3, bardParticles());

        // An instant emitter emits its 50 particles on the first frame, then leaves.
        run("tick 60");
        player().setYRot(-90);
        // The zombie ahead serves as the target for VVVC.
        game.summon("minecraft:zombie").moveTo(player().position().add(3, 0, 0));
        run("tick 1");
        keys("VVVC");
        assertTrue(ParticleEmitter.PARTICLE_EMITTERS.stream().anyMatch(e -> e instanceof FireCubeExplosionParticleEmitter));
        game.screen();
        game.screen();
        // All 50 particles are emitted on the first frame. The second frame adds none.
        assertEquals(50, bardParticles());
        assertTrue(ParticleEmitter.PARTICLE_EMITTERS.stream().noneMatch(e -> e instanceof FireCubeExplosionParticleEmitter));
    }

    @Test
    void aCubeIsDrawnOnlyInItsOwnDimension() {
        // The draw count of a frame with no cube is taken as the baseline.
        int empty = drawsInOneFrame();
        // The player is in the overworld, so a nether cube adds no draw.
        new CubeParticle(player().position(), 20, new CompoundTag(), "minecraft:the_nether");
        assertEquals(empty, drawsInOneFrame());
        new CubeParticle(player().position(), 20, new CompoundTag(), "minecraft:overworld");
        assertEquals(empty + 1, drawsInOneFrame());
    }

    @Test
    void modelFacesTakeTheirOwnSidesUvs() {
        // North and south have different UVs, so mixing them up would show in the baked quads.
        String faces = "{\"from\": [0, 0, 0], \"to\": [16, 16, 16], \"faces\": {\"north\": {\"uv\": [0, 0, 4, 4]},"
                + " \"south\": {\"uv\": [8, 8, 16, 16]}, \"east\": {\"uv\": [0, 0, 1, 1]}, \"west\": {\"uv\": [0, 0, 1, 1]},"
                + " \"up\": {\"uv\": [0, 0, 1, 1]}, \"down\": {\"uv\": [0, 0, 1, 1]}}}";
        ModelParticle.Element element = ModelParticle.parseElement(JsonParser.parseString(faces).getAsJsonObject());
        for (ModelParticle.BakedQuad quad : ModelParticle.bakeElement(new ModelParticle.Model(), element)) {
            // North is the -z side of the box, south the +z side.
            if (quad.pos[0].z == quad.pos[2].z)
                assertEquals(quad.pos[0].z == 0 ? Direction.NORTH : Direction.SOUTH, quad.face.direction);
        }
    }

    private static int drawsInOneFrame() {
        // The difference in BufferUploader's draw count is the number of draws in one frame.
        int before = BufferUploader.getDrawCount();
        game.screen();
        return BufferUploader.getDrawCount() - before;
    }

    private static long bardParticles() {
        return LotmParticle.LOTM_PARTICLES.stream().filter(p -> p instanceof BardParticle).count();
    }
}
