// Stand-in for Minecraft's FoodProperties: only what DataComponents.FOOD needs.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {
}
