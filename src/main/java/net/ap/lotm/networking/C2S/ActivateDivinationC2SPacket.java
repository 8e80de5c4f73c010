/*
 * Handles a client's request to divine another player. On the server thread it finds the target by
 * UUID in the sender's own level and compares the two players' divination stats. If the target's
 * anti-divination wins, both players hear a charge sound and get a chat message, and the request
 * ends. Otherwise a cane entity is spawned at the sender's position carrying the target's UUID.
 */
package net.ap.lotm.networking.C2S;

import java.util.UUID;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.entity.CaneEntity;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.register.EntityRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ActivateDivinationC2SPacket(UUID targetUUID) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ActivateDivinationC2SPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("lotm", "activate_divination"));
    /**
     * Encodes only the target UUID, using the vanilla UUID codec.
     */
    public static final StreamCodec<? super RegistryFriendlyByteBuf, ActivateDivinationC2SPacket> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC,
            ActivateDivinationC2SPacket::targetUUID,
            ActivateDivinationC2SPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            Vec3 playerPos = player.position();
            Level level = player.level();

            ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

            // Only players in the sender's level are found; a target elsewhere or offline ends the
            // request without any message.
            Player target = level.getPlayerByUUID(targetUUID);
            if (target == null) return;

            ILotmData targetData = target.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

            // Blocking needs strictly greater strength, so equal values, say 5 against 5, let the
            // divination go through.
            if (targetData.getAntiDivinationStrength() > data.getDivinationStrength()) {

                LotmHelper.playAbilitySound(level, target.getEyePosition(), SoundEvents.WARDEN_SONIC_CHARGE);
                LotmHelper.playAbilitySound(level, player.getEyePosition(), SoundEvents.WARDEN_SONIC_CHARGE);

                target.sendSystemMessage(Component.literal("Player failed to use divination on you!"));
                player.sendSystemMessage(Component.literal("Divination was interfered with!").withStyle(ChatFormatting.RED));
                return;
            }

            LotmHelper.playAbilitySound(level, player.getEyePosition(), SoundEvents.EVOKER_CAST_SPELL);

            CaneEntity cane = EntityRegistry.CANE_ENTITY.get().create(level);

            // The position is set before addFreshEntity, so the cane enters the world already at
            // the sender's feet.
            cane.teleportTo(playerPos.x, playerPos.y, playerPos.z);
            cane.setTargetUUID(targetUUID);

            level.addFreshEntity(cane);
        });
    }
}
