/*
 * Renders a cube particle for Jurisdiction. The particle hides faces 4 and 5, gives all six faces
 * one tint and turns off culling. Its size is read per axis from the particle data. On each render
 * it calls followEntityY(-1) instead of the parent render.
 */
package net.ap.lotm.pathway.justiciar.particle;

import com.mojang.blaze3d.vertex.PoseStack;

import net.ap.lotm.particle.custom.CubeParticle;
import net.ap.lotm.particle.custom.LotmParticle;
import net.minecraft.client.Camera;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

public class JurisdictionParticle extends CubeParticle {
	
	public JurisdictionParticle(Vec3 pos, float lifetime, CompoundTag data, String dimension) {
		super(pos, lifetime, data, dimension);
		super.hiddenFaces[4] = true;
		super.hiddenFaces[5] = true;
		for(int i = 0; i < 6; i++) {
			super.tints[i] = 0x80FFDD00;
		}
		super.noCull = true;
		
		// Each axis falls back to 1 when its key is absent, so data holding only size_x of 200
		// gives a 200×1×1 box.
		float sizeX = LotmParticle.DataBuilder.getFloatOrDefault(super.data, "size_x", 1f);
		float sizeY = LotmParticle.DataBuilder.getFloatOrDefault(super.data, "size_y", 1f);
		float sizeZ = LotmParticle.DataBuilder.getFloatOrDefault(super.data, "size_z", 1f);
		super.size = new Vec3(sizeX, sizeY, sizeZ);
	}
	
	@Override
	protected void render(PoseStack poseStack, Camera camera) {
		// super.render is not called; the only step is followEntityY with offset -1.
		followEntityY(-1);
	}
}
