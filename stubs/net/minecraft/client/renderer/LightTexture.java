// Stand-in for Minecraft's LightTexture: the brightness curve of light levels.
package net.minecraft.client.renderer;

import net.minecraft.world.level.dimension.DimensionType;

public class LightTexture {
    /** Brightness 0..1 of a light level 0..15, lifted by the dimension's ambient light. */
    public static float getBrightness(DimensionType dimensionType, int lightLevel) {
        float f = lightLevel / 15.0F;
        float curved = f / (4.0F - 3.0F * f);
        return curved + (1.0F - curved) * dimensionType.ambientLight();
    }
}
