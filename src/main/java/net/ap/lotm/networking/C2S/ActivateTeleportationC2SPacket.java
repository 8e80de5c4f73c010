/*
 * Sends three coordinates from client to server for a teleportation request. The queued handler
 * continues only for a server-side player, for whom it fetches the attachment data; the
 * coordinates are not read in the handling.
 */
package net.ap.lotm.networking.C2S;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.register.AttachmentRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ActivateTeleportationC2SPacket(double x, double y, double z) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ActivateTeleportationC2SPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("lotm", "activate_teleportation"));
    /**
     * Three doubles, x then y then z, each eight bytes on the wire, are rebuilt into the record in
     * that order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ActivateTeleportationC2SPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE,
            ActivateTeleportationC2SPacket::x,
            ByteBufCodecs.DOUBLE,
            ActivateTeleportationC2SPacket::y,
            ByteBufCodecs.DOUBLE,
            ActivateTeleportationC2SPacket::z,
            ActivateTeleportationC2SPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // The ServerPlayer check limits the work to a server-side connection, and the matched
            // variable is not needed for the data lookup.
            if (ctx.player() instanceof ServerPlayer serverPlayer) {
                Player player = ctx.player();
                ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
            }
        });
    }
}
