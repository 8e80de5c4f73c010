// Stand-in for Minecraft's ServerLevel: a Level with its server, saved data and weather; particles are sent nowhere.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private BlockPos spawnPos = BlockPos.ZERO;
    private int clearWeatherTime;
    private int rainTime;
    private int thunderTime;
    private boolean raining;
    private boolean thundering;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
        super(dimension, server.registryAccess(), false);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> list = new ArrayList<>();
        for (Player player : super.players()) {
            if (player instanceof ServerPlayer serverPlayer) {
                list.add(serverPlayer);
            }
        }
        return list;
    }

    public Entity getEntity(UUID uuid) {
        for (Entity entity : getAllEntities()) {
            if (entity.getUUID().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    public BlockPos getSharedSpawnPos() {
        return spawnPos;
    }

    /** Where players appear: the middle of the spawn block's floor. */
    public Vec3 getSharedSpawnPosition() {
        return new Vec3(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5);
    }

    public void setDefaultSpawnPos(BlockPos pos) {
        this.spawnPos = pos;
    }

    /** The clocks, entities and block entities tick (Level.tick), then the weather counts down. */
    @Override
    public void tick() {
        super.tick();
        // Weather only counts down here: when a counter runs out nothing new begins, unlike
        // Minecraft, which rolls a fresh random duration and starts or stops rain and thunder.
        // Example: setWeatherParameters(0, 100, true, true) gives rain and thunder for 100 ticks,
        // and then the weather stays clear indefinitely.
        if (clearWeatherTime > 0) {
            clearWeatherTime--;
            raining = false;
            thundering = false;
            return;
        }
        if (raining && rainTime > 0 && --rainTime == 0) {
            raining = false;
        }
        if (thundering && thunderTime > 0 && --thunderTime == 0) {
            thundering = false;
        }
    }

    /** Particles are drawn by nobody here: counts the players they would reach (within 32 blocks). */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xOffset, double yOffset, double zOffset, double speed) {
        int reached = 0;
        for (ServerPlayer player : players()) {
            if (sendParticles(player, type, false, x, y, z, count, xOffset, yOffset, zOffset, speed)) {
                reached++;
            }
        }
        return reached;
    }

    /** True when the player is near enough to see them: 32 blocks, or 512 when {@code longDistance}. */
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T type, boolean longDistance, double x, double y,
                                                             double z, int count, double xOffset, double yOffset, double zOffset,
                                                             double speed) {
        if (player.level() != this) {
            return false;
        }
        double range = longDistance ? 512 : 32;
        return player.distanceToSqr(new Vec3(x, y, z)) < range * range;
    }

    /** Clear weather for {@code clearTime} ticks, else rain and thunder as given for {@code weatherTime} ticks. */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearTime;
        this.rainTime = weatherTime;
        this.thunderTime = weatherTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    public void resetWeatherCycle() {
        this.rainTime = 0;
        this.raining = false;
        this.thunderTime = 0;
        this.thundering = false;
    }

    public boolean isRaining() {
        return raining;
    }

    public boolean isThundering() {
        return thundering;
    }

    public int getClearWeatherTime() {
        return clearWeatherTime;
    }

    public int getRainTime() {
        return rainTime;
    }

    public int getThunderTime() {
        return thunderTime;
    }

    public CompoundTag saveLevelData() {
        CompoundTag tag = new CompoundTag();
        tag.putLong("game_time", getGameTime());
        tag.putLong("day_time", getDayTime());
        tag.putInt("clear_weather_time", clearWeatherTime);
        tag.putInt("rain_time", rainTime);
        tag.putInt("thunder_time", thunderTime);
        tag.putBoolean("raining", raining);
        tag.putBoolean("thundering", thundering);
        tag.putInt("spawn_x", spawnPos.getX());
        tag.putInt("spawn_y", spawnPos.getY());
        tag.putInt("spawn_z", spawnPos.getZ());
        return tag;
    }

    public void loadLevelData(CompoundTag tag) {
        setGameTime(tag.getLong("game_time"));
        setDayTime(tag.getLong("day_time"));
        clearWeatherTime = tag.getInt("clear_weather_time");
        rainTime = tag.getInt("rain_time");
        thunderTime = tag.getInt("thunder_time");
        raining = tag.getBoolean("raining");
        thundering = tag.getBoolean("thundering");
        spawnPos = new BlockPos(tag.getInt("spawn_x"), tag.getInt("spawn_y"), tag.getInt("spawn_z"));
    }
}
