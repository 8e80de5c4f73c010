package net.ap.lotm.pathway.sun.particles;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Random;

import net.ap.lotm.particle.EasingTypes;
import net.ap.lotm.particle.custom.CubeParticle;
import net.ap.lotm.particle.custom.LotmParticle;
import net.minecraft.client.Camera;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * Small outlined cube every emitter spawns. It drifts from pos out to the "xo", "yo", "zo" offset
 * and shrinks away over its life, which is the given lifetime plus 0 to 9 ticks.
 */
public class BardParticle extends CubeParticle {
    private static final Random RANDOM = new Random();
    private static final float SIZE = 0.2f;

    public BardParticle(Vec3 pos, float lifetime, CompoundTag tag, String dimension) {
        super(pos, lifetime, tag, dimension);
        this.maxLifetime = lifetime + RANDOM.nextInt(10);
        this.lifeTicks = (int) maxLifetime;
        int color = LotmParticle.DataBuilder.getIntOrDefault(tag, "color", 0xFFFFFF00);
        int outlineColor = LotmParticle.DataBuilder.getIntOrDefault(tag, "outline_color", 0xFFFFAA00);
        for (int i = 0; i < 6; i++) {
            tints[i] = color;
            outlineTints[i] = outlineColor;
        }
        size = new Vec3(SIZE, SIZE, SIZE);
        outlineScale = new Vec3(1.3, 1.3, 1.3);
        hasOutline = true;
    }

    @Override
    protected void render(PoseStack poseStack, Camera camera) {
        float progress = Math.min(1, getDeltaTime() / maxLifetime);
        // Missing offsets read as 0, so without them the cube stays on pos.
        double drift = EasingTypes.OUT_SINE.apply(progress);
        poseStack.translate(LotmParticle.DataBuilder.getDoubleOrDefault(data, "xo", 0) * drift,
                LotmParticle.DataBuilder.getDoubleOrDefault(data, "yo", 0) * drift,
                LotmParticle.DataBuilder.getDoubleOrDefault(data, "zo", 0) * drift);
        // Half the size back so the cube is centred on its point, then shrunk towards nothing.
        poseStack.translate(-SIZE / 2, -SIZE / 2, -SIZE / 2);
        float scale = 1 - (float) EasingTypes.IN_SINE.apply(progress);
        poseStack.scale(scale, scale, scale);
    }

    @Override
    public ResourceLocation getTexture() {
        // Shaded texture unless "shade" is explicitly false.
        boolean shade = LotmParticle.DataBuilder.getBooleanOrDefault(data, "shade", true);
        if (shade) return LotmParticle.Textures.TOP_SHADE_8.getTexture();
        return LotmParticle.Textures.SOLID.getTexture();
    }
}
