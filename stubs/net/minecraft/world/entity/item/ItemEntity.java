// Stand-in for Minecraft's ItemEntity: only what the mod and the host call.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000;

    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;
    @Nullable
    private UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        moveTo(x, y, z);
        setItem(item);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public void setThrower(Entity entity) {
        this.thrower = entity.getUUID();
    }

    /** The entity that threw this item, while it is in the level. */
    @Nullable
    public Entity getOwner() {
        if (thrower == null || level() == null) return null;
        for (Entity entity : level().getAllEntities()) {
            if (thrower.equals(entity.getUUID())) return entity;
        }
        return null;
    }

    public void setDefaultPickUpDelay() {
        pickupDelay = 10;
    }

    public void setNoPickUpDelay() {
        pickupDelay = 0;
    }

    public void setPickUpDelay(int ticks) {
        pickupDelay = ticks;
    }

    public boolean hasPickUpDelay() {
        return pickupDelay > 0;
    }

    /** Counts down the pickup delay, lets a touching player take it, and despawns after 6000 ticks. */
    @Override
    public void tick() {
        if (item.isEmpty()) {
            discard();
            return;
        }
        super.tick();
        // Only damps motion, with no gravity, unlike Minecraft's item entity. It also never merges
        // with nearby equal stacks.
        setDeltaMovement(getDeltaMovement().scale(0.9));
        if (pickupDelay > 0) pickupDelay--;
        if (!level().isClientSide) {
            if (pickupDelay == 0) {
                // Pickup is driven from the item's own tick here. In Minecraft, each player's tick
                // finds the items it touches.
                for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) {
                    playerTouch(player);
                    if (isRemoved()) return;
                }
            }
            if (++age >= LIFETIME) discard();
        }
    }

    public void playerTouch(Player player) {
        if (level().isClientSide || pickupDelay > 0 || !player.isAlive()) return;
        // Posts no pickup event and ignores the result of add, unlike Minecraft's playerTouch.
        player.getInventory().add(item);
        if (item.isEmpty()) discard();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
        if (thrower != null) tag.putUUID("Thrower", thrower);
        if (!item.isEmpty()) tag.put("Item", item.save(registryAccess()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getShort("Age");
        pickupDelay = tag.getShort("PickupDelay");
        if (tag.hasUUID("Thrower")) thrower = tag.getUUID("Thrower");
        if (tag.contains("Item", Tag.TAG_COMPOUND)) item = ItemStack.parseOptional(registryAccess(), tag.getCompound("Item"));
        if (item.isEmpty()) discard();
    }
}
