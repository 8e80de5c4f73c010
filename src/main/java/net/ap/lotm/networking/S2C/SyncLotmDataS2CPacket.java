/*
 * A server-to-client payload that carries the player's own attachment data as one tag. The handler
 * loads it into the local player's attachment on the main thread, and ignores the packet when no
 * local player exists.
 */
package net.ap.lotm.networking.S2C;

import net.ap.lotm.register.AttachmentRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncLotmDataS2CPacket(CompoundTag data) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SyncLotmDataS2CPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("lotm", "sync_lotm_data"));

    /**
     * A single-field codec: the whole attachment travels as one compound tag.
     */
    public static final StreamCodec<? super RegistryFriendlyByteBuf, SyncLotmDataS2CPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.COMPOUND_TAG,
            SyncLotmDataS2CPacket::data,
            SyncLotmDataS2CPacket::new
    );

    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Replaces the local player's data with the server's copy.
     */
    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            LocalPlayer player = Minecraft.getInstance().player;
            // The player is null before login completes or after a disconnect, and the data is
            // discarded then.
            if (player == null) return;
            // The registry access is taken from the player, which deserialization of
            // registry-backed values needs.
            player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT).deserializeNBT(player.registryAccess(), data);
        });
    }
}
