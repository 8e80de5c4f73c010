/*
 * Holds the key of the mod's purification damage type and builds damage sources of that type for a
 * given entity.
 */
package net.ap.lotm.register;

import net.ap.lotm.util.LotmHelper;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

public class DamageTypeRegistry {
    public static final ResourceKey<DamageType> PURIFICATION_DAMAGE = ResourceKey.create(Registries.DAMAGE_TYPE, LotmHelper.id("purification"));

    /**
     * The type is looked up in the causer's level registries, so getHolderOrThrow throws unless
     * the type is present in loaded data. The causer becomes both the direct and the causing
     * entity.
     */
    public static DamageSource purification(Entity causer) {
        return new DamageSource(
                causer.level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(PURIFICATION_DAMAGE),
                causer
        );
    }
}
