/*
 * Defines the Cryptologist sequence: a passive ability that raycasts up to 100 blocks for a living
 * entity and records the target's pathway, sequence name and sequence number in the caster's
 * ability data, plus a screen overlay that prints those stored values. On the client the passive
 * only updates the target icon entity. On the server it writes or clears the stored keys and then
 * sends the whole serialized LOTM data to the player, which is what the overlay reads on the
 * client. The sequence is built on a copy of Swindler's sequence.
 */
package net.ap.lotm.pathway.error;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.ap.lotm.LotmClient;
import net.ap.lotm.data.ILotmData;
import net.ap.lotm.networking.S2C.SyncLotmDataS2CPacket;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.neoforged.neoforge.network.PacketDistributor;

public class Cryptologist {
    public static final PassiveAbility SECRETS_REVEALED = new PassiveAbility((a, e) -> {
        ILotmData data = e.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(a, e, 100, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, false);

        if (hitResult.isEmpty()) {
            if (e.level().isClientSide)
                LotmClient.targetIconEntity = null;

            // With no stored "seen" there is nothing to clear, so the method returns before the
            // sync below; this also keeps a miss from resyncing on every call.
            if (!AbilityHelper.containsData(e, a.getAbility(), "seen"))
                return;

            // Clearing all four keys makes the overlay fall back to its "None" and 9 defaults.
            AbilityHelper.removeData(e, a.getAbility(), "seen");
            AbilityHelper.removeData(e, a.getAbility(), "pathway");
            AbilityHelper.removeData(e, a.getAbility(), "sequence");
            AbilityHelper.removeData(e, a.getAbility(), "level");
        } else {
            LivingEntity target = hitResult.get();
            ILotmData targetData = AbilityHelper.getData(target);

            if (e.level().isClientSide) {
                LotmClient.targetIconEntity = target;
                // The client returns here; its stored values arrive through the server's sync
                // packet.
                return;
            }

            // "seen" holds the id of the last sequence written into this entity's ability data.
            // The same id means the stored values are already current, so there is no update or
            // sync.
            String seen = targetData.getCurrentSequence().getId().toString();
            if (seen.equals(AbilityHelper.getStringOrDefault(e, a.getAbility(), "seen", "")))
                return;

            AbilityHelper.putString(e, a.getAbility(), "seen", seen);

            String sequence = targetData.getCurrentSequence().getName();

            // An empty sequence name clears the displayed values but keeps "seen", so the same
            // target is not reprocessed.
            if (sequence.isEmpty()) {
                AbilityHelper.removeData(e, a.getAbility(), "pathway");
                AbilityHelper.removeData(e, a.getAbility(), "sequence");
                AbilityHelper.removeData(e, a.getAbility(), "level");
            } else {
                AbilityHelper.putString(e, a.getAbility(), "pathway", targetData.getCurrentPathway().name);
                AbilityHelper.putString(e, a.getAbility(), "sequence", sequence);
                AbilityHelper.putInt(e, a.getAbility(), "level", targetData.getSequence());
            }
        }

        // sync
        if (e instanceof ServerPlayer serverPlayer) {
            PacketDistributor.sendToPlayer(serverPlayer,
                    new SyncLotmDataS2CPacket(data.serializeNBT(e.registryAccess())));
        }
    }, LotmHelper.id("secrets_revealed"), Component.literal("Secrets Revealed"),
            Component.literal("See the pathway and sequence of the entity you are looking at!"));


    private static final BiConsumer<GuiGraphics, DeltaTracker> SECRETS_REVEALED_OVERLAY = (graphics, deltaTracker) -> {
        // Nothing is drawn while the GUI is hidden or the debug screen is open.
        if (Minecraft.getInstance().options.hideGui || Minecraft.getInstance().getDebugOverlay().showDebugScreen())
            return;

        LocalPlayer player = Minecraft.getInstance().player;

        if (player == null)
            return;

        String pathway = AbilityHelper.getStringOrDefault(player, Cryptologist.SECRETS_REVEALED, "pathway", "None");
        String sequence = AbilityHelper.getStringOrDefault(player, Cryptologist.SECRETS_REVEALED, "sequence", "None");
        int sequenceLevel = AbilityHelper.getIntOrDefault(player, Cryptologist.SECRETS_REVEALED, "level", 9);

        // sequence, pathway
        PoseStack poseStack = graphics.pose();

        poseStack.pushPose();
        // Scaling by 1.5 enlarges the text and also its coordinates, so the lines at y 4 and 14
        // land at 6 and 21 in unscaled GUI units. The pop afterwards keeps the scale from leaking
        // into later drawing.
        poseStack.scale(1.5f, 1.5f, 1.0f);
        graphics.drawString(Minecraft.getInstance().font, Component.literal("Sequence: %s (%d)".formatted(sequence, sequenceLevel)), 2, 4, 0xFFFFFFFF);
        graphics.drawString(Minecraft.getInstance().font, Component.literal("Pathway: %s".formatted(pathway)), 2, 14, 0xFFFFFFFF);
        poseStack.popPose();
    };

    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(7)
            .setId("cryptologist")
            .setName("Cryptologist").setPotionColor(0xFF82988C)
            .copySequence(Swindler.INSTANCE.get())
            .addScreenOverlay(SECRETS_REVEALED_OVERLAY)
            .addAbility(SECRETS_REVEALED)
            .build();
}
