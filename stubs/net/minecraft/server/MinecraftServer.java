// Stand-in for Minecraft's MinecraftServer: one world folder, its levels, players and commands, ticked by the host.
package net.minecraft.server;

import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.slf4j.Logger;

/**
 * The server of one world folder: {@code level.dat} (clocks and weather), {@code data/<name>.dat} (saved data) and
 * {@code playerdata/<uuid>.dat}. The constructor loads the overworld, builds the commands and posts ServerStartingEvent,
 * so the mod must be loaded first.
 */
public class MinecraftServer implements CommandSource {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Path worldDir;
    private final RegistryAccess registryAccess;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final Commands commands;
    private int tickCount;
    private boolean running;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.registryAccess = RegistryAccess.fromBuiltIn();
        // Only the overworld exists here, so getLevel for the nether or the end gives null, unlike
        // Minecraft, which also creates those two levels.
        ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD, new DimensionDataStorage(worldDir.resolve("data"), registryAccess));
        levels.put(Level.OVERWORLD, overworld);
        this.playerList = new PlayerList(this, worldDir.resolve("playerdata"));
        loadLevelData();
        this.commands = new Commands();
        for (ServerLevel level : levels.values()) {
            NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
        }
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        this.running = true;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return new ArrayList<>(levels.values());
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public int getTickCount() {
        return tickCount;
    }

    public boolean isRunning() {
        return running;
    }

    /** ServerTickEvent.Pre, each level's tick, ServerTickEvent.Post; then dead players respawn. */
    public void tick() {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        for (ServerLevel level : getAllLevels()) {
            level.tick();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        // A dead player is respawned on the next tick without being asked; in Minecraft the server
        // waits for the client's respawn request.
        for (ServerPlayer player : new ArrayList<>(playerList.getPlayers())) {
            if (player.getHealth() <= 0) {
                playerList.respawn(player, false);
            }
        }
    }

    /** A console source: operator level 4, messages printed as "[Server] ...". */
    public CommandSourceStack createCommandSourceStack() {
        ServerLevel overworld = overworld();
        return new CommandSourceStack(this, overworld.getSharedSpawnPosition(), Vec2.ZERO, overworld, 4,
                "Server", Component.literal("Server"), this, null);
    }

    @Override
    public void sendSystemMessage(Component component) {
        // Printed to standard output here, whereas Minecraft writes console messages through its
        // logger.
        System.out.println("[Server] " + component.getString());
    }

    public void saveAll() {
        for (ServerLevel level : getAllLevels()) {
            level.getDataStorage().save();
        }
        saveLevelData();
        playerList.saveAll();
    }

    /** Posts ServerStoppingEvent, then saves everything. */
    public void stop() {
        if (!running) {
            return;
        }
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        saveAll();
        running = false;
    }

    private void saveLevelData() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("tick_count", tickCount);
        for (ServerLevel level : getAllLevels()) {
            tag.put(level.dimension().location().toString(), level.saveLevelData());
        }
        try {
            Files.createDirectories(worldDir);
            NbtIo.write(tag, worldDir.resolve("level.dat"));
        } catch (IOException e) {
            LOGGER.error("Could not save level data in {}", worldDir, e);
        }
    }

    private void loadLevelData() {
        Path file = worldDir.resolve("level.dat");
        if (!Files.exists(file)) {
            return;
        }
        try {
            CompoundTag tag = NbtIo.read(file);
            tickCount = tag.getInt("tick_count");
            for (ServerLevel level : getAllLevels()) {
                level.loadLevelData(tag.getCompound(level.dimension().location().toString()));
            }
        } catch (IOException e) {
            LOGGER.error("Could not read {}", file, e);
        }
    }
}
