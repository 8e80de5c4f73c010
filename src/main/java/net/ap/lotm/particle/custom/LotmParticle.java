/*
 * Base class for client-drawn effects that stay in a shared static list for a set number of ticks,
 * plus helpers to spawn them and to pack their settings into NBT. On the server, createInstance
 * sends one packet describing the effect to every player. On the client, createInstanceClient
 * builds the effect directly through the registry by its string id. Every instance adds itself to
 * LOTM_PARTICLES when constructed, and tick counts lifeTicks down until the instance removes
 * itself. The follow and rotate helpers read an entity id from the data tag to track that entity's
 * position or view angles.
 */
package net.ap.lotm.particle.custom;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.ap.lotm.networking.S2C.CreateLotmParticleS2CPacket;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public abstract class LotmParticle {
    /**
     * Shared by all instances; an instance stays here from construction until tick drops its
     * lifeTicks to zero.
     */
    public static final List<LotmParticle> LOTM_PARTICLES = new ArrayList<>();
    /**
     * Kept as the full lifetime so that the age can be worked out from lifeTicks.
     */
    protected float maxLifetime;
    protected float deltaTime = 0;
    protected Vec3 pos;
    protected CompoundTag data;
    protected String dimension;
    protected boolean firstTick = true;
    /**
     * Ticks left to live; it starts at maxLifetime truncated to an int.
     */
    protected int lifeTicks;
    
    public LotmParticle(Vec3 pos, float maxLifetime, CompoundTag data, String dimension) {
        this.pos = pos;
        this.maxLifetime = maxLifetime;
        this.lifeTicks = (int)maxLifetime;
        this.data = data;
        this.dimension = dimension;
        // This is the only constructor, so every subclass instance passes through it and is
        // registered in the list. No separate add step is needed.
        LOTM_PARTICLES.add(this);
    }

    /**
     * This is a no-op on a null or client level. The packet carries the id, the position as a
     * float vector, the lifetime, the data tag and the level's dimension id as a string.
     */
    public static void createInstance(Level level, String id, Vec3 pos, int maxLifetime, CompoundTag data) {
        if(level == null) return;
        if(level.isClientSide) return;
        PacketDistributor.sendToAllPlayers(new CreateLotmParticleS2CPacket(id, pos.toVector3f(), maxLifetime, data, level.dimension().location().toString()));
    }

    /**
     * This is the client-side counterpart of createInstance and a no-op on a null or server level.
     * It skips networking and builds the effect locally.
     */
    public static void createInstanceClient(Level level, String id, Vec3 pos, int maxLifetime, CompoundTag data) {
        if(level == null) return;
        if(!level.isClientSide) return;

        // The registry returns null for an unknown id, so nothing is created in that case.
        LotmParticleRegistry.create(id, pos, maxLifetime, data, level.dimension().location().toString());
    }
    
    public void handle(Tesselator tesselator, PoseStack poseStack, DeltaTracker deltaTracker, Camera camera) {
        if(Minecraft.getInstance().level == null) return;
        if(inClientDimension()) {
            // The age is interpolated between ticks. With maxLifetime 40, lifeTicks 30 and a
            // partial tick of 0.5, deltaTime is 40 - 30 + 0.5 = 10.5.
            deltaTime = maxLifetime - lifeTicks + deltaTracker.getGameTimeDeltaPartialTick(true);
            // The depth test and depth writes are turned on so that drawn effects are hidden
            // behind nearer geometry.
            RenderSystem.enableDepthTest();
            RenderSystem.depthMask(true);
        }
    }
    
    /**
     * Subclasses draw only when this holds: the client level is the particle's dimension.
     */
    protected boolean inClientDimension() {
        return Minecraft.getInstance().level != null && Minecraft.getInstance().level.dimension().location().toString().equals(dimension);
    }

    /**
     * The age advances one step per call. A particle with lifetime 40 leaves the list on its 40th
     * call, and one with lifetime 0 or less leaves on its first call.
     */
    public void tick() {
        this.lifeTicks--;
        if(this.lifeTicks <= 0) LOTM_PARTICLES.remove(this);
    }

    protected void render(PoseStack poseStack, Camera camera) {}
    
    /**
     * The default is the plain SOLID texture; subclasses may return another entry of Textures.
     */
    public ResourceLocation getTexture() {
        return Textures.SOLID.getTexture();
    }

    public float getDeltaTime() {
        return deltaTime;
    }

    public CompoundTag getData() {
        return data;
    }

    /**
     * The position is left unchanged if the data has no int "entity" key, if there is no client
     * level, or if the entity is not loaded.
     */
    protected void followEntity(float x, float y, float z) {
        if(!this.data.contains("entity", Tag.TAG_INT)) return;
        if(Minecraft.getInstance().level == null) return;
        Entity entity = Minecraft.getInstance().level.getEntity(this.data.getInt("entity"));
        if(entity == null) return;
        // The position uses the entity's position interpolated at the current partial tick, so the
        // effect moves smoothly between ticks, plus the fixed offset.
        pos = entity.getPosition(Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true)).add(x, y, z);
    }

    /**
     * Only the height tracks the entity; x and z keep their current values.
     */
    protected void followEntityY(float y) {
        if(!this.data.contains("entity", Tag.TAG_INT)) return;
        if(Minecraft.getInstance().level == null) return;
        Entity entity = Minecraft.getInstance().level.getEntity(this.data.getInt("entity"));
        if(entity == null) return;
        Vec3 toSet = entity.getPosition(Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true)).add(0, y, 0);
        pos = new Vec3(pos.x, toSet.y, pos.z);
    }

    /**
     * The effect is placed in front of the entity's eyes along its look direction.
     */
    protected void followEntityEyes(float x, float y, float z, float offset) {
        if(!this.data.contains("entity", Tag.TAG_INT)) return;
        if(Minecraft.getInstance().level == null) return;
        Entity entity = Minecraft.getInstance().level.getEntity(this.data.getInt("entity"));
        if(entity == null) return;
        float tickDelta = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true);

        // When the entity looks along +X, an offset of 2 and x, y and z of 0 give the eye position
        // plus (2, 0, 0).
        pos = entity.getEyePosition(tickDelta).add(entity.getLookAngle().scale(offset)).add(x, y, z);
    }

    /**
     * The order matters: yaw about negative Y is applied first and pitch second, so the pitch
     * tilts within the already-turned frame and the effect faces where the entity looks.
     */
    protected void rotateWithEntity(PoseStack poseStack) {
        if(!this.data.contains("entity", Tag.TAG_INT)) return;
        if(Minecraft.getInstance().level == null) return;
        Entity entity = Minecraft.getInstance().level.getEntity(this.data.getInt("entity"));
        if(entity == null) return;
        float tickDelta = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true);
        poseStack.mulPose(Axis.YN.rotationDegrees(entity.getViewYRot(tickDelta)));
        poseStack.mulPose(Axis.XP.rotationDegrees(entity.getViewXRot(tickDelta)));
    }

    protected void rotateWithEntityX(PoseStack poseStack) {
        if(!this.data.contains("entity", Tag.TAG_INT)) return;
        if(Minecraft.getInstance().level == null) return;
        Entity entity = Minecraft.getInstance().level.getEntity(this.data.getInt("entity"));
        if(entity == null) return;
        float tickDelta = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true);
        poseStack.mulPose(Axis.XP.rotationDegrees(entity.getViewXRot(tickDelta)));
    }

    /**
     * Pitch is applied about X, then the entity's yaw is applied about negative Z instead of Y.
     */
    protected void rotateWithEntityXZ(PoseStack poseStack) {
        if(!this.data.contains("entity", Tag.TAG_INT)) return;
        if(Minecraft.getInstance().level == null) return;
        Entity entity = Minecraft.getInstance().level.getEntity(this.data.getInt("entity"));
        if(entity == null) return;
        float tickDelta = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true);
        poseStack.mulPose(Axis.XP.rotationDegrees(entity.getViewXRot(tickDelta)));

        poseStack.mulPose(Axis.ZN.rotationDegrees(entity.getViewYRot(tickDelta)));
    }

    protected void rotateWithEntityY(PoseStack poseStack) {
        if(!this.data.contains("entity", Tag.TAG_INT)) return;
        if(Minecraft.getInstance().level == null) return;
        Entity entity = Minecraft.getInstance().level.getEntity(this.data.getInt("entity"));
        if(entity == null) return;
        float tickDelta = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true);
        poseStack.mulPose(Axis.YN.rotationDegrees(entity.getViewYRot(tickDelta)));
    }

    /**
     * Each constant holds the texture location for one effect texture in this mod's namespace.
     */
    public enum Textures {
        SOLID(LotmHelper.id("textures/particle/custom/solid.png")),
        CORNER_SHADOW_8(LotmHelper.id("textures/particle/custom/corner_shade_8.png")),
        TOP_SHADE_8(LotmHelper.id("textures/particle/custom/top_shade_8.png")),
        OUT_SHADE_8(LotmHelper.id("textures/particle/custom/out_shade_8.png"));
        
        private ResourceLocation texture;
        
        Textures(ResourceLocation texture) {
            this.texture = texture;
        }
        
        public ResourceLocation getTexture() {
            return texture;
        }
    }
    
    /**
     * This builds the data tag passed to createInstance, and it holds static readers that fall
     * back to a default when a key is absent or has another type.
     */
    public static class DataBuilder {
        private CompoundTag data;
        
        private DataBuilder() {
            this.data = new CompoundTag();
        }
        
        public static DataBuilder builder() {
            return new DataBuilder();
        }

        public static CompoundTag empty() {
            return new CompoundTag();
        }
        
        public DataBuilder includeEntity(Entity entity) {
            // This stores the entity id under "entity", the key that the follow and rotate helpers
            // read.
            this.data.putInt("entity", entity.getId());
            return this;
        }
        
        public DataBuilder includeInt(String key, int value) {
            this.data.putInt(key, value);
            return this;
        }
        
        public DataBuilder includeFloat(String key, float value) {
            this.data.putFloat(key, value);
            return this;
        }

        public DataBuilder includeDouble(String key, double value) {
            this.data.putDouble(key, value);
            return this;
        }
        
        public DataBuilder includeString(String key, String value) {
            this.data.putString(key, value);
            return this;
        }
        
        public DataBuilder includeBoolean(String key, boolean value) {
            this.data.putBoolean(key, value);
            return this;
        }
        
        /**
         * This returns the builder's own tag, not a copy, so any include call after build also
         * changes the returned tag.
         */
        public CompoundTag build() {
            return this.data;
        }

        @Nullable
        public static Entity getEntity(CompoundTag tag) {
            // This reads the id stored by includeEntity and returns null if no such entity is
            // loaded in the client level.
            return Minecraft.getInstance().level.getEntity(tag.getInt("entity"));
        }

        /**
         * The value is read only when the key holds an int tag; a missing key or one holding
         * another type gives defaultValue.
         */
        public static int getIntOrDefault(CompoundTag tag, String key, int defaultValue) {
            return tag.contains(key, Tag.TAG_INT) ? tag.getInt(key) : defaultValue;
        }

        public static float getFloatOrDefault(CompoundTag tag, String key, float defaultValue) {
            return tag.contains(key, Tag.TAG_FLOAT) ? tag.getFloat(key) : defaultValue;
        }

        public static double getDoubleOrDefault(CompoundTag tag, String key, double defaultValue) {
            return tag.contains(key, Tag.TAG_DOUBLE) ? tag.getDouble(key) : defaultValue;
        }

        public static String getStringOrDefault(CompoundTag tag, String key, String defaultValue) {
            return tag.contains(key, Tag.TAG_STRING) ? tag.getString(key) : defaultValue;
        }

        public static boolean getBooleanOrDefault(CompoundTag tag, String key, boolean defaultValue) {
            // Unlike the other readers, this one checks only that the key exists, whatever its tag
            // type.
            return tag.contains(key) ? tag.getBoolean(key) : defaultValue;
        }
    }
}
