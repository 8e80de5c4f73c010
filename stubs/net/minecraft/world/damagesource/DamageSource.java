// Stand-in for Minecraft's DamageSource: only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable
    private final Entity causingEntity;
    @Nullable
    private final Entity directEntity;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    /** The entity responsible (the shooter for a projectile). */
    @Nullable
    public Entity getEntity() {
        return causingEntity;
    }

    @Nullable
    public Entity getDirectEntity() {
        return directEntity;
    }

    public boolean isDirect() {
        return causingEntity == directEntity;
    }

    @Nullable
    public Vec3 getSourcePosition() {
        return directEntity != null ? directEntity.position() : null;
    }

    /** The item the direct attacker holds in its main hand, or null without a living attacker. */
    @Nullable
    public ItemStack getWeaponItem() {
        // Vanilla asks the direct entity itself for its weapon, so a projectile can report the
        // item that fired it; here any non-living direct entity gives null.
        return directEntity instanceof LivingEntity living ? living.getMainHandItem() : null;
    }

    public boolean is(ResourceKey<DamageType> key) {
        return type.is(key);
    }

    public boolean is(TagKey<DamageType> tag) {
        // Tests the type's id against the tag's fixed member list, so a type held without a key is
        // never in any tag; vanilla asks the holder's bound tags.
        return type.unwrapKey().map(key -> tag.contains(key.location())).orElse(false);
    }

    public Holder<DamageType> typeHolder() {
        return type;
    }

    public DamageType type() {
        return type.value();
    }

    public String getMsgId() {
        return type.value().msgId();
    }

    @Override
    public String toString() {
        return "DamageSource (" + getMsgId() + ")";
    }
}
