// Stand-in for Minecraft's TamableAnimal: only what the mod calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public abstract class TamableAnimal extends Animal {
    @Nullable
    private UUID ownerUUID;
    private boolean tame;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean isTame() {
        return tame;
    }

    public void setTame(boolean tame) {
        this.tame = tame;
    }

    public void tame(Player player) {
        // Minecraft's tame also fires the tamed-animal advancement trigger for a server player;
        // the stub does not.
        setTame(true);
        setOwnerUUID(player.getUUID());
    }

    @Nullable
    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public void setOwnerUUID(@Nullable UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    /** The owner when it is a living entity in this level. */
    @Nullable
    public LivingEntity getOwner() {
        if (ownerUUID == null || level() == null) return null;
        Player player = level().getPlayerByUUID(ownerUUID);
        if (player != null) return player;
        for (Entity entity : level().getAllEntities()) {
            if (entity instanceof LivingEntity living && ownerUUID.equals(entity.getUUID())) return living;
        }
        return null;
    }

    public boolean isOwnedBy(LivingEntity entity) {
        return entity == getOwner();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Minecraft also saves whether the animal is sitting; the stub saves only the owner.
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.hasUUID("Owner")) {
            ownerUUID = tag.getUUID("Owner");
            tame = true;
        }
    }
}
