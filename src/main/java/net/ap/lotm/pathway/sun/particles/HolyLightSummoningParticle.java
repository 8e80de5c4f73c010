/*
 * A cube particle drawn as a tall, spinning beam of light. The constructor paints all six cube
 * faces and their outlines once from the optional "color" and "outline_color" data. Each frame,
 * render first rotates the pose about Y and then scales it, using the fraction of the lifetime
 * already elapsed. The beam widens during the first half of its life and narrows during the
 * second, while its height stays fixed.
 */
package net.ap.lotm.pathway.sun.particles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.ap.lotm.particle.EasingTypes;
import net.ap.lotm.particle.custom.CubeParticle;
import net.ap.lotm.particle.custom.LotmParticle;
import net.minecraft.client.Camera;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.phys.Vec3;

public class HolyLightSummoningParticle extends CubeParticle {
    public HolyLightSummoningParticle(Vec3 pos, float lifetime, CompoundTag tag, String dimension) {
        super(pos, lifetime, tag, dimension);
        // Each default applies when its key is missing or is stored with a non-int tag type. The
        // same rule holds for the outline colour on the next line.
        int color = getData().contains("color", Tag.TAG_INT) ? getData().getInt("color") : 0xffffffdd;
        int outlineColor = getData().contains("outline_color", Tag.TAG_INT) ? getData().getInt("outline_color") : 0xfffff000;
        // The loop runs six times, once for each face slot. Every face gets the same fill and the
        // same outline tint.
        for (var i = 0; i < 6; i++) {
            tints[i] = color;
            outlineTints[i] = outlineColor;
        }
        outlineScale = new Vec3(1.2, 1.0, 1.2);
        this.hasOutline = LotmParticle.DataBuilder.getBooleanOrDefault(tag, "outline", true);
    }

    @Override
    protected void render(PoseStack poseStack, Camera camera) {

        // The elapsed fraction is deltaTime divided by maxLifetime, wrapped with % 1. It is eased
        // with IN_SINE and multiplied by 720, so the beam turns up to two full rotations over its
        // life.
        float rotationAmount = (float) EasingTypes.IN_SINE.apply((getDeltaTime() / maxLifetime) % 1) * 720;
        poseStack.mulPose(Axis.YP.rotationDegrees(rotationAmount));
        int multiplier = getData().contains("multiplier", Tag.TAG_INT) ? getData().getInt("multiplier") : 1;
        // At or before half of the lifetime, the width follows OUT_ELASTIC times multiplier. After
        // that, the width is multiplier minus IN_ELASTIC times multiplier, so it shrinks as the
        // eased value rises. Height is 200 when multiplier is exactly 20 and 100 otherwise. For
        // example, a missing "multiplier" gives 1 and a height of 100.
        if(getDeltaTime() <= maxLifetime / 2f) {
            float scale = (float) EasingTypes.OUT_ELASTIC.apply((getDeltaTime() / maxLifetime) % 1) * multiplier;
            poseStack.scale(scale, multiplier == 20 ? 200 : 100, scale);
        }
        else {
            float scale = (float) EasingTypes.IN_ELASTIC.apply((getDeltaTime() / maxLifetime) % 1) * multiplier;
            poseStack.scale(multiplier - scale, multiplier == 20 ? 200 : 100, multiplier - scale);
        }
    }
}
