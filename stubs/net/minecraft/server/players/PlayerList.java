// Stand-in for Minecraft's PlayerList: the connected players, their saved files, operators and respawning.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.slf4j.Logger;

public class PlayerList {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final MinecraftServer server;
    private final Path playerDir;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerPlayer> playersByUUID = new LinkedHashMap<>();
    private final Map<UUID, Integer> ops = new HashMap<>();

    public PlayerList(MinecraftServer server, Path playerDir) {
        this.server = server;
        this.playerDir = playerDir;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * Connects a player: reads {@code playerdata/<uuid>.dat} if there is one, adds the player to its level and posts
     * PlayerLoggedInEvent. As in a single-player world with cheats on, the first player is an operator (level 4).
     */
    public void placeNewPlayer(ServerPlayer player) {
        load(player);
        if (players.isEmpty() && ops.isEmpty()) {
            op(player.getGameProfile());
        }
        players.add(player);
        playersByUUID.put(player.getUUID(), player);
        player.serverLevel().addFreshEntity(player);
        broadcastSystemMessage(Component.literal(player.getGameProfile().getName() + " joined the game").withStyle(ChatFormatting.YELLOW));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Saves the player and takes it out of the world. */
    public void remove(ServerPlayer player) {
        save(player);
        player.serverLevel().removeEntity(player);
        players.remove(player);
        playersByUUID.remove(player.getUUID(), player);
    }

    /**
     * Replaces a player, after death ({@code keepAll} false) or on leaving the End: a new ServerPlayer with the same
     * UUID and entity id, at the level's spawn, keeping its game mode and the copyOnDeath attachments (everything when
     * {@code keepAll}). Posts PlayerEvent.Clone, then PlayerRespawnEvent.
     */
    public ServerPlayer respawn(ServerPlayer player, boolean keepAll) {
        ServerLevel level = player.serverLevel();
        players.remove(player);
        level.removeEntity(player);
        player.setRemoved(net.minecraft.world.entity.Entity.RemovalReason.DISCARDED);

        ServerPlayer newPlayer = new ServerPlayer(server, level, player.getGameProfile());
        newPlayer.setId(player.getId());
        newPlayer.restoreFrom(player, keepAll);
        if (!keepAll) {
            newPlayer.copyAttachmentsOnDeath(player, server.registryAccess());
        }
        level.addFreshEntity(newPlayer);
        players.add(newPlayer);
        playersByUUID.put(newPlayer.getUUID(), newPlayer);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(newPlayer, player, !keepAll));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(newPlayer, keepAll));
        return newPlayer;
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return playersByUUID.get(uuid);
    }

    /** The player with that name, ignoring case, or null. */
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.getGameProfile().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public int getPlayerCount() {
        return players.size();
    }

    public void op(GameProfile profile) {
        ops.put(profile.getId(), 4);
    }

    public void deop(GameProfile profile) {
        ops.remove(profile.getId());
    }

    public boolean isOp(GameProfile profile) {
        return ops.containsKey(profile.getId());
    }

    /** 4 for an operator, else 0. */
    public int getPermissionLevel(GameProfile profile) {
        return ops.getOrDefault(profile.getId(), 0);
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        for (ServerPlayer player : players) {
            player.displayClientMessage(message, overlay);
        }
    }

    public void broadcastSystemMessage(Component message) {
        broadcastSystemMessage(message, false);
    }

    /** A player's chat line: posts ServerChatEvent and, unless cancelled, sends "<name> message" to every player. */
    public void broadcastChatMessage(ServerPlayer sender, String text) {
        ServerChatEvent event = NeoForge.EVENT_BUS.post(new ServerChatEvent(sender, text, Component.literal(text)));
        if (!event.isCanceled()) {
            broadcastSystemMessage(Component.literal("<" + event.getUsername() + "> ").append(event.getMessage()));
        }
    }

    public void saveAll() {
        for (ServerPlayer player : players) {
            save(player);
        }
    }

    /** Writes {@code playerdata/<uuid>.dat}: the player's own data with its serializable attachments. */
    protected void save(ServerPlayer player) {
        try {
            Files.createDirectories(playerDir);
            NbtIo.write(player.saveWithoutId(new CompoundTag()), playerDir.resolve(player.getUUID() + ".dat"));
        } catch (IOException e) {
            LOGGER.error("Could not save player data for {}", player.getGameProfile().getName(), e);
        }
    }

    private void load(ServerPlayer player) {
        Path file = playerDir.resolve(player.getUUID() + ".dat");
        if (!Files.exists(file)) {
            return;
        }
        try {
            player.load(NbtIo.read(file));
        } catch (IOException e) {
            LOGGER.error("Could not read {}", file, e);
        }
    }
}
