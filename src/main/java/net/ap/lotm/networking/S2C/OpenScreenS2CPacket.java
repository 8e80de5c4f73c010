/*
 * Opens a client screen chosen by a string id, on the client's main thread. The id
 * hermit_skill_tree builds a new HermitSkilltreeScreen directly. Any other id is parsed as a
 * resource location and looked up through LotmClient.getScreen.
 */
package net.ap.lotm.networking.S2C;

import net.ap.lotm.LotmClient;
import net.ap.lotm.screen.pathway.HermitSkilltreeScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record OpenScreenS2CPacket(String screenId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<OpenScreenS2CPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("lotm", "open_screen"));

    public static final StreamCodec<? super RegistryFriendlyByteBuf, OpenScreenS2CPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            OpenScreenS2CPacket::screenId,
            OpenScreenS2CPacket::new
    );

    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Checked first, so this id never reaches the resource-location parse or lookup.
            if (screenId.equals("hermit_skill_tree")) {
                Minecraft.getInstance().setScreen(new HermitSkilltreeScreen());
                return;
            }
            // ResourceLocation.parse throws on malformed text, and an id with no namespace falls
            // back to the minecraft namespace.
            Minecraft.getInstance().setScreen(LotmClient.getScreen(ResourceLocation.parse(screenId)));
        });
    }
}
