/*
 * Model particle that loads the model at models/pathway/fool/dove.json through LotmHelper.id.
 * Position, lifetime, data and dimension go unchanged to ModelParticle.
 */
package net.ap.lotm.pathway.fool.particles;

import net.ap.lotm.particle.custom.ModelParticle;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

public class DoveParticle extends ModelParticle {
    public DoveParticle(Vec3 pos, float maxLifetime, CompoundTag data, String dimensionId) {
        super(pos, maxLifetime, data, dimensionId);
        loadModel(LotmHelper.id("models/pathway/fool/dove.json"));
    }
}
