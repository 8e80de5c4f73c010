// Stand-in for Minecraft's DamageTypeTags: only what the mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    /**
     * Members are fixed in code here, whereas vanilla fills tag contents from data packs.
     */
    public static final TagKey<DamageType> IS_PROJECTILE = TagKey.vanilla(Registries.DAMAGE_TYPE, "is_projectile",
            "arrow", "trident", "mob_projectile", "unattributed_fireball", "fireball", "wither_skull", "thrown", "wind_charge");
    public static final TagKey<DamageType> IS_PLAYER_ATTACK = TagKey.vanilla(Registries.DAMAGE_TYPE, "is_player_attack",
            "player_attack");

    private DamageTypeTags() {
    }
}
