/*
 * Turns the main-hand item into an artifact by consuming one off-hand item that carries a sequence
 * id, using a slot index written as a single int by STREAM_CODEC. handle defers its work to the
 * main thread. It rejects the request unless the slot is 0 to 2, both hands hold items, the
 * off-hand id resolves in the sequence registry and the main-hand item has no artifact yet. It
 * then spends the off-hand item, builds the artifact, renews the stored seed, and plays sounds and
 * a particle burst tinted with the sequence's potion colour.
 */
package net.ap.lotm.networking.C2S;

import net.ap.lotm.artifact.ArtifactHandler;
import net.ap.lotm.data.ILotmData;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.SequenceRegistry;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.register.ComponentRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record CreateArtifactC2SPacket(int slot) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<CreateArtifactC2SPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("lotm", "create_artifact"));

    public static final StreamCodec<? super RegistryFriendlyByteBuf, CreateArtifactC2SPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT,
            CreateArtifactC2SPacket::slot,
            CreateArtifactC2SPacket::new
    );

    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
            // Only slots 0, 1 and 2 pass, because the slot is added to the stored seed below and
            // each slot yields its own artifact for one seed.
            if (slot < 0 || slot > 2) return;

            ItemStack mainStack = player.getItemInHand(InteractionHand.MAIN_HAND);
            ItemStack stack = player.getItemInHand(InteractionHand.OFF_HAND);

            if (mainStack.isEmpty() || stack.isEmpty()) return;

            String sequenceId = stack.get(ComponentRegistry.SEQUENCE.get());
            if (sequenceId == null) return;
            Sequence sequence = SequenceRegistry.SEQUENCE_REGISTRY.get(ResourceLocation.parse(sequenceId));
            if (sequence == null) return;

            // Returning here, before the shrink, leaves the off-hand item unspent when the
            // main-hand item already carries an artifact.
            if (mainStack.get(ComponentRegistry.ARTIFACT) != null) return;

            stack.shrink(1);

            // Seed 100 with slot 2 seeds the random source with 102, so the same seed and slot
            // always give the same random sequence.
            ArtifactHandler.createArtifactItem(mainStack, ArtifactHandler.createArtifact(RandomSource.create(data.getArtifactSeed() + slot), sequence));
            // The seed is renewed only after it has fed this artifact.
            data.newArtifactSeed();
            LotmHelper.playAbilitySound(player.level(), player.getEyePosition(), SoundEvents.AMETHYST_BLOCK_BREAK, 2);
            LotmHelper.playAbilitySound(player.level(), player.getEyePosition(), SoundEvents.TOTEM_USE, 2);
            LotmParticle.createInstance(player.level(), "sun_buff_shockwave", player.position().add(0, player.getEyeHeight() / 2, 0), 10, LotmParticle.DataBuilder.builder().includeInt("color", sequence.getPotionColor()).build());
        });
    }
}
