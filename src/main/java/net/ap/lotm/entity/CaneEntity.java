package net.ap.lotm.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The cane left by divination. It turns to face the divined player, then disappears.
 */
public class CaneEntity extends Entity {
    /**
     * In ticks, so the cane stands for three seconds.
     */
    private static final int LIFETIME = 60;

    @Nullable
    private UUID targetUUID;

    public CaneEntity(EntityType<? extends CaneEntity> entityType, Level level) {
        super(entityType, level);
    }

    public void setTargetUUID(UUID targetUUID) {
        this.targetUUID = targetUUID;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) return;

        if (this.tickCount >= LIFETIME) {
            this.discard();
            return;
        }

        Player target = this.targetUUID == null ? null : this.level().getPlayerByUUID(this.targetUUID);
        if (target == null) return;

        // Yaw as the game counts it: 0 faces south (+z) and 90 faces west (-x).
        double dx = target.getX() - this.getX();
        double dz = target.getZ() - this.getZ();
        this.setYRot((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        if (compound.hasUUID("target")) this.targetUUID = compound.getUUID("target");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        if (this.targetUUID != null) compound.putUUID("target", this.targetUUID);
    }
}
