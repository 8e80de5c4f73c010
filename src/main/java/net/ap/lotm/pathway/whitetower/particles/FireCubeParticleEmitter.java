/*
 * Spawns one "bard" particle per emit, with a spawn interval of 2, for an entity whose id is
 * stored under "entity". Each particle gets a small random offset and colours taken from the data
 * or from defaults.
 */
package net.ap.lotm.pathway.whitetower.particles;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class FireCubeParticleEmitter extends ParticleEmitter {

    public FireCubeParticleEmitter(Vec3 pos, float lifetime, CompoundTag data, String dimension) {
        super(pos, lifetime, data, dimension);

        this.spawnInterval = 2;
        this.type = EmitType.BURST;
    }

    @Override
    public void emit() {
        if(!data.contains("entity", Tag.TAG_INT)) return;

        if(Minecraft.getInstance().level == null) return;

        Entity e = Minecraft.getInstance().level.getEntity(data.getInt("entity"));

        int color = data.contains("color", Tag.TAG_INT) ? data.getInt("color") : 0xffffff00;
        int outlineColor = data.contains("outline_color", Tag.TAG_INT) ? data.getInt("outline_color") : 0xffffaa00;

        // Unlike the particle in the disc class, an entity that is not loaded just skips this
        // emission; nothing is removed.
        if(e == null) return;

        followEntity(0, 0, 0);

        // Each offset is drawn from the entity's own random source and lies in [0, 0.1), so it is
        // never negative; for example, 0.42 becomes 0.042.
        double xo = e.getRandom().nextFloat() / 10f;
        double zo = e.getRandom().nextFloat() / 10f;
        double yo = e.getRandom().nextFloat() / 10f;

        LotmParticle.createInstanceClient(getLevel(), "bard", pos, 20,
                LotmParticle.DataBuilder.builder()
                        .includeInt("color", color)
                        .includeInt("outline_color", outlineColor)
                        .includeDouble("xo", xo)
                        .includeDouble("zo", zo)
                        .includeDouble("yo", yo)
                        .includeBoolean("shade", false)
                        .build()
        );


    }
}
