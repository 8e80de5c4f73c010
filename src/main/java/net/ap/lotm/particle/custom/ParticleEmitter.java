/*
 * Keeps client-side particle emitters in a shared static list: every new emitter adds itself
 * there. tick counts lifetime down and advances a cycle counter. handle decides from the emit type
 * when to call emit, and an emitter leaves the list when its life ends or straight after an
 * INSTANT emit. On the server, createInstance broadcasts a packet to all players; on the client,
 * createInstanceClient builds the emitter directly through the registry. Subclasses fill in emit
 * and can call the follow helpers to move pos.
 */
package net.ap.lotm.particle.custom;

import java.util.ArrayList;
import java.util.List;

import net.ap.lotm.networking.S2C.CreateLotmParticleEmitterS2CPacket;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class ParticleEmitter {
    /**
     * Filled by the constructor and emptied by tick or by an INSTANT handle.
     */
    public static final List<ParticleEmitter> PARTICLE_EMITTERS = new ArrayList<>();
    public enum EmitType {
        CONSTANT,
        BURST,
        INSTANT,
        CUSTOM
        ;
    }

    protected List<LotmParticle> particles = new ArrayList<>();
    protected float maxLifetime;
    protected int lifeTicks;
    protected float deltaTime = 0f;
    private int cycleTicks = 0;
    protected Vec3 pos;
    protected CompoundTag data;
    protected String dimension;
    protected EmitType type = EmitType.CONSTANT;
    protected int spawnInterval = 10;

    public ParticleEmitter(Vec3 pos, float lifetime, CompoundTag tag, String dimension) {
        this.pos = pos;
        this.maxLifetime = lifetime;
        // Only maxLifetime is bumped. A lifetime of 1 gives maxLifetime 2 and lifeTicks 1, so
        // deltaTime starts at 1 plus the partial tick.
        if(maxLifetime == 1) maxLifetime += 1;
        this.lifeTicks = (int) lifetime;
        this.data = tag;
        this.dimension = dimension;
        PARTICLE_EMITTERS.add(this);
    }

    public static void createInstance(Level level, String id, Vec3 pos, int lifetime, CompoundTag tag) {
        if(level.isClientSide) return;

        PacketDistributor.sendToAllPlayers(new CreateLotmParticleEmitterS2CPacket(id, pos.toVector3f(), lifetime, tag, level.dimension().location().toString()));
    }

    public static void createInstanceClient(Level level, String id, Vec3 pos, int lifetime, CompoundTag tag) {
        if(!level.isClientSide) return;
        ParticleEmitterRegistry.create(id, pos, lifetime, tag, level.dimension().location().toString());
    }

    public void handle(DeltaTracker deltaTracker) {
        if(Minecraft.getInstance().level == null) return;
        if(!Minecraft.getInstance().level.dimension().location().toString().equals(dimension)) return;

        // Elapsed ticks plus the partial tick; with lifetime 40 after 5 ticks, lifeTicks is 35 and
        // deltaTime is 5 plus the fraction.
        deltaTime = maxLifetime - lifeTicks + deltaTracker.getGameTimeDeltaPartialTick(true);

        switch (type) {
            case CUSTOM -> {
                // custom emitters handle emission themselves
            }
            case CONSTANT -> {
                // cycleTicks starts at 0, so the first frame emits and drops it to -20. Ticks
                // bring it back to 0 twenty ticks later, so emission repeats every 20 ticks.
                if (cycleTicks >= 20 || cycleTicks == 0) { // once every second
                    emit();
                    cycleTicks -= 20;
                }
            }
            case BURST -> {
                // Subtracting rather than resetting keeps the leftover count, so if several
                // intervals pass between frames, the missed emissions catch up one per frame.
                if(cycleTicks >= spawnInterval) {
                    emit();
                    cycleTicks -= spawnInterval;
                }
            }
            case INSTANT -> {
                // Emits on the first frame in the matching dimension, then removes itself, so it
                // emits once.
                emit();
                PARTICLE_EMITTERS.remove(this);
            }
        }
    }

    public void tick() {
        lifeTicks--;
        cycleTicks++;
        // A lifetime of 0 or less is removed on the first call.
        if(lifeTicks <= 0) PARTICLE_EMITTERS.remove(this);
    }

    public void emit() {
        /*
        create particles here, leave empty for custom implementations
         */
    }

    /**
     * Returns the client level only while it matches this emitter's dimension, and null otherwise.
     */
    @Nullable
    public Level getLevel() {
        if (Minecraft.getInstance().level == null) return null;
        if (!Minecraft.getInstance().level.dimension().location().toString().equals(dimension)) return null;
        return Minecraft.getInstance().level;
    }

    protected void followEntity(float offsetX, float offsetY, float offsetZ) {
        // The tag must hold an int "entity" id; without it, or without a level or a matching
        // entity, pos stays unchanged.
        if(!data.contains("entity", Tag.TAG_INT)) return;

        if(Minecraft.getInstance().level == null) return;

        Entity entity = Minecraft.getInstance().level.getEntity(data.getInt("entity"));

        if(entity == null) return;

        pos = entity.getPosition(Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true)).add(offsetX, offsetY, offsetZ);
    }

    protected void followEntityEyes(float offsetX, float offsetY, float offsetZ, float distance) {
        if(!data.contains("entity", Tag.TAG_INT)) return;

        if(Minecraft.getInstance().level == null) return;

        Entity entity = Minecraft.getInstance().level.getEntity(data.getInt("entity"));

        if(entity == null) return;

        // Starts at the interpolated eye position, moves distance blocks along the look direction,
        // then adds the offset.
        pos = entity.getEyePosition(Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true)).add(entity.getLookAngle().scale(distance)).add(offsetX, offsetY, offsetZ);
    }
}
