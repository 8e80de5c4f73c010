/*
 * A server-to-client payload that spawns a single named particle on the client. It carries an id,
 * a position, a maximum lifetime, a data tag and a dimension name. The codec mirrors the record's
 * field order, and handle forwards the fields to LotmParticleRegistry.create on the main thread.
 */
package net.ap.lotm.networking.S2C;

import net.ap.lotm.particle.custom.LotmParticleRegistry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.joml.Vector3f;

public record CreateLotmParticleS2CPacket(String id, Vector3f pos, int maxLifetime, CompoundTag data, String dimension) implements CustomPacketPayload {
    /**
     * This is a separate id from the emitter packet, so the two payloads are told apart on the
     * wire.
     */
    public static final CustomPacketPayload.Type<CreateLotmParticleS2CPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("lotm", "create_lotm_particle"));

    /**
     * The pair order here defines the wire format. It must stay aligned with the record
     * components, because the constructor reference receives the decoded values positionally.
     */
    public static final StreamCodec<? super RegistryFriendlyByteBuf, CreateLotmParticleS2CPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            CreateLotmParticleS2CPacket::id,
            ByteBufCodecs.VECTOR3F,
            CreateLotmParticleS2CPacket::pos,
            ByteBufCodecs.VAR_INT,
            CreateLotmParticleS2CPacket::maxLifetime,
            ByteBufCodecs.COMPOUND_TAG,
            CreateLotmParticleS2CPacket::data,
            ByteBufCodecs.STRING_UTF8,
            CreateLotmParticleS2CPacket::dimension,
            CreateLotmParticleS2CPacket::new
    );

    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Keeps the server's dimension, so the particle is only drawn in that dimension.
     */
    public void handle(IPayloadContext ctx) {
        // enqueueWork is needed because the registry is touched from the client's main thread, not
        // the network thread. The float position becomes a double Vec3 here.
        ctx.enqueueWork(() -> LotmParticleRegistry.create(id, new Vec3(pos), maxLifetime, data, dimension));
    }
}
