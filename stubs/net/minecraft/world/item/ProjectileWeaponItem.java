// Stand-in for Minecraft's ProjectileWeaponItem: only what the mod calls (a type).
package net.minecraft.world.item;

public class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(Properties properties) {
        super(properties);
    }
}
