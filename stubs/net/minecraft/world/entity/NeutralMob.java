// Stand-in for Minecraft's NeutralMob: only what the mod and the host call.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public interface NeutralMob {
    int getRemainingPersistentAngerTime();

    void setRemainingPersistentAngerTime(int ticks);

    @Nullable
    UUID getPersistentAngerTarget();

    void setPersistentAngerTarget(@Nullable UUID target);

    void startPersistentAngerTimer();

    @Nullable
    LivingEntity getTarget();

    void setTarget(@Nullable LivingEntity target);

    default boolean isAngry() {
        return getRemainingPersistentAngerTime() > 0;
    }

    default void stopBeingAngry() {
        setTarget(null);
        setPersistentAngerTarget(null);
        setRemainingPersistentAngerTime(0);
    }

    default void addPersistentAngerSaveData(CompoundTag tag) {
        tag.putInt("AngerTime", getRemainingPersistentAngerTime());
        if (getPersistentAngerTarget() != null) tag.putUUID("AngryAt", getPersistentAngerTarget());
    }

    /** Restores the anger time and target id; a target player already in the level becomes the target again. */
    default void readPersistentAngerSaveData(Level level, CompoundTag tag) {
        setRemainingPersistentAngerTime(tag.getInt("AngerTime"));
        if (level == null || !tag.hasUUID("AngryAt")) return;
        UUID id = tag.getUUID("AngryAt");
        setPersistentAngerTarget(id);
        // The stub restores only a player, and only as target; Minecraft needs a server level and
        // restores any entity as both target and last attacker.
        Player player = level.getPlayerByUUID(id);
        if (player != null) setTarget(player);
    }
}
