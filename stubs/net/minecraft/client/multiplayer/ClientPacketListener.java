// Stand-in for Minecraft's ClientPacketListener: the client's link to the in-process server.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final MinecraftServer server;
    private final UUID playerId;
    private ServerPlayer lastServerPlayer;

    public ClientPacketListener(Minecraft minecraft, MinecraftServer server, ServerPlayer serverPlayer) {
        this.minecraft = minecraft;
        this.server = server;
        this.playerId = serverPlayer.getUUID();
        this.lastServerPlayer = serverPlayer;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The server-side player this client plays as (a respawn replaces it, so it is looked up by UUID). */
    public ServerPlayer serverPlayer() {
        ServerPlayer current = server.getPlayerList().getPlayer(playerId);
        if (current != null) lastServerPlayer = current;
        return lastServerPlayer;
    }

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    public Collection<PlayerInfo> getOnlinePlayers() {
        List<PlayerInfo> players = new ArrayList<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) players.add(new PlayerInfo(player.getGameProfile()));
        return players;
    }

    /** The server opened a menu: build the client's copy from the extra data and open its screen. */
    public void handleOpenScreen(MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf extraData) {
        LocalPlayer player = minecraft.player;
        if (player == null) return;
        AbstractContainerMenu menu = type.create(containerId, player.getInventory(), extraData);
        Screen screen = MenuScreens.create(type, menu, player.getInventory(), title);
        if (screen == null) {
            System.out.println("[Client] No screen registered for menu type " + type);
            return;
        }
        player.containerMenu = menu;
        // The server menu's slot and data changes reach this copy.
        serverPlayer().containerMenu.setSynchronizer(new ContainerSynchronizer() {
            public void sendSlotChange(AbstractContainerMenu from, int slot, ItemStack stack) {
                menu.setItem(slot, 0, stack);
            }

            public void sendDataChange(AbstractContainerMenu from, int id, int value) {
                menu.setData(id, value);
            }
        });
        minecraft.setScreen(screen);
    }

    /** The client closed a menu screen: the server player closes the same menu. */
    public void handleContainerClose(int containerId) {
        LocalPlayer player = minecraft.player;
        if (player != null && player.containerMenu.containerId == containerId) player.containerMenu = player.inventoryMenu;
        ServerPlayer serverPlayer = serverPlayer();
        if (serverPlayer.containerMenu != serverPlayer.inventoryMenu && serverPlayer.containerMenu.containerId == containerId)
            serverPlayer.closeContainer();
    }
}
