/*
 * Draws the Corrosive Claw slash on the client as a single burst of particles. The constructor
 * marks the emitter INSTANT. emit reads the caster's entity id from the tag, finds that entity in
 * the client level and takes a horizontal right-hand vector from its look direction. It then
 * spawns a 3×3 grid of cube particles that slants across the caster's view.
 */
package net.ap.lotm.pathway.moon.particle;

import net.ap.lotm.particle.custom.CubeParticle;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class AbyssClawEmitter extends ParticleEmitter {
    public AbyssClawEmitter(Vec3 pos, float lifetime, CompoundTag tag, String dimension) {
        super(pos, lifetime, tag, dimension);
        this.type = EmitType.INSTANT;
    }

    @Override
    public void emit() {
        // Without the caster id there is no facing to align to.
        if(!data.contains("entity", Tag.TAG_INT)) return;
        // With no client level loaded there is nothing to look the caster up in.
        if(Minecraft.getInstance().level == null) return;

        Entity entity = Minecraft.getInstance().level.getEntity(data.getInt("entity"));
        if(entity == null) return;

        // Right vector is look × up. Looking along +Z, (0,0,1) × (0,1,0) gives (-1,0,0). Its y is
        // always 0, so the grid stays level sideways.
        Vec3 right = entity.getLookAngle().normalize().cross(new Vec3(0,1,0)).normalize();

        int color = LotmParticle.DataBuilder.getIntOrDefault(data, "color", 0xFFFFF000);
        int outlineColor = LotmParticle.DataBuilder.getIntOrDefault(data, "outline_color", 0xFFFFFFEE);

        for(int i = -1; i < 2; i++) {
            for(int j = 0; j < 3; j++) {
                // multiply(-1,0,-1) negates the level right vector, shifting the start one block
                // left. Row i sets height (+0.8, 0, -0.8) and adds i*0.4 sideways. For the top row
                // (i=-1), j gives offsets -1.4, -0.6 and 0.2; the bottom row gives -0.6, 0.2 and
                // 1.0. This makes slanted claw lines.
                Vec3 spawnPos = pos.add(right.multiply(-1, 0, -1))
                        .add(right.scale(j * 0.8 + i * 0.4))
                        .add(new Vec3(0, -i * 0.8, 0));

                // Each cube lives 20 ticks, with zero xo and zo and colours taken from the tag or
                // the defaults above.
                CubeParticle.createInstanceClient(this.getLevel(), "bard", spawnPos, 20,
                        LotmParticle.DataBuilder.builder()
                                .includeDouble("xo", 0)
                                .includeDouble("zo", 0)
                                .includeInt("color", color)
                                .includeInt("outline_color", outlineColor)
                                .build());
            }
        }
    }
}
