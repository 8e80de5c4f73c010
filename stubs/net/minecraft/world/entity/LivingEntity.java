// Stand-in for Minecraft's LivingEntity: only what the mod and the host call.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    /** Keyed by the effect itself, so a registry reference and a deferred holder of one effect meet. */
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final List<ItemStack> handItems = new ArrayList<>(List.of(ItemStack.EMPTY, ItemStack.EMPTY));
    private final List<ItemStack> armorItems = new ArrayList<>(List.of(ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY));
    private float health;
    protected boolean dead;
    public int hurtTime;
    public int deathTime;
    public int invulnerableTime;
    protected float lastHurt;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable
    private LivingEntity lastHurtMob;
    @Nullable
    protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;
    public boolean swinging;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    @Nullable
    private InteractionHand usedItemHand;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        // Minecraft's living set also holds armour toughness, knockback resistance, absorption,
        // gravity and more, none of which this stub reads.
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.SAFE_FALL_DISTANCE)
                .add(Attributes.SCALE)
                .add(Attributes.STEP_HEIGHT)
                .add(Attributes.JUMP_STRENGTH);
    }

    // Attributes

    public AttributeMap getAttributes() {
        return attributes;
    }

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public double getAttributeBaseValue(Holder<Attribute> attribute) {
        return attributes.getBaseValue(attribute);
    }

    public int getArmorValue() {
        return attributes.hasAttribute(Attributes.ARMOR) ? (int) Math.floor(getAttributeValue(Attributes.ARMOR)) : 0;
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        double scale = attributes == null || !attributes.hasAttribute(Attributes.SCALE) ? 1.0 : getAttributeValue(Attributes.SCALE);
        return super.getDimensions(pose).scale((float) scale);
    }

    // Health

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(getMaxHealth(), health));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0;
    }

    /** Posts LivingHealEvent; a cancelled event heals nothing, otherwise the event's amount is added. */
    public void heal(float amount) {
        LivingHealEvent event = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (event.isCanceled() || event.getAmount() <= 0) return;
        if (health > 0) setHealth(health + event.getAmount());
    }

    /**
     * Posts LivingIncomingDamageEvent (cancelled: no damage), applies the event's amount after armour and
     * resistance, keeps the attacker, knocks back, and at zero health dies.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerable() && !source.is(DamageTypes.GENERIC_KILL)) return false;
        if (level().isClientSide || isRemoved() || isDeadOrDying()) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        amount = event.getAmount();
        if (amount <= 0) return false;

        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            hurtTime = 10;
            actuallyHurt(source, amount);
        }

        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
            if (attacker instanceof Player player) {
                lastHurtByPlayer = player;
                lastHurtByPlayerTime = 100;
            }
        }
        Entity direct = source.getDirectEntity();
        if (direct != null) {
            double dx = direct.getX() - getX();
            double dz = direct.getZ() - getZ();
            if (dx * dx + dz * dz > 1.0E-4) knockback(0.4, dx, dz);
        }
        hurtMarked = true;

        if (isDeadOrDying()) die(source);
        return true;
    }

    /**
     * NeoForge's LivingDamageEvent is not posted here, and there is no absorption-heart step and
     * no wear on worn armour, unlike Minecraft.
     */
    protected void actuallyHurt(DamageSource source, float amount) {
        amount = getDamageAfterArmorAbsorb(source, amount);
        amount = getDamageAfterMagicAbsorb(source, amount);
        if (amount != 0) setHealth(getHealth() - amount);
    }

    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        // Minecraft skips armour for every type in the bypasses_armor tag rather than these four,
        // and also weighs armour toughness and enchantments; with zero toughness its formula gives
        // the same result.
        if (source.is(DamageTypes.MAGIC) || source.is(DamageTypes.WITHER) || source.is(DamageTypes.STARVE) || source.is(DamageTypes.GENERIC_KILL)) return amount;
        float armor = getArmorValue();
        float reduction = Math.min(20, Math.max(armor / 5, armor - amount / 2)) / 25;
        return amount * (1 - reduction);
    }

    protected float getDamageAfterMagicAbsorb(DamageSource source, float amount) {
        // Minecraft also applies protection enchantments at this step, which this stub ignores.
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance == null || source.is(DamageTypes.GENERIC_KILL)) return amount;
        return Math.max(0, amount * (1 - (resistance.getAmplifier() + 1) * 0.2f));
    }

    /** Pushes away from (dx, dz), the direction toward the attacker. */
    public void knockback(double strength, double dx, double dz) {
        // Minecraft first scales strength by knockback resistance and posts NeoForge's
        // LivingKnockBackEvent; this stub does neither.
        Vec3 motion = getDeltaMovement();
        Vec3 push = new Vec3(dx, 0, dz).normalize().scale(strength);
        setDeltaMovement(motion.x / 2 - push.x, onGround() ? Math.min(0.4, motion.y / 2 + strength) : motion.y, motion.z / 2 - push.z);
    }

    /** Posts LivingDeathEvent (cancelled: the entity lives on at its current health), drops loot, and removes non-players. */
    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        if (source.getEntity() instanceof LivingEntity killer) killer.setLastHurtMob(this);
        if (level() instanceof ServerLevel serverLevel) dropAllDeathLoot(serverLevel, source);
        // Minecraft keeps a killed mob through a 20-tick death animation before removing it,
        // whereas this stub removes it at once.
        if (!(this instanceof Player)) remove(RemovalReason.KILLED);
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // Minecraft also rolls the loot table and gathers drops for NeoForge's LivingDropsEvent;
        // here only the empty hook and experience run.
        dropCustomDeathLoot(level, source, lastHurtByPlayerTime > 0);
        dropExperience(source.getEntity());
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    protected void dropExperience(@Nullable Entity killer) {
        int xp = getExperienceReward();
        // Spawns one orb of the full reward, whereas Minecraft splits it across orbs, posts
        // LivingExperienceDropEvent and checks the doMobLoot rule.
        if (xp > 0 && lastHurtByPlayerTime > 0) level().addFreshEntity(new ExperienceOrb(level(), getX(), getY(), getZ(), xp));
    }

    protected int getExperienceReward() {
        return 0;
    }

    @Nullable
    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(@Nullable LivingEntity entity) {
        this.lastHurtByMob = entity;
        this.lastHurtByMobTimestamp = tickCount;
    }

    @Nullable
    public LivingEntity getLastHurtMob() {
        return lastHurtMob;
    }

    public void setLastHurtMob(Entity entity) {
        if (entity instanceof LivingEntity living) lastHurtMob = living;
    }

    // Effects

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect.value());
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect.value());
    }

    /** The live collection: removing from it removes the effect. */
    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    /**
     * Keyed by MobEffect here, while Minecraft's map is keyed by Holder<MobEffect>.
     */
    public Map<MobEffect, MobEffectInstance> getActiveEffectsMap() {
        return activeEffects;
    }

    public boolean canBeAffected(MobEffectInstance instance) {
        // Always true here, while Minecraft refuses some effects for some entity types.
        return true;
    }

    public boolean addEffect(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    /** Posts MobEffectEvent.Added; a new effect starts, an existing one takes the stronger or longer values. */
    public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
        if (!canBeAffected(instance)) return false;
        MobEffect effect = instance.getEffect().value();
        MobEffectInstance old = activeEffects.get(effect);
        NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance, source));
        if (old == null) {
            activeEffects.put(effect, instance);
            onEffectAdded(instance);
            return true;
        }
        if (old.update(instance)) {
            effect.removeAttributeModifiers(attributes);
            effect.addAttributeModifiers(attributes, old.getAmplifier());
            return true;
        }
        return false;
    }

    protected void onEffectAdded(MobEffectInstance instance) {
        instance.onEffectAdded(this);
        instance.onEffectStarted(this);
        if (!level().isClientSide) instance.getEffect().value().addAttributeModifiers(attributes, instance.getAmplifier());
    }

    protected void onEffectRemoved(MobEffectInstance instance) {
        instance.getEffect().value().removeAttributeModifiers(attributes);
    }

    /** Posts MobEffectEvent.Remove; unless cancelled the effect goes and its attribute modifiers with it. */
    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance instance = activeEffects.get(effect.value());
        if (instance == null) return false;
        if (NeoForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, instance)).isCanceled()) return false;
        activeEffects.remove(effect.value());
        onEffectRemoved(instance);
        return true;
    }

    public boolean removeAllEffects() {
        boolean any = false;
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            any |= removeEffect(instance.getEffect());
        }
        return any;
    }

    /** Runs each effect's tick; an effect that runs out posts MobEffectEvent.Expired and goes. */
    protected void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            MobEffect effect = instance.getEffect().value();
            if (activeEffects.get(effect) != instance) continue;
            if (!instance.tick(this) && !level().isClientSide && activeEffects.get(effect) == instance) {
                NeoForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance));
                activeEffects.remove(effect);
                onEffectRemoved(instance);
            }
        }
    }

    // Equipment

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot.getType() == EquipmentSlot.Type.HAND ? handItems.get(slot.getIndex()) : armorItems.get(slot.getIndex());
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot.getType() == EquipmentSlot.Type.HAND) handItems.set(slot.getIndex(), stack);
        else armorItems.set(slot.getIndex(), stack);
    }

    @Override
    public Iterable<ItemStack> getArmorSlots() {
        List<ItemStack> list = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.isArmor()) list.add(getItemBySlot(slot));
        }
        return list;
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public void swing(InteractionHand hand) {
        swing(hand, false);
    }

    public void swing(InteractionHand hand, boolean updateSelf) {
        // Only sets a flag that the next baseTick clears, whereas Minecraft keeps the swing going
        // for its duration and sends an animation packet.
        swinging = true;
        swingingArm = hand;
    }

    public boolean isFallFlying() {
        // Always false here, while Minecraft reads the entity's gliding flag.
        return false;
    }

    // Using items

    /** Starts using the item in that hand; each tick counts down, and at zero the stack's finishUsingItem runs. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        // No LivingEntityUseItemEvent is posted at start, tick, finish or stop here, unlike
        // NeoForge.
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usedItemHand = hand;
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public int getUseItemRemainingTicks() {
        return useItemRemaining;
    }

    @Nullable
    public InteractionHand getUsedItemHand() {
        return usedItemHand;
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
        usedItemHand = null;
    }

    public void releaseUsingItem() {
        // Skips the stack's releaseUsing call that Minecraft makes first, so items that act on
        // release do nothing here.
        stopUsingItem();
    }

    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        // Compares stack identity and never calls onUseTick, whereas Minecraft accepts any stack
        // of the same item and calls onUseTick each tick.
        if (getItemInHand(usedItemHand) != useItem) {
            stopUsingItem();
            return;
        }
        if (--useItemRemaining <= 0) completeUsingItem();
    }

    protected void completeUsingItem() {
        InteractionHand hand = usedItemHand;
        ItemStack result = useItem.finishUsingItem(level(), this);
        stopUsingItem();
        if (result != getItemInHand(hand)) setItemInHand(hand, result);
    }

    // Tick

    @Override
    public void baseTick() {
        super.baseTick();
        if (invulnerableTime > 0) invulnerableTime--;
        if (hurtTime > 0) hurtTime--;
        if (lastHurtByPlayerTime > 0 && --lastHurtByPlayerTime == 0) lastHurtByPlayer = null;
        if (health > getMaxHealth()) setHealth(getMaxHealth());
        tickEffects();
        swinging = false;
    }

    @Override
    public void tick() {
        super.tick();
        updatingUsingItem();
    }

    @Override
    protected double getDefaultGravity() {
        return 0.08;
    }

    /**
     * Gravity while airborne (back down to the height it took off from, or onto a block), then drag:
     * 0.91 in the air, 0.546 on the ground.
     */
    @Override
    protected void travelTick() {
        Vec3 motion = getDeltaMovement();
        if (!onGround() || motion.y > 0) {
            applyGravity();
            motion = getDeltaMovement();
        }
        if (motion.lengthSqr() > 1.0E-12) move(motion);
        motion = getDeltaMovement();
        double friction = onGround() ? 0.546 : 0.91;
        double x = Math.abs(motion.x * friction) < 0.003 ? 0 : motion.x * friction;
        double z = Math.abs(motion.z * friction) < 0.003 ? 0 : motion.z * friction;
        setDeltaMovement(x, onGround() ? 0 : motion.y * 0.98, z);
    }

    // Saving

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Minecraft also writes hurt and death times, absorption and the gliding flag, which this
        // stub leaves out.
        tag.putFloat("Health", health);
        tag.put("attributes", attributes.save());
        if (!activeEffects.isEmpty()) {
            ListTag list = new ListTag();
            for (MobEffectInstance instance : activeEffects.values()) list.add(instance.save());
            tag.put("active_effects", list);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("attributes", Tag.TAG_COMPOUND)) attributes.load(tag.getCompound("attributes"));
        if (tag.contains("active_effects", Tag.TAG_LIST)) {
            ListTag list = tag.getList("active_effects", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                MobEffectInstance instance = MobEffectInstance.load(list.getCompound(i));
                if (instance != null) {
                    activeEffects.put(instance.getEffect().value(), instance);
                    instance.getEffect().value().addAttributeModifiers(attributes, instance.getAmplifier());
                }
            }
        }
        if (tag.contains("Health", Tag.TAG_ANY_NUMERIC)) setHealth(tag.getFloat("Health"));
    }
}
