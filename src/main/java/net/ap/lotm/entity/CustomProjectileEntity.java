/*
 * A throwable projectile whose behaviour is set through chained setters. Each setter returns this,
 * so a caller can configure one in a single expression. On every tick it records its start point,
 * runs an optional server command, can steer along the owner's look, expires after its lifetime,
 * and can turn back toward the start once far enough away. Entity hits apply damage, the impact
 * action, effects, fire and spells and then use up a pierce. Block hits run the spells and then
 * bounce, turn back or discard. The full configuration is written as NBT, and that same NBT
 * travels in the spawn packet, so the client copy matches the server's.
 */
package net.ap.lotm.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.ap.lotm.pathway.Pathway;
import net.ap.lotm.pathway.whitetower.spell.SpellExecutionData;
import net.ap.lotm.pathway.whitetower.spell.SpellHandler;
import net.ap.lotm.util.ProjectileImpact;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.IEntityWithComplexSpawn;

public class CustomProjectileEntity extends ThrowableProjectile implements IEntityWithComplexSpawn {
    /**
     * Measured in ticks; 0 or less turns off expiry.
     */
    private int lifetime = 60;
    private float gravity = 0;
    private float damage = 0;
    private int fireTicks = 0;
    /**
     * The number of extra entities passed through before the projectile is discarded.
     */
    private int entityPierce = 0;
    private List<MobEffectInstance> onHitMobEffects = new ArrayList<>();
    /**
     * Kept as a string id because it is saved and parsed only at the first damaging hit.
     */
    public String damageType = "minecraft:mob_attack";
    /**
     * Built lazily from damageType and never saved, so a reloaded projectile rebuilds it on its
     * next hit.
     */
    public DamageSource damageSource;
    /**
     * Run every server tick from the projectile's own command source at permission level 2 with
     * output suppressed.
     */
    public String tickCommand = "";
    private ResourceLocation impactId = null;
    private boolean followCursor = false;
    private float followCursorSpeed = 1f;
    /**
     * 0 keeps the entity type's default hitbox.
     */
    private float size = 0f;
    private int bounces = 0;
    /**
     * The start point that the return trip heads back to and measures distance from.
     */
    private Vec3 shotPos;

    /**
     * shouldReturn arms the turn-back; once it fires, returning takes over until the projectile
     * reaches its start.
     */
    private boolean shouldReturn = false;
    private boolean returning = false;
    private int returnDistance = 15;
    private String spells = "";
    private String id = "";

    public CustomProjectileEntity(EntityType<? extends ThrowableProjectile> entityType, Level level) {
        super(entityType, level);
    }

    public String getProjectileId() {
        return id;
    }

    public CustomProjectileEntity setLifetime(int lifetime) {
        this.lifetime = lifetime;
        return this;
    }

    public CustomProjectileEntity setGravity(float gravity) {
        this.gravity = gravity;
        return this;
    }

    public CustomProjectileEntity setDamage(float damage) {
        this.damage = damage;
        return this;
    }

    public CustomProjectileEntity setFireTicks(int fireTicks) {
        this.fireTicks = fireTicks;
        return this;
    }

    public CustomProjectileEntity setEntityPierce(int pierce) {
        this.entityPierce = pierce;
        return this;
    }

    public CustomProjectileEntity addOnHitMobEffect(MobEffectInstance effectInstance) {
        onHitMobEffects.add(effectInstance);
        return this;
    }

    public CustomProjectileEntity setDamageType(ResourceKey<DamageType> damageType) {
        this.damageType = damageType.location().toString();
        return this;
    }

    public CustomProjectileEntity setImpactAction(Pathway pathway, String id) {
        // The namespace is the path of the pathway's id and the path is the given id; this must
        // match a key registered in ProjectileImpact for the action to run.
        this.impactId = ResourceLocation.fromNamespaceAndPath(pathway.id.getPath(), id);
        return this;
    }

    public CustomProjectileEntity followCursor() {
        this.followCursor = true;
        return this;
    }

    public CustomProjectileEntity followCursor(float speed) {
        this.followCursor = true;
        this.followCursorSpeed = speed;
        return this;
    }

    public CustomProjectileEntity setSize(float size) {
        this.size = size;
        return this;
    }

