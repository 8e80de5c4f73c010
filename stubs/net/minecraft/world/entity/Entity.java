// Stand-in for Minecraft's Entity (with NeoForge's attachments and persistent data): only what the mod and the host call.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps entity state in plain fields and moves entities with only a vertical landing check instead
 * of the game's block collision, so walls never stop horizontal motion and fluids are never
 * detected.
 */
public abstract class Entity extends AttachmentHolder implements CommandSource {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private Vec3 position = Vec3.ZERO;
    public double xo;
    public double yo;
    public double zo;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    protected boolean onGround;
    /** The height an airborne entity comes back down to when nothing below stops it first. */
    protected double groundY;
    public boolean hurtMarked;
    public int tickCount;
    public boolean noPhysics;
    protected RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    @Nullable
    private RemovalReason removalReason;
    @Nullable
    private Component customName;
    private boolean customNameVisible;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean shiftKeyDown;
    private boolean swimming;
    protected boolean wasTouchingWater;
    private int remainingFireTicks;
    @Nullable
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable
    private CompoundTag persistentData;
    @Nullable
    private DamageSources damageSources;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    // Identity

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public String getStringUUID() {
        return uuid.toString();
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public DamageSources damageSources() {
        // Each entity builds its own DamageSources on first use, whereas the game hands out the
        // level's shared one.
        if (damageSources == null) damageSources = new DamageSources(registryAccess());
        return damageSources;
    }

    public RandomSource getRandom() {
        return random;
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // Names

    public Component getName() {
        return customName != null ? customName : getTypeName();
    }

    protected Component getTypeName() {
        return type.getDescription();
    }

    public Component getDisplayName() {
        return getName();
    }

    public String getScoreboardName() {
        return getStringUUID();
    }

    @Nullable
    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(@Nullable Component name) {
        this.customName = name;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    // Position and look

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public BlockPos getOnPos() {
        return BlockPos.containing(position.x, position.y - 0.2, position.z);
    }

    public Vec3 getPosition(float partialTick) {
        return new Vec3(xo + (getX() - xo) * partialTick, yo + (getY() - yo) * partialTick, zo + (getZ() - zo) * partialTick);
    }

    public float getEyeHeight() {
        return getDimensions(getPose()).eyeHeight();
    }

    public double getEyeY() {
        return position.y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    public Vec3 getEyePosition(float partialTick) {
        return getPosition(partialTick).add(0, getEyeHeight(), 0);
    }

    public Vec3 getLookAngle() {
        return Vec3.directionFromRotation(xRot, yRot);
    }

    public Vec3 getViewVector(float partialTick) {
        return Vec3.directionFromRotation(getViewXRot(partialTick), getViewYRot(partialTick));
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setXRot(float xRot) {
        // Clamps pitch to -90..90 on every set, which the game's setXRot does not do.
        this.xRot = Math.max(-90, Math.min(90, xRot));
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /**
     * Gives the body yaw; the game's base Entity returns 0 here, and its living entities keep a
     * separate head yaw.
     */
    public float getYHeadRot() {
        return yRot;
    }

    public Vec2 getRotationVector() {
        return new Vec2(xRot, yRot);
    }

    public float getViewXRot(float partialTick) {
        return xRotO + (xRot - xRotO) * partialTick;
    }

    public float getViewYRot(float partialTick) {
        return yRotO + (yRot - yRotO) * partialTick;
    }

    /** Turns the entity (from its eyes or feet) toward the point. */
    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor.apply(this);
        double dx = target.x - from.x;
        double dy = target.y - from.y;
        double dz = target.z - from.z;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        setXRot((float) -(Math.atan2(dy, horizontal) * (180 / Math.PI)));
        // Yaw is not wrapped and lands in (-270, 90] degrees, unlike the game's -180..180; a
        // target due south (+z) gives atan2 of 90, so yaw 0.
        setYRot((float) (Math.atan2(dz, dx) * (180 / Math.PI)) - 90);
        xRotO = getXRot();
        yRotO = getYRot();
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        if (onGround) groundY = y;
    }

    public void setOldPosAndRot() {
        xo = getX();
        yo = getY();
        zo = getZ();
        xRotO = xRot;
        yRotO = yRot;
    }

    /** Places the entity there without interpolation; it stands at that height. */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.position = new Vec3(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
        groundY = y;
        // Unlike the game, moveTo (and so teleportTo and load) marks the entity as standing, which
        // makes the new height the fallback floor for move.
        onGround = true;
    }

    public void moveTo(double x, double y, double z) {
        moveTo(x, y, z, yRot, xRot);
    }

    public void moveTo(Vec3 pos) {
        moveTo(pos.x, pos.y, pos.z);
    }

    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z);
    }

    public void teleportRelative(double dx, double dy, double dz) {
        teleportTo(getX() + dx, getY() + dy, getZ() + dz);
    }

    public double distanceTo(Entity other) {
        return Math.sqrt(distanceToSqr(other));
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position());
    }

    public double distanceToSqr(Vec3 pos) {
        return position.distanceToSqr(pos);
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.distanceToSqr(x, y, z);
    }

    // Size

    public Pose getPose() {
        // Derived from the shift key here, whereas the game reads a synced pose value, so
        // swimming, sleeping and other poses never show up.
        return isShiftKeyDown() ? Pose.CROUCHING : Pose.STANDING;
    }

    public EntityDimensions getDimensions(Pose pose) {
        return type.getDimensions();
    }

    public AABB getBoundingBox() {
        return getDimensions(getPose()).makeBoundingBox(position);
    }

    public float getBbWidth() {
        return getDimensions(getPose()).width();
    }

    public float getBbHeight() {
        return getDimensions(getPose()).height();
    }

    // Motion

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public void addDeltaMovement(Vec3 motion) {
        setDeltaMovement(deltaMovement.add(motion));
    }

    public Vec3 getKnownMovement() {
        return deltaMovement;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
        if (onGround) groundY = getY();
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    public final double getGravity() {
        return noGravity ? 0.0 : getDefaultGravity();
    }

    protected void applyGravity() {
        double gravity = getGravity();
        if (gravity != 0.0) setDeltaMovement(deltaMovement.add(0, -gravity, 0));
    }

    /**
     * Moves by the vector. Going down, a non-air block or the height it last stood at stops the
     * entity on top of it.
     */
    public void move(Vec3 motion) {
        double x = getX() + motion.x;
        double y = getY() + motion.y;
        double z = getZ() + motion.z;
        boolean landed = false;
        if (motion.y < 0 && !noPhysics) {
            BlockPos below = BlockPos.containing(x, y, z);
            if (level != null && !level.getBlockState(below).isAir() && y < below.getY() + 1) {
                y = below.getY() + 1;
                landed = true;
            } else if (y <= groundY && getY() >= groundY) {
                y = groundY;
                landed = true;
            }
        }
        this.position = new Vec3(x, y, z);
        if (landed) {
            onGround = true;
            groundY = y;
            setDeltaMovement(deltaMovement.x, 0, deltaMovement.z);
        } else if (motion.y != 0) {
            onGround = false;
        }
    }

    // Tick

    public void tick() {
        // The game's Entity.tick only runs baseTick; this one also moves the entity by its motion,
        // or sets a passenger on top of the vehicle's box instead of using the game's passenger
        // placement.
        baseTick();
        if (vehicle != null) {
            setPos(vehicle.getX(), vehicle.getY() + vehicle.getBbHeight(), vehicle.getZ());
        } else {
            travelTick();
        }
    }

    /** Plain movement by the current motion; subclasses add gravity, drag or hits. */
    protected void travelTick() {
        if (deltaMovement.lengthSqr() > 0) move(deltaMovement);
    }

    public void baseTick() {
        setOldPosAndRot();
        tickCount++;
        if (vehicle != null && vehicle.isRemoved()) stopRiding();
        if (remainingFireTicks > 0) {
            if (!level.isClientSide && remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1.0f);
            remainingFireTicks--;
        }
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public void igniteForSeconds(float seconds) {
        setRemainingFireTicks(Math.max(remainingFireTicks, (int) (seconds * 20)));
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public void clearFire() {
        remainingFireTicks = 0;
    }

    // State

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isCrouching() {
        return shiftKeyDown;
    }

    public boolean isSwimming() {
        return swimming;
    }

    public void setSwimming(boolean swimming) {
        this.swimming = swimming;
    }

    /**
     * Nothing in this class sets wasTouchingWater, so this stays false unless a subclass sets it;
     * the game updates it every base tick.
     */
    public boolean isInWater() {
        return wasTouchingWater;
    }

    /** True when the block at the eyes is not air. */
    public boolean isInWall() {
        return !noPhysics && level != null && !level.getBlockState(BlockPos.containing(getEyePosition())).isAir();
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isPickable() {
        return false;
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    // Riding

    public boolean startRiding(Entity vehicle, boolean force) {
        // Only riding yourself or your current vehicle is refused; the game also checks whether
        // the vehicle can take passengers and rejects riding loops.
        if (vehicle == this || vehicle == this.vehicle) return false;
        if (isPassenger()) stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public boolean startRiding(Entity vehicle) {
        return startRiding(vehicle, false);
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
            groundY = getY();
        }
    }

    public void ejectPassengers() {
        for (Entity passenger : new ArrayList<>(passengers)) passenger.stopRiding();
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    @Nullable
    public Entity getVehicle() {
        return vehicle;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    // Removal

    public boolean isRemoved() {
        return removalReason != null;
    }

    @Nullable
    public RemovalReason getRemovalReason() {
        return removalReason;
    }

    public void setRemoved(RemovalReason reason) {
        // The entity always dismounts here and no level is told of the removal, whereas the game
        // dismounts only for destroying reasons and notifies its level callback.
        if (removalReason == null) removalReason = reason;
        ejectPassengers();
        stopRiding();
    }

    public void remove(RemovalReason reason) {
        setRemoved(reason);
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void kill() {
        remove(RemovalReason.KILLED);
    }

    // Items

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack) {
        return spawnAtLocation(stack, 0.0f);
    }

    /** Drops the stack as an item entity at the entity's position, offset upward. */
    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    public Iterable<ItemStack> getArmorSlots() {
        return List.of();
    }

    // Commands and chat

    @Override
    public void sendSystemMessage(Component component) {
    }

    @Override
    public boolean acceptsSuccess() {
        return false;
    }

    @Override
    public boolean acceptsFailure() {
        return false;
    }

    @Override
    public boolean shouldInformAdmins() {
        return false;
    }

    protected int getPermissionLevel() {
        return 0;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), getRotationVector(), level instanceof ServerLevel serverLevel ? serverLevel : null,
                getPermissionLevel(), getName().getString(), getDisplayName(), level.getServer(), this);
    }

    /**
     * Both playSound overloads do nothing here, unlike the game, which plays the sound unless the
     * entity is silent.
     */
    public void playSound(SoundEvent sound) {
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
    }

    // Saving

    /** Position, motion, rotation, names, fire, persistent data, attachments and the subclass's own data. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.put("Pos", doubleList(getX(), getY(), getZ()));
        tag.put("Motion", doubleList(deltaMovement.x, deltaMovement.y, deltaMovement.z));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(yRot));
        rotation.add(FloatTag.valueOf(xRot));
        tag.put("Rotation", rotation);
        tag.putBoolean("OnGround", onGround);
        tag.putShort("Fire", (short) remainingFireTicks);
        tag.putUUID("UUID", uuid);
        // The name is stored as plain text and read back as a literal, so styling is lost, whereas
        // the game saves the full component as JSON.
        if (customName != null) tag.putString("CustomName", customName.getString());
        if (customNameVisible) tag.putBoolean("CustomNameVisible", true);
        if (noGravity) tag.putBoolean("NoGravity", true);
        if (invulnerable) tag.putBoolean("Invulnerable", true);
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        if (level != null) {
            CompoundTag attachments = serializeAttachments(registryAccess());
            if (attachments != null) tag.put("neoforge:attachments", attachments);
        }
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        ListTag motion = tag.getList("Motion", Tag.TAG_DOUBLE);
        ListTag rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
        if (pos.size() == 3) moveTo(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        if (motion.size() == 3) setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        if (rotation.size() == 2) {
            setYRot(rotation.getFloat(0));
            setXRot(rotation.getFloat(1));
            setOldPosAndRot();
        }
        onGround = tag.getBoolean("OnGround");
        remainingFireTicks = tag.getShort("Fire");
        if (tag.contains("UUID")) uuid = tag.getUUID("UUID");
        if (tag.contains("CustomName", Tag.TAG_STRING)) customName = Component.literal(tag.getString("CustomName"));
        customNameVisible = tag.getBoolean("CustomNameVisible");
        noGravity = tag.getBoolean("NoGravity");
        invulnerable = tag.getBoolean("Invulnerable");
        if (tag.contains("NeoForgeData", Tag.TAG_COMPOUND)) persistentData = tag.getCompound("NeoForgeData");
        if (tag.contains("neoforge:attachments", Tag.TAG_COMPOUND) && level != null) {
            deserializeAttachments(registryAccess(), tag.getCompound("neoforge:attachments"));
        }
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    private static ListTag doubleList(double... values) {
        ListTag list = new ListTag();
        for (double value : values) list.add(DoubleTag.valueOf(value));
        return list;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + getX() + ", y=" + getY() + ", z=" + getZ() + "]";
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean shouldDestroy() {
            return destroy;
        }

        public boolean shouldSave() {
            return save;
        }
    }
}
