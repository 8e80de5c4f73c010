// Stand-in for Minecraft's Gui: the heart types of the health bar.
package net.minecraft.client.gui;

import net.minecraft.resources.ResourceLocation;

/**
 * Only the HeartType enum is kept here, whereas Minecraft's Gui also draws the whole HUD.
 */
public class Gui {
    public enum HeartType {
        CONTAINER("container"),
        NORMAL("full"),
        POISONED("poisoned"),
        WITHERED("withered"),
        ABSORBING("absorbing"),
        FROZEN("frozen");

        private final ResourceLocation full;
        private final ResourceLocation fullBlinking;
        private final ResourceLocation half;
        private final ResourceLocation halfBlinking;
        private final ResourceLocation hardcoreFull;
        private final ResourceLocation hardcoreFullBlinking;
        private final ResourceLocation hardcoreHalf;
        private final ResourceLocation hardcoreHalfBlinking;

        HeartType(String name) {
            this(sprite(name), sprite(name + "_blinking"), sprite(name.replace("full", "") + "half"),
                    sprite(name.replace("full", "") + "half_blinking"), sprite("hardcore_" + name),
                    sprite("hardcore_" + name + "_blinking"), sprite("hardcore_" + name.replace("full", "") + "half"),
                    sprite("hardcore_" + name.replace("full", "") + "half_blinking"));
        }

        /** The sprites of the full, blinking, half and half blinking heart, then the same four in hardcore. */
        HeartType(ResourceLocation full, ResourceLocation fullBlinking, ResourceLocation half, ResourceLocation halfBlinking,
                  ResourceLocation hardcoreFull, ResourceLocation hardcoreFullBlinking, ResourceLocation hardcoreHalf,
                  ResourceLocation hardcoreHalfBlinking) {
            this.full = full;
            this.fullBlinking = fullBlinking;
            this.half = half;
            this.halfBlinking = halfBlinking;
            this.hardcoreFull = hardcoreFull;
            this.hardcoreFullBlinking = hardcoreFullBlinking;
            this.hardcoreHalf = hardcoreHalf;
            this.hardcoreHalfBlinking = hardcoreHalfBlinking;
        }

        private static ResourceLocation sprite(String name) {
            return ResourceLocation.withDefaultNamespace("hud/heart/" + name);
        }

        public ResourceLocation getSprite(boolean hardcore, boolean halfHeart, boolean blinking) {
            if (hardcore) {
                if (halfHeart) return blinking ? hardcoreHalfBlinking : hardcoreHalf;
                return blinking ? hardcoreFullBlinking : hardcoreFull;
            }
            if (halfHeart) return blinking ? halfBlinking : half;
            return blinking ? fullBlinking : full;
        }
    }
}