    public CustomProjectileEntity setBounces(int bounces) {
        this.bounces = bounces;
        return this;
    }

    public CustomProjectileEntity setSpells(String spells) {
        this.spells = spells;
        return this;
    }

    public CustomProjectileEntity setReturn(boolean state, int distance) {
        this.shouldReturn = state;
        this.returnDistance = distance;
        return this;
    }

    public CustomProjectileEntity setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public void tick() {
        super.tick();
        // super.tick has already moved the projectile, so the start is its position after the
        // first step. A value restored from save data is kept.
        if (shotPos == null)
            shotPos = this.position();

        Entity owner = this.getOwner();

        if (!level().isClientSide && tickCommand != null && !tickCommand.isBlank()) {
            level().getServer().getCommands().performPrefixedCommand(this.createCommandSourceStack().withPermission(2).withSuppressedOutput(), tickCommand);
        }

        if (this.followCursor && owner != null) {
            // This replaces whatever motion super.tick left, including gravity's pull, with the
            // look direction times the speed. A speed of 1 moves one block per tick.
            this.setDeltaMovement(owner.getLookAngle().scale(followCursorSpeed));
        }

        // Checked only on the server; with the default 60 the projectile is discarded on tick 60.
        if (lifetime > 0 && this.tickCount >= lifetime && !level().isClientSide) {
            this.discard();
        }

        // Squared distances avoid a square root: a returnDistance of 15 compares against 225. The
        // new velocity points at the start and keeps the current speed, and the spells fire once
        // at the turning point.
        if (shouldReturn && this.shotPos.distanceToSqr(this.position()) >= (this.returnDistance * this.returnDistance)) {
            this.setDeltaMovement(this.shotPos.subtract(this.position()).normalize().scale(this.getDeltaMovement().length()));
            this.shouldReturn = false;
            this.returning = true;

            if (this.getOwner() instanceof LivingEntity e) {
                SpellExecutionData spellData = new SpellExecutionData(e);
                spellData.pos = this.position();
                SpellHandler.executeSpell(this.spells, e, spellData);
            }
        }

        // The projectile arrives when its start is no farther than its next step, so it cannot
        // step past it. The spells fire again at the arrival point.
        if (this.returning && this.shotPos.distanceToSqr(this.position()) <= this.getDeltaMovement().lengthSqr() && !level().isClientSide) {
            this.discard();

            if (this.getOwner() instanceof LivingEntity e) {
                SpellExecutionData spellData = new SpellExecutionData(e);
                spellData.pos = this.position();
                SpellHandler.executeSpell(this.spells, e, spellData);
            }
        }
    }

