/*
 * Emits "bard" particles behind the client-level entity whose id is stored as an int under
 * "entity" in the emitter data, at random heights along its body. Each emit spawns "count"
 * particles (default 3) with the configured colors and zero offsets, as a burst with spawn
 * interval 1.
 */
package net.ap.lotm.pathway.door.particles.emitter;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class SymbolismParticleEmitter extends ParticleEmitter {
    public SymbolismParticleEmitter(Vec3 pos, float lifetime, CompoundTag tag, String dimension) {
        super(pos, lifetime, tag, dimension);
        this.spawnInterval = 1;

        this.type = EmitType.BURST;
    }

    @Override
    public void emit() {
        // Emit does nothing without an int "entity" key, without a loaded client level, or when
        // the id no longer resolves to an entity.
        if (!data.contains("entity", Tag.TAG_INT))
            return;

        if (Minecraft.getInstance().level == null)
            return;

        Entity entity = Minecraft.getInstance().level.getEntity(data.getInt("entity"));

        int color = LotmParticle.DataBuilder.getIntOrDefault(data, "color", 0xFFFFFF00);
        int outLine = LotmParticle.DataBuilder.getIntOrDefault(data, "outline_color", 0xFFFFAA00);
        int count = LotmParticle.DataBuilder.getIntOrDefault(data, "count", 3);

        if (entity == null) {
            return;
        }

        Vec3 look = entity.getLookAngle();

        for (int i = 0; i < count; i++) {
            // Subtracting the look vector's x and z puts the particle behind the entity; with look
            // (1, 0, 0) it lands at x − 1. The y is 0 to 1.8 above the feet. This overwrites the
            // emitter's own pos.
            this.pos = new Vec3(entity.position().x - look.x, entity.position().y + (entity.getRandom().nextFloat() * 1.8),
                    entity.position().z - look.z);

            // Lifetime is 20 plus 0–9, so 20 to 29.
            LotmParticle.createInstanceClient(getLevel(), "bard", pos, 20 + entity.getRandom().nextInt(10),
                    LotmParticle.DataBuilder.builder()
                            .includeInt("color", color)
                            .includeInt("outline_color", outLine)
                            .includeDouble("xo", 0)
                            .includeDouble("zo", 0)
                            .includeDouble("yo", 0)
                            .includeBoolean("shade", false)
                            .build());
        }
    }
}
