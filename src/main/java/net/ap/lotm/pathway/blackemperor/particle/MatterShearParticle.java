/*
 * Draws a flat, tinted square texture that follows and turns with an entity whose id is stored in
 * the particle's data. The constructor fixes a 2.5 by 2.5 size, turns off billboarding and gives
 * every tint slot one colour. Each render call looks the entity up on the client level, removes
 * the particle once that id no longer resolves, and then orients the quad around the entity.
 */
package net.ap.lotm.pathway.blackemperor.particle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Arrays;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.SquareParticle;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class MatterShearParticle extends SquareParticle {

    private static final ResourceLocation TEXTURE = LotmHelper.id("textures/pathway/black_emperor/matter_shear.png");

    public MatterShearParticle(Vec3 pos, float lifetime, CompoundTag tag, String dimension) {
        super(pos, lifetime, tag, dimension);
        this.size = new Vec2(2.5f, 2.5f);
        this.billboard = false;
        // Reads the "color" int from the data, falling back to 0x80202020, and writes that one
        // value into every tint slot.
        Arrays.fill(tints, LotmParticle.DataBuilder.getIntOrDefault(data, "color", 0x80202020));
    }

    @Override
    protected void render(PoseStack pose, Camera camera) {
        // With no "entity" int there is nothing to follow, so render returns before applying any
        // transform.
        if(!data.contains("entity", Tag.TAG_INT)) return;
        if(Minecraft.getInstance().level == null) return;
        Entity target = Minecraft.getInstance().level.getEntity(data.getInt("entity"));
        if(target == null) {
            // When the id no longer resolves to an entity, the particle is removed from the shared
            // particle list so it is no longer drawn.
            LOTM_PARTICLES.remove(this);
            return;
        }
        // Shifts by half of the 2.5 size on both axes, so the quad is centred on the origin
        // instead of hanging off one corner.
        pose.translate(-1.25, -1.25, 0);

        followEntity(0,0,0);

        // The 90 degree turn about X lays the quad flat before it is rotated to match the entity.
        pose.mulPose(Axis.XP.rotationDegrees(90));
        rotateWithEntityXZ(pose);
    }

    @Override
    public ResourceLocation getTexture() {
        return TEXTURE;
    }
}
