// Stand-in for NeoForge's PacketDistributor: only what the mod calls.
package net.neoforged.neoforge.network;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import com.mojang.logging.LogUtils;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.slf4j.Logger;

/**
 * Sends payloads between the server and the one client of this process: each payload is written
 * with its registered codec into a buffer, read back, and given to the other side's handler.
 */
public final class PacketDistributor {
    private static final Logger LOGGER = LogUtils.getLogger();

    private PacketDistributor() {
    }

    /** From the client to the server, as the player the client plays. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) {
            throw new IllegalStateException("Cannot send " + payload.type().id() + " to the server: the client is not connected");
        }
        ServerPlayer player = connection.serverPlayer();
        deliver(payload, player, false);
        for (CustomPacketPayload extra : payloads) {
            deliver(extra, player, false);
        }
    }

    /** From the server to one player's client; nothing happens for a player without a client here. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientPacketListener connection = minecraft.getConnection();
        // Unlike NeoForge, which writes to the given player's own connection, this stub delivers
        // only when that player is the one this process's client plays as, and every other player
        // gets nothing.
        if (connection == null || connection.serverPlayer() != player || minecraft.player == null) {
            return;
        }
        deliver(payload, minecraft.player, true);
        for (CustomPacketPayload extra : payloads) {
            deliver(extra, minecraft.player, true);
        }
    }

    /** From the server to every player on it. */
    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) {
            return;
        }
        // Each player still goes through sendToPlayer, so only this process's own client receives
        // anything, whereas NeoForge sends to every connected player.
        List<ServerPlayer> players = List.copyOf(connection.getServer().getPlayerList().getPlayers());
        for (ServerPlayer player : players) {
            sendToPlayer(player, payload, payloads);
        }
    }

    private static void deliver(CustomPacketPayload payload, Player receiver, boolean toClient) {
        PayloadRegistrar.Registration<?> registration = toClient
                ? PayloadRegistrar.toClient(payload.type().id())
                : PayloadRegistrar.toServer(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for the "
                    + (toClient ? "client" : "server"));
        }
        handle(registration, payload, receiver);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(PayloadRegistrar.Registration<T> registration, CustomPacketPayload payload, Player receiver) {
        RegistryAccess registryAccess = receiver.registryAccess();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess);
        registration.codec().encode(buf, (T) payload);
        T decoded = registration.codec().decode(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        }
        // The handler runs at once on the sender's thread, inside the send call, not after the
        // packet has crossed a network connection as in NeoForge.
        registration.handler().handle(decoded, new Context(receiver));
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            try {
                task.run();
                return CompletableFuture.completedFuture(null);
            } catch (RuntimeException e) {
                LOGGER.error("Payload work failed on the {} side", player.level().isClientSide() ? "client" : "server", e);
                return CompletableFuture.failedFuture(e);
            }
        }
    }
}
