/*
 * Completes a Polymath Imitation: the client names a target entity, the ability id it picked and
 * the combo to bind it to. On the server thread the request is accepted only right after Imitation
 * was used, and that marker is cleared. The handler then checks that the target currently holds
 * the ability in a visible, copyable form. A copy is stored as an extra ability under the sender's
 * current pathway and combo, the whole data is synced back, and sound and particles mark both
 * sender and target.
 */
package net.ap.lotm.networking.C2S;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.networking.S2C.SyncLotmDataS2CPacket;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.whitetower.Polymath;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ActivateWhiteTowerImitationC2SPacket(int entityId, String combo, String abilityId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ActivateWhiteTowerImitationC2SPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("lotm", "activate_white_tower_imitation"));
    /**
     * Entity id as INT, then combo and ability id as UTF-8 strings, in constructor order.
     */
    public static final StreamCodec<? super RegistryFriendlyByteBuf, ActivateWhiteTowerImitationC2SPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            ActivateWhiteTowerImitationC2SPacket::entityId,
            ByteBufCodecs.STRING_UTF8,
            ActivateWhiteTowerImitationC2SPacket::combo,
            ByteBufCodecs.STRING_UTF8,
            ActivateWhiteTowerImitationC2SPacket::abilityId,
            ActivateWhiteTowerImitationC2SPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            Level level = player.level();

            ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
            if(data.getLastUsedAbility() == null || !data.getLastUsedAbility().equals(Polymath.IMITATION)) return;

            Entity target = level.getEntity(entityId);
            // The marker is cleared even when the target or ability is rejected below, so each
            // Imitation use allows one attempt.
            data.setLastUsedAbility(null);
            if (target == null) return;

            // Any entity can be the target, and its attachment data is read the same way as a
            // player's.
            ILotmData targetData = target.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

            // abilityId is parsed as a namespace:path id and resolved in the ability registry, and
            // the null check below ends the request when no entry matches.
            Ability ability = Ability.ABILITY_REGISTRY.get(ResourceLocation.parse(abilityId));
            // Only an ability the target holds now and the screen offers: shown and copyable.
            if(ability == null || targetData.getCurrentAbilities().stream().noneMatch(a -> a.getId().equals(ability.getId()) && !a.isHidden() && a.isCopyable())) return;

            // The stored entry is ability.copy(combo) rather than the registry instance, keyed by
            // the sender's current pathway and the client's combo.
            data.addAdditionalAbility(data.getCurrentPathway(), combo, ability.copy(combo));
            if(player instanceof ServerPlayer serverPlayer) {
                // Syncs the full serialized data so the client sees the new binding straight away.
                PacketDistributor.sendToPlayer(serverPlayer, new SyncLotmDataS2CPacket(data.serializeNBT(serverPlayer.registryAccess())));

                LotmHelper.playAbilitySound(level, player.getEyePosition(), SoundEvents.VILLAGER_WORK_FLETCHER, 2.0F);
                LotmHelper.playAbilitySound(level, target.getEyePosition(), SoundEvents.VILLAGER_WORK_FLETCHER, 2.0F);

                // Sender and target each get a "bard" particle burst at eye level, and their color
                // values differ only in the last byte.
                ParticleEmitter.createInstance(player.level(), "bard", player.getEyePosition(), 2, LotmParticle.DataBuilder.builder()
                        .includeInt("color", 0xFFC0A0C0)
                        .build());
                ParticleEmitter.createInstance(target.level(), "bard", target.getEyePosition(), 2, LotmParticle.DataBuilder.builder()
                        .includeInt("color", 0xFFC0A0D0)
                        .build());
            }
        });
    }
}
