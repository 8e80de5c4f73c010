// Stand-in for Minecraft's Tier: only what the mod and the host use.
package net.minecraft.world.item;

public interface Tier {
    int getUses();

    float getSpeed();

    float getAttackDamageBonus();
}
