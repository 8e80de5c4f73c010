/*
 * A payload type with no fields, declared with its own id so it can be registered alongside the
 * other client-bound packets.
 */
package net.ap.lotm.networking.S2C;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Registered but never sent: no traveler screen exists yet, so handling it does nothing.
 */
public record OpenTravelerScreenS2CPacket() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<OpenTravelerScreenS2CPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("lotm", "open_traveler_screen"));

    /**
     * The unit codec writes no bytes and decodes every packet to this one shared instance. That
     * works because the record has no components.
     */
    public static final StreamCodec<? super RegistryFriendlyByteBuf, OpenTravelerScreenS2CPacket> STREAM_CODEC = StreamCodec.unit(new OpenTravelerScreenS2CPacket());

    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Intentionally empty: receiving the packet has no effect on the client.
     */
    public void handle(IPayloadContext ctx) {
    }
}
