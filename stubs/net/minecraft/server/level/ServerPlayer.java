// Stand-in for Minecraft's ServerPlayer: only what the mod and the host use.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
        Vec3 spawn = level.getSharedSpawnPosition();
        moveTo(spawn.x, spawn.y, spawn.z);
    }

    /** The open menu sends what changed to the client each tick. */
    @Override
    public void tick() {
        super.tick();
        containerMenu.broadcastChanges();
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    @Override
    protected int getPermissionLevel() {
        return server.getPlayerList().getPermissionLevel(getGameProfile());
    }

    @Override
    public boolean acceptsSuccess() {
        // Always true here; Minecraft's player accepts success feedback only while the
        // sendCommandFeedback game rule is on.
        return true;
    }

    @Override
    public boolean acceptsFailure() {
        return true;
    }

    @Override
    public boolean shouldInformAdmins() {
        return true;
    }

    public boolean setGameMode(GameType gameType) {
        return gameMode.changeGameModeForPlayer(gameType);
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    @Override
    public CompoundTag saveWithoutId(CompoundTag tag) {
        super.saveWithoutId(tag);
        tag.putInt("playerGameType", gameMode.getGameModeForPlayer().getId());
        return tag;
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        if (tag.contains("playerGameType")) {
            gameMode.setGameModeForPlayer(GameType.byId(tag.getInt("playerGameType")), gameMode.getGameModeForPlayer());
        }
    }

    /** Game mode and the data the game keeps over a respawn; NeoForge's attachments are copied by the PlayerList. */
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        // Without keepEverything only the game mode carries over, and the keepInventory game rule
        // is never consulted, unlike Minecraft.
        if (keepEverything) {
            load(that.saveWithoutId(new CompoundTag()));
        }
        gameMode.setGameModeForPlayer(that.gameMode.getGameModeForPlayer(), that.gameMode.getPreviousGameModeForPlayer());
    }

    public OptionalInt openMenu(MenuProvider provider) {
        return openMenu(provider, (Consumer<RegistryFriendlyByteBuf>) null);
    }

    public OptionalInt openMenu(MenuProvider provider, BlockPos pos) {
        return openMenu(provider, buf -> buf.writeBlockPos(pos));
    }

    /**
     * Creates the server's menu, writes the extra data, and has the client build its copy and open the screen
     * registered for the menu type.
     */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (containerMenu != inventoryMenu) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        // No PlayerContainerEvent.Open is posted here, unlike NeoForge's player.
        containerMenu = menu;
        RegistryFriendlyByteBuf extraData = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess());
        if (extraDataWriter != null) {
            extraDataWriter.accept(extraData);
        }
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        // The screen opens only when a client in this same process is connected as this player;
        // Minecraft sends an open-screen packet over the player's connection instead.
        if (connection != null && connection.serverPlayer() == this) {
            connection.handleOpenScreen(menu.getType(), containerCounter, provider.getDisplayName(), extraData);
        }
        return OptionalInt.of(containerCounter);
    }

    /** Closes the open menu (posting PlayerContainerEvent.Close) and goes back to the inventory menu. */
    public void closeContainer() {
        // Nothing is sent to the client here, whereas Minecraft first sends the client a
        // container-close packet.
        doCloseContainer();
    }

    public void doCloseContainer() {
        if (containerMenu == inventoryMenu) {
            return;
        }
        AbstractContainerMenu menu = containerMenu;
        menu.removed(this);
        containerMenu = inventoryMenu;
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, menu));
    }
}
