// Stand-in for Minecraft's EntityRendererProvider: makes an entity type's renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /**
     * Holds only the dispatcher and font, while Minecraft's context also supplies models and item
     * renderers.
     */
    class Context {
        private final EntityRenderDispatcher entityRenderDispatcher;
        private final Font font;

        public Context(EntityRenderDispatcher entityRenderDispatcher, Font font) {
            this.entityRenderDispatcher = entityRenderDispatcher;
            this.font = font;
        }

        public EntityRenderDispatcher getEntityRenderDispatcher() {
            return entityRenderDispatcher;
        }

        public Font getFont() {
            return font;
        }
    }
}
