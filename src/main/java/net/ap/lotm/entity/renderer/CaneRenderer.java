/*
 * Renders the cane entity with the base EntityRenderer, which draws no model of its own. It
 * returns the same fixed texture location for every cane entity.
 */
package net.ap.lotm.entity.renderer;

import net.ap.lotm.entity.CaneEntity;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class CaneRenderer extends EntityRenderer<CaneEntity> {
    private static final ResourceLocation TEXTURE = LotmHelper.id("textures/entity/cane.png");

    public CaneRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(CaneEntity entity) {
        return TEXTURE;
    }
}
