// Stand-in for Minecraft's DimensionType: only what the mod and the host use.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasSkyLight, float ambientLight) {
    public static final DimensionType OVERWORLD = new DimensionType(true, 0.0F);
    public static final DimensionType NETHER = new DimensionType(false, 0.1F);
    public static final DimensionType END = new DimensionType(false, 0.0F);
}