    /**
     * Server only. Hitting the owner does nothing and costs no pierce. The steps run in order:
     * damage, impact action, effects, fire, spells, and then the pierce count.
     */
    protected void onHitEntity(EntityHitResult result) {
        if (level().isClientSide) return;

        Entity entity = result.getEntity();

        if (entity == this.getOwner()) return;

        if (damage > 0) {
            // getOrThrow fails when damageType names an unregistered damage type.
            if (this.damageSource == null)
                this.damageSource = new DamageSource(
                        this.level().registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(
                                ResourceKey.create(
                                        Registries.DAMAGE_TYPE,
                                        ResourceLocation.parse(this.damageType)
                                )), this.getOwner());

            entity.hurt(this.damageSource, damage);
        }
        if (impactId != null && ProjectileImpact.containsImpactEffect(impactId)) {
            ProjectileImpact.getImpactEffect(impactId).accept(this, result);
        }

        if (entity instanceof LivingEntity livingEntity && !this.onHitMobEffects.isEmpty()) {
            for (MobEffectInstance instance : this.onHitMobEffects) {
                livingEntity.addEffect(instance);
            }
        }

        // A longer burn the target already has is kept, so the default of 0 puts out no fire.
        entity.setRemainingFireTicks(Math.max(entity.getRemainingFireTicks(), this.fireTicks));

        // The spells run once for each entity hit, centred on the projectile's current position.
        if (this.getOwner() instanceof LivingEntity e) {
            SpellExecutionData spellData = new SpellExecutionData(e);
            spellData.pos = this.position();
            SpellHandler.executeSpell(this.spells, e, spellData);
        }

        // With entityPierce 2 the projectile damages three entities and is discarded on the third.
        if (this.entityPierce > 0) {
            this.entityPierce--;
        } else {
            this.discard();
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);

        // Block hits also run the spells before any bounce or return, so each bounce fires them
        // again.
        if (level().isClientSide) return;

        Vec3 motion = this.getDeltaMovement();

        if (this.getOwner() instanceof LivingEntity e) {
            SpellExecutionData spellData = new SpellExecutionData(e);
            spellData.pos = this.position();
            SpellHandler.executeSpell(this.spells, e, spellData);
        }

        // Bouncing flips the velocity component along the struck face's axis. Motion (0.5, -0.3,
        // 0.2) hitting a top face becomes (0.5, 0.3, 0.2).
        if (this.bounces > 0) {
            switch (result.getDirection()) {
                case UP, DOWN -> this.setDeltaMovement(motion.x, -motion.y, motion.z);
                case NORTH, SOUTH -> this.setDeltaMovement(motion.x, motion.y, -motion.z);
                case EAST, WEST -> this.setDeltaMovement(-motion.x, motion.y, motion.z);
            }

            this.bounces--;

            return;
        }

        // Bounces are used up before the return is tried, so an armed projectile turns back at its
        // first block after its last bounce instead of being discarded. This path does not run the
        // spells a second time.
        if (this.shouldReturn && this.shotPos != null) {
            this.setDeltaMovement(this.shotPos.subtract(this.position()).normalize().scale(this.getDeltaMovement().length()));
            this.shouldReturn = false;
            this.returning = true;

            return;
        }

        this.discard();
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        // A positive size gives a box whose width and height both equal size.
        return size > 0f ? EntityDimensions.scalable(size, size) : super.getDimensions(pose);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);

        compound.putInt("lifetime", this.lifetime);
        compound.putFloat("gravity", this.gravity);
        compound.putFloat("damage", this.damage);
        compound.putFloat("fire_ticks", this.fireTicks);
        compound.putInt("entity_pierce", this.entityPierce);
        compound.putBoolean("follow_cursor", this.followCursor);
        compound.putFloat("follow_cursor_speed", this.followCursorSpeed);
        compound.putFloat("size", this.size);
        compound.putInt("bounces", this.bounces);

        if (this.shotPos != null) {
            compound.putDouble("shot_x", shotPos.x);
            compound.putDouble("shot_y", shotPos.y);
            compound.putDouble("shot_z", shotPos.z);
        }

        compound.putBoolean("should_return", this.shouldReturn);
        compound.putBoolean("returning", this.returning);
        compound.putInt("return_distance", this.returnDistance);

        // The list is written only when non-empty; reading then leaves the existing list in place.
        if (!this.onHitMobEffects.isEmpty()) {
            ListTag tag = new ListTag();

            for (MobEffectInstance instance : this.onHitMobEffects) {
                CompoundTag effectTag = new CompoundTag();

                // registry id, so it can be looked up again when reading
                effectTag.putString("id", instance.getEffect().unwrapKey()
                        .map(key -> key.location().toString())
                        .orElse(instance.getDescriptionId()));
                effectTag.putInt("amplifier", instance.getAmplifier());
                // Only the effect id, amplifier and duration are stored, so any other instance
                // settings are lost on save.
                effectTag.putInt("duration", instance.getDuration());

                tag.add(effectTag);
            }

            compound.put("on_hit_mob_effects", tag);
        }

        compound.putString("tick_command", this.tickCommand);
        compound.putString("spells", this.spells);
        compound.putString("id", this.id);

        compound.putString("damage_type", this.damageType);
        if (this.impactId != null) {
            compound.putString("impact_id", this.impactId.toString());
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);

        // Each field is read only when its key exists with a suitable tag type, so missing keys
        // keep the field defaults. Numeric fields accept any numeric tag.
        if (compound.contains("lifetime", Tag.TAG_ANY_NUMERIC)) {
            this.lifetime = compound.getInt("lifetime");
        }

        if (compound.contains("gravity", Tag.TAG_ANY_NUMERIC)) {
            this.gravity = compound.getFloat("gravity");
        }

