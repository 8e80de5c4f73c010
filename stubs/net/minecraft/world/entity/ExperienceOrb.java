// Stand-in for Minecraft's ExperienceOrb: only what the mod and the host call.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;

public class ExperienceOrb extends Entity {
    private static final int LIFETIME = 6000;

    public int value;
    private int age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        moveTo(x, y, z);
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Drifts toward the nearest player within 8 blocks and is picked up on touch. */
    @Override
    public void tick() {
        super.tick();
        // Unlike Minecraft, orbs here never merge with nearby orbs.
        if (level().isClientSide) return;
        Player nearest = null;
        for (Player player : level().players()) {
            if (player.isSpectator() || !player.isAlive()) continue;
            if (player.distanceToSqr(this) < 64 && (nearest == null || player.distanceToSqr(this) < nearest.distanceToSqr(this))) nearest = player;
        }
        if (nearest != null) {
            Vec3 toPlayer = nearest.getEyePosition().subtract(position());
            double closeness = 1 - toPlayer.length() / 8;
            setDeltaMovement(getDeltaMovement().add(toPlayer.normalize().scale(closeness * closeness * 0.1)));
            if (getBoundingBox().intersects(nearest.getBoundingBox())) playerTouch(nearest);
        }
        setDeltaMovement(getDeltaMovement().scale(0.98));
        if (++age >= LIFETIME) discard();
    }

    /** Posts PlayerXpEvent.PickupXp; unless cancelled, the player gets the value and the orb goes. */
    public void playerTouch(Player player) {
        if (level().isClientSide || isRemoved() || player.takeXpDelay > 0) return;
        if (NeoForge.EVENT_BUS.post(new PlayerXpEvent.PickupXp(player, this)).isCanceled()) return;
        player.takeXpDelay = 2;
        // Gives the whole value as points, whereas Minecraft first spends some on repairing
        // Mending gear and handles merged orb counts.
        if (value > 0) player.giveExperiencePoints(value);
        discard();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Minecraft also saves orb health and merge count, which this stub leaves out.
        tag.putShort("Age", (short) age);
        tag.putInt("Value", value);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getShort("Age");
        value = tag.getInt("Value");
    }
}
