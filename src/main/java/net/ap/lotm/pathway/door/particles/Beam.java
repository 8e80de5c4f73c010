/*
 * Renders a beam as a stretched cube particle whose colours, length and aim come from the
 * particle's NBT data. The constructor sets the starting tints and an outline wider than the beam.
 * Each render call re-reads the tints and sizes the cube to a 0.3 by 0.3 cross-section with
 * "length" along z. It then centres the cube and rotates it by "yrot", "xrot" and a slow spin.
 * getTexture picks a shaded or solid texture from the "shade" flag.
 */
package net.ap.lotm.pathway.door.particles;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.ap.lotm.particle.EasingTypes;
import net.ap.lotm.particle.custom.CubeParticle;
import net.ap.lotm.particle.custom.LotmParticle;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public class Beam extends CubeParticle {
    public Beam(Vec3 pos, float lifetime, CompoundTag data, String id) {
        super(pos, lifetime, data, id);
        for (int i = 0; i < 6; i++) {
            // Uses the "color" value only when the tag holds it as an int, otherwise a fixed
            // default; all six faces get the same tint.
            tints[i] = (data.contains("color", Tag.TAG_INT) ? data.getInt("color") : 0xFFFFF000);
            outlineTints[i] = 0xFFFFFFEE;
        }
        // The outline is 1.2 times wider in x and y but no longer along z.
        outlineScale = new Vec3(1.2, 1.2, 1);
        hasOutline = true;
    }

    @Override
    protected void render(PoseStack matrixStack, Camera camera) {
        float len = LotmParticle.DataBuilder.getFloatOrDefault(data, "length", 0f);
        float xrot = LotmParticle.DataBuilder.getFloatOrDefault(data, "xrot", 0f);
        float yrot = LotmParticle.DataBuilder.getFloatOrDefault(data, "yrot", 0f);
        Minecraft.getInstance().level.getEntity(data.getInt("entity"));

        for (int i = 0; i < 6; i++) {
            // Tints are read again each frame from getData(), so colours changed in the data after
            // spawning show up, and "outline_color" can override the outline here.
            tints[i] = (getData().contains("color", Tag.TAG_INT) ? getData().getInt("color") : 0xFFFFF000);
            outlineTints[i] = (getData().contains("outline_color", Tag.TAG_INT) ? getData().getInt("outline_color") : 0xFFFFFFEE);
        }

        // Eased lifetime fraction times 360; an eased value of 0.5 gives 180, and the z spin below
        // uses a quarter of that, 45 degrees.
        float rotation = (float) EasingTypes.IN_SINE.apply(getDeltaTime() / maxLifetime) * 360;
        float multiplier = 0.3f;
        size = new Vec3(multiplier, multiplier, len);
        // size must be set before this line, because the getSize values read it to centre the cube
        // on its position.
        matrixStack.translate(-getSizeX() / 2, -getSizeY() / 2, -getSizeZ() / 2);
        matrixStack.mulPose(Axis.YP.rotationDegrees(-yrot));
        matrixStack.mulPose(Axis.XN.rotationDegrees(xrot));
        matrixStack.mulPose(Axis.ZP.rotationDegrees(rotation / 4));

    }

    public ResourceLocation getTexture() {
        // "shade" defaults to true when the key is absent.
        boolean shade = LotmParticle.DataBuilder.getBooleanOrDefault(data, "shade", true);
        if (shade) return LotmParticle.Textures.TOP_SHADE_8.getTexture();
        return LotmParticle.Textures.SOLID.getTexture();
    }
}
