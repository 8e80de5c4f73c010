/*
 * Signals the server that the client activated projection, with a single int in the payload. The
 * queued handler plays the evoker cast-spell sound at the sender's eyes and makes no use of the
 * int.
 */
package net.ap.lotm.networking.C2S;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ActivateProjectionC2SPacket(int i) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ActivateProjectionC2SPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("lotm", "activate_projection"));
    /**
     * A single INT field; the id lotm:activate_projection sits beside the item-projection
     * payload's own id.
     */
    public static final StreamCodec<? super RegistryFriendlyByteBuf, ActivateProjectionC2SPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            ActivateProjectionC2SPacket::i,
            ActivateProjectionC2SPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            // A missing player ends the task early, so the sound call is never reached without a
            // position.
            if(player == null) return;
            Level level = player.level();

            ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

            // The sound is played at the eye position rather than at the feet position that
            // position() returns.
            LotmHelper.playAbilitySound(level, player.getEyePosition(), SoundEvents.EVOKER_CAST_SPELL);
        });
    }
}
