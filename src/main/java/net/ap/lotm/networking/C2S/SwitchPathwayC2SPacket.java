/*
 * Carries one boolean from the client and, on the main thread, passes it to the player's attached
 * lotm data as the direction flag for a pathway switch.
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
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SwitchPathwayC2SPacket(boolean reverse) implements CustomPacketPayload {
    public static final Type<SwitchPathwayC2SPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("lotm", "switch_pathway"));

    /**
     * The flag travels as a single boolean.
     */
    public static final StreamCodec<? super RegistryFriendlyByteBuf, SwitchPathwayC2SPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL,
            SwitchPathwayC2SPacket::reverse,
            SwitchPathwayC2SPacket::new
    );

    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext ctx) {
        // Deferring with enqueueWork keeps the data change off the network thread.
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
            data.switchPathway(reverse);
        });
    }
}
