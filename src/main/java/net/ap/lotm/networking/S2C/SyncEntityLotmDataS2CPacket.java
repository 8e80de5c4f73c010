/*
 * A server-to-client payload that copies the mod's data attachment onto a specific entity on the
 * client, found by its network id. The handler first checks that a client level exists and that
 * the id resolves to a living entity. It then loads the tag into that entity's attachment and
 * stores the entity in the static Polymath.targetEntity. Every packet that gets past the checks
 * updates that shared field, so it always holds the most recently synced entity.
 */
package net.ap.lotm.networking.S2C;

import net.ap.lotm.pathway.whitetower.Polymath;
import net.ap.lotm.register.AttachmentRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncEntityLotmDataS2CPacket(CompoundTag data, int entityId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SyncEntityLotmDataS2CPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("lotm", "sync_entity_lotm_data"));

    /**
     * The tag is encoded first and the id second, and the decoder expects the same order.
     */
    public static final StreamCodec<? super RegistryFriendlyByteBuf, SyncEntityLotmDataS2CPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.COMPOUND_TAG,
            SyncEntityLotmDataS2CPacket::data,
            ByteBufCodecs.VAR_INT,
            SyncEntityLotmDataS2CPacket::entityId,
            SyncEntityLotmDataS2CPacket::new
    );

    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Loads the data into the client's copy of the entity; a missing or non-living entity is
     * ignored.
     */
    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Before the player joins a world the client has no level, so the packet is dropped.
            if (Minecraft.getInstance().level == null) return;
            // The pattern test fails both for an unknown id (a null entity) and for an entity that
            // is not living, and either case returns early.
            if (!(Minecraft.getInstance().level.getEntity(entityId) instanceof LivingEntity entity)) return;
            // The attachment comes from the client-side entity, so only its local copy changes.
            entity.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT).deserializeNBT(entity.registryAccess(), data);
            // Polymath's imitation sends this just before opening its screen, which reads the
            // target from here.
            Polymath.targetEntity = entity;
        });
    }
}
