package net.ap.lotm.pathway.sun.particles.emitter;

import java.util.Random;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

/**
 * This is an INSTANT emitter. It spawns a short burst of "bard" cubes that drift out from pos to
 * random points within one block, in "color" and "outline_color" or the yellow defaults.
 */
public class BardParticleEmitter extends ParticleEmitter {
    public BardParticleEmitter(Vec3 pos, float lifetime, CompoundTag data, String id) {
        super(pos, lifetime, data, id);

        this.type = EmitType.INSTANT;
    }

    @Override
    public void emit() {
        var random = new Random();

        if(Minecraft.getInstance().level == null) return;

        int color = LotmParticle.DataBuilder.getIntOrDefault(data, "color", 0xffffff00);
        int outLine = LotmParticle.DataBuilder.getIntOrDefault(data, "outline_color", 0xffffaa00);

        for(int i = 0; i < 16; i++) {
            double theta = random.nextDouble() * Math.PI * 2;
            double phi = Math.acos(2 * random.nextFloat() - 1);
            float r = 0.3f + random.nextFloat() * 0.7f;

            LotmParticle.createInstanceClient(getLevel(), "bard", pos, 20,
                    LotmParticle.DataBuilder.builder()
                            .includeInt("color", color)
                            .includeInt("outline_color", outLine)
                            .includeDouble("xo", r * Math.sin(phi) * Math.cos(theta))
                            .includeDouble("zo", r * Math.sin(phi) * Math.sin(theta))
                            .includeDouble("yo", r * Math.cos(phi))
                            .build()
            );
        }
    }
}
