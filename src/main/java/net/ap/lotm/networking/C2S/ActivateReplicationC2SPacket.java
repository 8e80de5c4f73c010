/*
 * Lets the client choose where Scene Replication moves an entity; the payload names an entity id
 * and target coordinates. On the server, for a server-side player only, the handler checks and
 * clears the recorded last-used ability and looks the entity up in the sender's level. It then
 * enforces the range and teleports the entity.
 */
package net.ap.lotm.networking.C2S;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.pathway.door.PlanesWalker;
import net.ap.lotm.register.AttachmentRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ActivateReplicationC2SPacket(int entityId, double x, double y, double z) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ActivateReplicationC2SPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("lotm", "activate_replication"));
    /**
     * Decodes in the order entity id, x, y, z, the same order the constructor takes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ActivateReplicationC2SPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            ActivateReplicationC2SPacket::entityId,
            ByteBufCodecs.DOUBLE,
            ActivateReplicationC2SPacket::x,
            ByteBufCodecs.DOUBLE,
            ActivateReplicationC2SPacket::y,
            ByteBufCodecs.DOUBLE,
            ActivateReplicationC2SPacket::z,
            ActivateReplicationC2SPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // The pattern variable only gates the block, and the body reads ctx.player() again as
            // a Player.
            if (ctx.player() instanceof ServerPlayer serverPlayer) {
                Player player = ctx.player();
                Level level = player.level();
                ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
                // Only once after a use of Scene Replication, as Imitation's packet does, and on an
                // entity within the ability's 100-block reach.
                if (data.getLastUsedAbility() == null || !data.getLastUsedAbility().equals(PlanesWalker.SCENE_REPLICATION)) return;
                // Cleared before the entity checks, so a packet naming a missing or distant entity
                // still uses up the single permitted move.
                data.setLastUsedAbility(null);

                if (level.getEntity(entityId) == null) return;

                Entity entity = level.getEntity(entityId);
                // distanceTo measures straight-line distance in blocks, so exactly 100 is still
                // accepted and 100.5 is rejected.
                if (entity.distanceTo(player) > 100) return;

                Vec3 target = new Vec3(x, y, z);
                entity.teleportTo(target.x, target.y, target.z);
            }
        });
    }
}
