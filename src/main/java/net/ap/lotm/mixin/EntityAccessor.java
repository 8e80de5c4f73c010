/*
 * Mixin accessor whose generated setter replaces an entity's random field; @Mutable allows writing
 * it even if final.
 */
package net.ap.lotm.mixin;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Entity.class)
public interface EntityAccessor {
    @Accessor("random")
    @Mutable
    void setRandom(RandomSource random);
}
