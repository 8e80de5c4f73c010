/*
 * Carries an entity id and two combo strings from client to server for a door recording request.
 * The queued handler resolves the sender, its level and its attachment data, and does not act on
 * the payload's fields.
 */
package net.ap.lotm.networking.C2S;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.register.AttachmentRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ActivateDoorRecordingC2SPacket(int entityId, String combo, String abilityCombo) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ActivateDoorRecordingC2SPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("lotm", "activate_door_recording"));
    /**
     * Field order in the composite, an int and then two UTF-8 strings, must match the record
     * constructor's parameter order, because decoding feeds the values to it by position.
     */
    public static final StreamCodec<? super RegistryFriendlyByteBuf, ActivateDoorRecordingC2SPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            ActivateDoorRecordingC2SPacket::entityId,
            ByteBufCodecs.STRING_UTF8,
            ActivateDoorRecordingC2SPacket::combo,
            ByteBufCodecs.STRING_UTF8,
            ActivateDoorRecordingC2SPacket::abilityCombo,
            ActivateDoorRecordingC2SPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext ctx) {
        // enqueueWork moves the lookups onto the server's main thread, where player and level
        // state may be read.
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            Level level = player.level();

            ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        });
    }
}