        if (compound.contains("damage", Tag.TAG_ANY_NUMERIC)) {
            this.damage = compound.getFloat("damage");
        }

        if (compound.contains("fire_ticks", Tag.TAG_ANY_NUMERIC)) {
            this.fireTicks = compound.getInt("fire_ticks");
        }

        if (compound.contains("entity_pierce", Tag.TAG_ANY_NUMERIC)) {
            this.entityPierce = compound.getInt("entity_pierce");
        }

        if (compound.contains("follow_cursor", Tag.TAG_BYTE)) {
            this.followCursor = compound.getBoolean("follow_cursor");
        }

        if (compound.contains("follow_cursor_speed", Tag.TAG_FLOAT)) {
            this.followCursorSpeed = compound.getFloat("follow_cursor_speed");
        }

        if (compound.contains("size", Tag.TAG_FLOAT)) {
            this.size = compound.getFloat("size");
        }

        if (compound.contains("bounces", Tag.TAG_INT)) {
            this.bounces = compound.getInt("bounces");
        }

        if (compound.contains("shot_x", Tag.TAG_DOUBLE) && compound.contains("shot_y", Tag.TAG_DOUBLE) && compound.contains("shot_z", Tag.TAG_DOUBLE)) {
            this.shotPos = new Vec3(
                    compound.getDouble("shot_x"),
                    compound.getDouble("shot_y"),
                    compound.getDouble("shot_z")
            );
        }

        if (compound.contains("should_return", Tag.TAG_BYTE)) {
            this.shouldReturn = compound.getBoolean("should_return");
        }

        if (compound.contains("returning", Tag.TAG_BYTE)) {
            this.returning = compound.getBoolean("returning");
        }

        if (compound.contains("return_distance", Tag.TAG_INT)) {
            this.returnDistance = compound.getInt("return_distance");
        }

        if (compound.contains("on_hit_mob_effects", Tag.TAG_LIST)) {
            ListTag tag = compound.getList("on_hit_mob_effects", Tag.TAG_COMPOUND);

            // Cleared first so that reading the same data twice does not duplicate effects.
            onHitMobEffects.clear();

            for (int i = 0; i < tag.size(); i++) {
                CompoundTag effectTag = tag.getCompound(i);

                Optional<Holder.Reference<MobEffect>> mobEffect = BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse(effectTag.getString("id")));
                // An id that is missing from the effect registry falls back to glowing, keeping
                // the stored duration and amplifier.
                Holder<MobEffect> effect = MobEffects.GLOWING;

                if (mobEffect.isPresent()) {
                    effect = mobEffect.get();
                }

                MobEffectInstance effectInstance = new MobEffectInstance(effect, effectTag.getInt("duration"), effectTag.getInt("amplifier"));

                this.onHitMobEffects.add(effectInstance);
            }
        }

        if (compound.contains("tick_command", Tag.TAG_STRING)) {
            this.tickCommand = compound.getString("tick_command");
        }

        if (compound.contains("spells", Tag.TAG_STRING)) {
            this.spells = compound.getString("spells");
        }

        if (compound.contains("id", Tag.TAG_STRING)) {
            this.id = compound.getString("id");
        }

        if (compound.contains("damage_type", Tag.TAG_STRING)) {
            this.damageType = compound.getString("damage_type");
        }

        if (compound.contains("impact_id", Tag.TAG_STRING)) {
            this.impactId = ResourceLocation.parse(compound.getString("impact_id"));
        }
    }

    @Override
    protected double getDefaultGravity() {
        return this.gravity;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {

    }

    @Override
    public void writeSpawnData(RegistryFriendlyByteBuf buf) {
        // The spawn packet reuses the save format, so any field added to the save and read methods
        // also reaches the client.
        CompoundTag tag = new CompoundTag();

        this.addAdditionalSaveData(tag);

        buf.writeNbt(tag);
    }

    @Override
    public void readSpawnData(RegistryFriendlyByteBuf buf) {
        // An empty tag in the buffer throws here rather than leaving the client copy with
        // defaults.
        this.readAdditionalSaveData(Objects.requireNonNull(buf.readNbt()));
    }
}
