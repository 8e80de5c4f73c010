/*
 * Renders any entity with the base EntityRenderer, which draws no model of its own. It returns one
 * fixed texture location for every entity given to it.
 */
package net.ap.lotm.entity.renderer;

import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class TestGeckoRenderer extends EntityRenderer<Entity> {
    private static final ResourceLocation TEXTURE = LotmHelper.id("textures/entity/test_gecko.png");

    public TestGeckoRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(Entity entity) {
        return TEXTURE;
    }
}
