/*
 * Static helpers for abilities. Per-ability key/value storage sits in the entity's attached data:
 * each ability owns a CompoundTag stored under its id string inside the additional-data compound.
 * Every put reads that sub-compound, writes one key and stores it back. Cooldown helpers skip
 * abilities flagged as coming from artifacts. Inventory helpers count and remove items, and
 * sequence helpers scale a base value. Raycast helpers trace along the look vector, and the entity
 * versions reset the caster's cooldown and may send a message when no valid target is found.
 */
package net.ap.lotm.pathway;

import java.util.Optional;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.register.AttachmentRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class AbilityHelper {
    public static ILotmData getData(LivingEntity livingEntity) {
        return livingEntity.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
    }

    /**
     * When the ability has no entry yet, a new empty compound is returned that is not stored
     * anywhere, so changes to it persist only if passed to setAbilityData.
     */
    private static CompoundTag getAbilityData(LivingEntity entity, Ability ability) {
        ILotmData data =  getData(entity);
        CompoundTag allAdditionalData = data.getAdditionalData();

        if(false == allAdditionalData.contains(ability.getId().toString())) {
            return new CompoundTag();
        } else {
            return allAdditionalData.getCompound(ability.getId().toString());
        }
    }

    private static void setAbilityData(LivingEntity entity, Ability ability, CompoundTag abilityData) {
        ILotmData data =  getData(entity);
        CompoundTag allAdditionalData = data.getAdditionalData();

        // This replaces any earlier sub-compound for the id. The whole compound is then handed
        // back through setAdditionalData so the write is stored through the data object.
        allAdditionalData.put(ability.getId().toString(), abilityData);
        data.setAdditionalData(allAdditionalData);
    }

    /**
     * Each put is a read-modify-write of the ability's compound; writing an existing key
     * overwrites it.
     */
    public static void putString(LivingEntity entity, Ability ability, String key, String str) {
        CompoundTag data = getAbilityData(entity, ability);
        data.putString(key, str);
        setAbilityData(entity, ability, data);
    }

    public static void putInt(LivingEntity entity, Ability ability, String key, int num) {
        CompoundTag data = getAbilityData(entity, ability);
        data.putInt(key, num);
        setAbilityData(entity, ability, data);
    }

    public static void putDouble(LivingEntity entity, Ability ability, String key, double num) {
        CompoundTag data = getAbilityData(entity, ability);
        data.putDouble(key, num);
        setAbilityData(entity, ability, data);
    }

    public static void putFloat(LivingEntity entity, Ability ability, String key, float num) {
        CompoundTag data = getAbilityData(entity, ability);
        data.putFloat(key, num);
        setAbilityData(entity, ability, data);
    }

    public static void putBoolean(LivingEntity entity, Ability ability, String key, boolean bool) {
        CompoundTag data = getAbilityData(entity, ability);
        data.putBoolean(key, bool);
        setAbilityData(entity, ability, data);
    }

    public static void putList(LivingEntity entity, Ability ability, String key, ListTag list) {
        CompoundTag data = getAbilityData(entity, ability);
        data.put(key, list);
        setAbilityData(entity, ability, data);
    }

    /**
     * The getters require the stored tag type to match exactly: a value saved with putInt and read
     * with getFloatOrDefault returns the default, not a converted value.
     */
    public static String getStringOrDefault(LivingEntity entity, Ability ability, String key, String defaultValue) {
        CompoundTag data = getAbilityData(entity, ability);
        return data.contains(key, Tag.TAG_STRING) ? data.getString(key) : defaultValue;
    }

    public static int getIntOrDefault(LivingEntity entity, Ability ability, String key, int defaultValue) {
        CompoundTag data = getAbilityData(entity, ability);
        return data.contains(key, Tag.TAG_INT) ? data.getInt(key) : defaultValue;
    }

    public static double getDoubleOrDefault(LivingEntity entity, Ability ability, String key, double defaultValue) {
        CompoundTag data = getAbilityData(entity, ability);
        return data.contains(key, Tag.TAG_DOUBLE) ? data.getDouble(key) : defaultValue;
    }

    public static float getFloatOrDefault(LivingEntity entity, Ability ability, String key, float defaultValue) {
        CompoundTag data = getAbilityData(entity, ability);
        return data.contains(key, Tag.TAG_FLOAT) ? data.getFloat(key) : defaultValue;
    }

    public static boolean getBooleanOrDefault(LivingEntity entity, Ability ability, String key, boolean defaultValue) {
        CompoundTag data = getAbilityData(entity, ability);
        // Booleans are stored as byte tags, so any byte under the key is read as a boolean, and
        // non-zero means true.
        return data.contains(key, Tag.TAG_BYTE) ? data.getBoolean(key) : defaultValue;
    }

    /**
     * tagType is the element type handed to getList; for a non-empty list whose elements have
     * another type, getList gives an empty list, not the default.
     */
    public static ListTag getListOrDefault(LivingEntity entity, Ability ability, String key, ListTag defaultValue, int tagType) {
        CompoundTag data = getAbilityData(entity, ability);
        return data.contains(key, Tag.TAG_LIST) ? data.getList(key, tagType) : defaultValue;
    }

    /**
     * Matches a key of any tag type; the overload below also checks the type.
     */
    public static boolean containsData(LivingEntity entity, Ability ability, String key) {
        CompoundTag data = getAbilityData(entity, ability);
        return data.contains(key);
    }

    public static boolean containsData(LivingEntity entity, Ability ability, String key, int tagType) {
        CompoundTag data = getAbilityData(entity, ability);
        return data.contains(key, tagType);
    }

    public static void removeData(LivingEntity entity, Ability ability, String key) {
        CompoundTag data = getAbilityData(entity, ability);
        data.remove(key);
    }

    /**
     * Cooldowns are keyed by the current pathway and the ability's combo; calls from artifact
     * contexts change nothing.
     */
    public static void putCooldown(LivingEntity e, Ability.ExecutionContext context, int cooldown) {
        ILotmData data = getData(e);
        if(false == context.isArtifactAbility())
            data.putCooldown(data.getCurrentPathway(), context.getAbility().getCombo(), cooldown);
    }

    public static void resetCooldown(LivingEntity e, Ability.ExecutionContext context) {
        ILotmData data = getData(e);
        if(false == context.isArtifactAbility())
            data.resetCooldown(data.getCurrentPathway(), context.getAbility().getCombo());
    }

    /**
     * The total adds armor and offhand stacks to the main inventory's. An amount of 0 or less is
     * always met.
     */
    public static boolean hasItem(Item item, int amount, Player player) {
        // Counts from all matching stacks are added together: main stacks of 10 and 10 plus 5 in
        // the offhand meet an amount of 25.
        int count = player.getInventory().items.stream().filter(itemStack -> itemStack.is(item)).mapToInt(ItemStack::getCount).sum();

        for(ItemStack itemStack : player.getInventory().armor) {
            if(itemStack.is(item))
                count += itemStack.getCount();
        }

        for(ItemStack itemStack : player.getInventory().offhand) {
            if(itemStack.is(item))
                count += itemStack.getCount();
        }

        return count >= amount;
    }

    public static void removeItem(Item item, int amount, Player player) {
        // Removes up to amount matching items; if fewer are present, the ones found are removed.
        player.getInventory().clearOrCountMatchingItems(i -> i.is(item), amount, player.getInventory());
    }
    
    /**
     * A lower sequence number earns a bonus: with maxSeq 7, base 10 and increase 2, sequence 4
     * gives 10 + 3·2 = 16, while sequence 7 or higher gives 10.
     */
    public static int scaleWithSequence(LivingEntity entity, int maxSeq, int base, int increase) {
        ILotmData data = entity.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        if(data.getCurrentSequence().getSequence() >= maxSeq) return base;
        else return base + (maxSeq - data.getCurrentSequence().getSequence()) * increase;
    }
    
    public static float scaleWithSequence(LivingEntity entity, int maxSeq, float base, float increase) {
        ILotmData data = entity.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        if(data.getCurrentSequence().getSequence() >= maxSeq) return base;
        else return base + (maxSeq - data.getCurrentSequence().getSequence()) * increase;
    }

    /**
     * The ray runs from the eyes to eyes + look·range. Entity candidates come from the bounding
     * box stretched along the look vector, and only LivingEntity matches, which makes the cast at
     * the end valid.
     */
    public static Optional<LivingEntity> raycastEntity(Ability.ExecutionContext context, LivingEntity e, int range, ClipContext.Block blockContext, ClipContext.Fluid fluidContext) {
        Vec3 endPos = e.getEyePosition().add(e.getLookAngle().scale(range));
        EntityHitResult hitResult = ProjectileUtil.getEntityHitResult(e.level(), e, e.getEyePosition(), endPos,
                e.getBoundingBox().expandTowards(e.getLookAngle().scale(range)),
                enemy -> enemy instanceof LivingEntity);
        // A missed cast has its cooldown reset. The chat message is sent only on the server side.
        if (hitResult == null || hitResult.getType() == HitResult.Type.MISS) {
            resetCooldown(e, context);
            if(e.level().isClientSide == false)
                e.sendSystemMessage(Component.literal("No entity found!").withStyle(ChatFormatting.RED));
            return Optional.empty();
        }

        // A block clip along the same ray decides whether the entity found is hidden behind a
        // block.
        BlockHitResult blockHitResult = e.level().clip(new ClipContext(e.getEyePosition(), endPos, blockContext, fluidContext, e));

        if(blockHitResult.getType() != HitResult.Type.MISS) {
            if(hitResult.getType() == HitResult.Type.MISS) {
                resetCooldown(e, context);
                if(e.level().isClientSide == false)
                    e.sendSystemMessage(Component.literal("No entity found!").withStyle(ChatFormatting.RED));
                return Optional.empty();
            } else {
                // Both distances come from the same HitResult measure, so the order is correct. An
                // entity is rejected only when it is strictly farther than the block hit, so on a
                // tie the entity wins.
                if(hitResult.distanceTo(e) > blockHitResult.distanceTo(e)) {
                    resetCooldown(e, context);
                    if(e.level().isClientSide == false)
                        e.sendSystemMessage(Component.literal("No entity found!").withStyle(ChatFormatting.RED));
                    return Optional.empty();
                }
            }
        }

        return Optional.of((LivingEntity) hitResult.getEntity());
    }

    /**
     * Same as the overload above, except that showFeedback controls only the messages, since the
     * cooldown is reset either way. It also applies the owner checks below.
     */
    public static Optional<LivingEntity> raycastEntity(Ability.ExecutionContext context, LivingEntity e, int range, ClipContext.Block blockContext, ClipContext.Fluid fluidContext, boolean showFeedback) {
        Vec3 endPos = e.getEyePosition().add(e.getLookAngle().scale(range));
        EntityHitResult hitResult = ProjectileUtil.getEntityHitResult(e.level(), e, e.getEyePosition(), endPos,
                e.getBoundingBox().expandTowards(e.getLookAngle().scale(range)),
                enemy -> enemy instanceof LivingEntity);
        if (hitResult == null || hitResult.getType() == HitResult.Type.MISS) {
            resetCooldown(e, context);
            if(showFeedback && e.level().isClientSide == false)
                e.sendSystemMessage(Component.literal("No entity found!").withStyle(ChatFormatting.RED));
            return Optional.empty();
        }

        BlockHitResult blockHitResult = e.level().clip(new ClipContext(e.getEyePosition(), endPos, blockContext, fluidContext, e));

        if(blockHitResult.getType() != HitResult.Type.MISS) {
            if(hitResult.getType() == HitResult.Type.MISS) {
                resetCooldown(e, context);
                if(showFeedback && e.level().isClientSide == false)
                    e.sendSystemMessage(Component.literal("No entity found!").withStyle(ChatFormatting.RED));
                return Optional.empty();
            } else {
                if(hitResult.distanceTo(e) > blockHitResult.distanceTo(e)) {
                    resetCooldown(e, context);
                    if(showFeedback && e.level().isClientSide == false)
                        e.sendSystemMessage(Component.literal("No entity found!").withStyle(ChatFormatting.RED));
                    return Optional.empty();
                }
            }
        }

        // These checks apply only when the caster itself is a tamable animal. They turn away its
        // owner and any tamable target whose owner equals the caster's, and two animals that both
        // have no owner also match.
        if(e instanceof TamableAnimal tamableAnimal) {
            if (tamableAnimal.getOwner() == hitResult.getEntity()) {
                resetCooldown(e, context);
                if(showFeedback && e.level().isClientSide == false)
                    e.sendSystemMessage(Component.literal("You cannot harm this entity!").withStyle(ChatFormatting.RED));
                return Optional.empty();
            } else if(hitResult.getEntity() instanceof TamableAnimal tamableTarget) {
                if (tamableAnimal.getOwner() == tamableTarget.getOwner()) {
                    resetCooldown(e, context);
                    if(showFeedback && e.level().isClientSide == false)
                        e.sendSystemMessage(Component.literal("You cannot harm this entity!").withStyle(ChatFormatting.RED));
                    return Optional.empty();
                }
            }
        }

        return Optional.of((LivingEntity) hitResult.getEntity());
    }

    /**
     * Empty when the clip reaches the ray's end without hitting a block or fluid allowed by the
     * contexts.
     */
    public static Optional<BlockHitResult> raycastBlock(LivingEntity e, int range, ClipContext.Block blockContext, ClipContext.Fluid fluidContext) {
        Vec3 endPos = e.getEyePosition().add(e.getLookAngle().scale(range));
        BlockHitResult blockHitResult = e.level().clip(new ClipContext(e.getEyePosition(), endPos, blockContext, fluidContext, e));

        if(blockHitResult.getType() != HitResult.Type.MISS) {
            return Optional.of(blockHitResult);
        } else {
            return Optional.empty();
        }
    }

    /**
     * Returns the nearer of the entity hit and the block hit, or the ray's end point when neither
     * is hit.
     */
    public static Vec3 raycastPos(LivingEntity e, int range, ClipContext.Block blockContext, ClipContext.Fluid fluidContext) {
        Vec3 endPos = e.getEyePosition().add(e.getLookAngle().scale(range));
        EntityHitResult entityHitResult = ProjectileUtil.getEntityHitResult(e.level(), e, e.getEyePosition(), endPos,
                e.getBoundingBox().expandTowards(e.getLookAngle().scale(range)),
                enemy -> enemy instanceof LivingEntity);
        BlockHitResult blockHitResult = e.level().clip(new ClipContext(e.getEyePosition(), endPos, blockContext, fluidContext, e));

        if(blockHitResult.getType() != HitResult.Type.MISS) {
            if(entityHitResult == null || entityHitResult.getType() == HitResult.Type.MISS) {
                return blockHitResult.getLocation();
            } else {
                // When the entity is at the same distance or nearer, control falls through and the
                // entity's location is returned.
                if(entityHitResult.distanceTo(e) > blockHitResult.distanceTo(e))
                    return blockHitResult.getLocation();
            }
        } else {
            // If only an entity was hit, control falls through to return that entity's location.
            if(entityHitResult == null || entityHitResult.getType() == HitResult.Type.MISS) {
                return endPos;
            }
        }

        return entityHitResult.getLocation();
    }

    /**
     * Only instances of ToggleAbility or ContinuousAbility can report themselves active; every
     * other ability gives false.
     */
    public static boolean isAbilityActive(Ability ability, LivingEntity entity) {
        if(ability instanceof ToggleAbility toggleAbility) {
            return toggleAbility.isActive(entity);
        }

        if(ability instanceof ContinuousAbility continuousAbility) {
            return continuousAbility.isActive(entity);
        }

        return false;
    }

    public static boolean hasAbility(Ability ability, LivingEntity entity){
        ILotmData data = AbilityHelper.getData(entity);

        // Membership uses the collection's contains, so equality falls to equals, which Ability
        // itself does not override.
        return data.getAllAbilities().contains(ability);
    }
}
