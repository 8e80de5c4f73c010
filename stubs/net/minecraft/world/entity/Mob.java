// Stand-in for Minecraft's Mob: only what the mod and the host call.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import org.jetbrains.annotations.Nullable;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected PathNavigation navigation;
    protected int xpReward;
    @Nullable
    private LivingEntity target;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = createNavigation(level);
        if (level != null && !level.isClientSide) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16);
    }

    protected PathNavigation createNavigation(Level level) {
        return new PathNavigation(this, level);
    }

    protected void registerGoals() {
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    @Nullable
    public LivingEntity getTarget() {
        return target;
    }

    /** Posts LivingChangeTargetEvent: a cancelled event keeps the old target, otherwise the event's target is set. */
    public void setTarget(@Nullable LivingEntity target) {
        LivingChangeTargetEvent event = NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, target));
        if (event.isCanceled()) return;
        this.target = event.getNewAboutToBeSetTarget();
    }

    public boolean isNoAi() {
        return noAi;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    /** The attack box: the mob's box widened by 0.83 on each side. */
    public boolean isWithinMeleeAttackRange(LivingEntity entity) {
        AABB box = getBoundingBox();
        return box.inflate(0.8283, 0, 0.8283).intersects(entity.getBoundingBox());
    }

    /** Hits the target with this mob's ATTACK_DAMAGE as a mob attack. */
    public boolean doHurtTarget(Entity target) {
        // Deals only this damage, or 2 without the attribute, with no knockback or enchantment
        // effects, unlike Minecraft's Mob, which applies both after a hit.
        float damage = getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE) ? (float) getAttributeValue(Attributes.ATTACK_DAMAGE) : 2.0f;
        boolean hurt = target.hurt(damageSources().mobAttack(this), damage);
        if (hurt) setLastHurtMob(target);
        return hurt;
    }

    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData) {
        return spawnGroupData;
    }

    @Override
    protected int getExperienceReward() {
        return xpReward;
    }

    /** Replaces this mob with a new one of the type at the same place, keeping name, AI flag and (if asked) equipment. */
    @Nullable
    public <T extends Mob> T convertTo(EntityType<T> type, boolean transferInventory) {
        // Unlike Minecraft's Mob, the stub does not carry baby state, invulnerability, persistence
        // or drop chances over to the new mob.
        if (isRemoved()) return null;
        T mob = type.create(level());
        if (mob == null) return null;
        mob.moveTo(getX(), getY(), getZ(), getYRot(), getXRot());
        mob.setNoAi(isNoAi());
        if (hasCustomName()) {
            mob.setCustomName(getCustomName());
            mob.setCustomNameVisible(isCustomNameVisible());
        }
        if (transferInventory) {
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack stack = getItemBySlot(slot);
                if (!stack.isEmpty()) {
                    mob.setItemSlot(slot, stack.copy());
                    setItemSlot(slot, ItemStack.EMPTY);
                }
            }
        }
        level().addFreshEntity(mob);
        discard();
        return mob;
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && !isRemoved() && !noAi) serverAiStep();
    }

    /** Target goals, then goals, then the navigation's straight-line step. */
    protected void serverAiStep() {
        // No sensing, move, look or jump controls run here, unlike Minecraft's Mob, which ticks
        // them in this step.
        if (target != null && (!target.isAlive() || target.level() != level())) setTarget(null);
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only NoAI and equipment are saved; Minecraft also saves drop chances, persistence, loot
        // pickup and handedness.
        tag.putBoolean("NoAI", noAi);
        ListTag hands = new ListTag();
        ListTag armor = new ListTag();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            CompoundTag item = new CompoundTag();
            ItemStack stack = getItemBySlot(slot);
            if (!stack.isEmpty()) item = (CompoundTag) stack.save(registryAccess());
            (slot.getType() == EquipmentSlot.Type.HAND ? hands : armor).add(item);
        }
        tag.put("HandItems", hands);
        tag.put("ArmorItems", armor);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        noAi = tag.getBoolean("NoAI");
        ListTag hands = tag.getList("HandItems", Tag.TAG_COMPOUND);
        ListTag armor = tag.getList("ArmorItems", Tag.TAG_COMPOUND);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ListTag list = slot.getType() == EquipmentSlot.Type.HAND ? hands : armor;
            if (slot.getIndex() < list.size()) setItemSlot(slot, ItemStack.parseOptional(registryAccess(), list.getCompound(slot.getIndex())));
        }
    }
}
