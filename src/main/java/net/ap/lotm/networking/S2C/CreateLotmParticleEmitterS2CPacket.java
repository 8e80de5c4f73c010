/*
 * A server-to-client payload that asks the client to start a named particle emitter at a position,
 * with a lifetime, a tag of settings and a dimension name. The codec writes the five fields in
 * record order and reads them back into the constructor. On arrival, handle passes them to
 * ParticleEmitterRegistry.create on the client's main thread.
 */
package net.ap.lotm.networking.S2C;

import net.ap.lotm.particle.custom.ParticleEmitterRegistry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.joml.Vector3f;

public record CreateLotmParticleEmitterS2CPacket(String id, Vector3f pos, int lifetime, CompoundTag tag, String dimension) implements CustomPacketPayload {
    /**
     * This is the payload's network id, and it must match on both server and client.
     */
    public static final CustomPacketPayload.Type<CreateLotmParticleEmitterS2CPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("lotm", "create_lotm_particle_emitter"));

    /**
     * The pairs are encoded in this order and decoded into the canonical constructor. Swapping a
     * pair, or reordering the record components, breaks decoding.
     */
    public static final StreamCodec<? super RegistryFriendlyByteBuf, CreateLotmParticleEmitterS2CPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            CreateLotmParticleEmitterS2CPacket::id,
            ByteBufCodecs.VECTOR3F,
            CreateLotmParticleEmitterS2CPacket::pos,
            ByteBufCodecs.VAR_INT,
            CreateLotmParticleEmitterS2CPacket::lifetime,
            ByteBufCodecs.COMPOUND_TAG,
            CreateLotmParticleEmitterS2CPacket::tag,
            ByteBufCodecs.STRING_UTF8,
            CreateLotmParticleEmitterS2CPacket::dimension,
            CreateLotmParticleEmitterS2CPacket::new
    );

    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext ctx) {
        // enqueueWork defers the call to the main thread. Vec3 widens the float vector to doubles,
        // so the position is only as precise as the floats that were sent.
        ctx.enqueueWork(() -> ParticleEmitterRegistry.create(id, new Vec3(pos), lifetime, tag, dimension));
    }
}
