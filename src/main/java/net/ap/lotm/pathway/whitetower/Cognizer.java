/*
 * Defines the Cognizer stage, whose passive raycasts up to 100 blocks for a living entity and
 * records that target's pathway, sequence name and level under the Cognize ability's data on the
 * caster. On the client the passive only sets or clears the targeted icon entity. On the server it
 * writes or clears the stored keys and sends the caster's whole data attachment to a server
 * player, so the client copy matches. A screen overlay then reads those keys on the client and
 * draws them scaled, with defaults when they are absent.
 */
package net.ap.lotm.pathway.whitetower;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.ap.lotm.LotmClient;
import net.ap.lotm.data.ILotmData;
import net.ap.lotm.networking.S2C.SyncLotmDataS2CPacket;
import net.ap.lotm.pathway.Ability;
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

public class Cognizer {
    /**
     * Runs on both sides, so each branch checks isClientSide before touching shared data.
     */
    public static final Ability COGNIZE = new PassiveAbility((a, e) -> {
        ILotmData data = e.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        var hitResult = AbilityHelper.raycastEntity(a, e, 100, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, false);
        if (hitResult.isEmpty()) {
            if (e.level().isClientSide)
                LotmClient.targetIconEntity = null;
            // Keys are removed only when "seen" exists, so repeated misses do no more work and
            // send no sync; a miss that does clear falls through to the sync below.
            if (!AbilityHelper.containsData(e, a.getAbility(), "seen")) return;
            AbilityHelper.removeData(e, a.getAbility(), "seen");
            AbilityHelper.removeData(e, a.getAbility(), "pathway");
            AbilityHelper.removeData(e, a.getAbility(), "sequence");
            AbilityHelper.removeData(e, a.getAbility(), "level");
        }
        else {
            LivingEntity target = hitResult.get();
            ILotmData targetData = AbilityHelper.getData(target);
            // The client returns before writing, so for a hit only the server stores keys and the
            // client learns them from the sync packet.
            if (e.level().isClientSide) {
                LotmClient.targetIconEntity = target;
                return;
            }
            // "seen" holds the id of this entity's last target sequence. Only a change in the
            // target's sequence rewrites the data and sends a sync.
            String seen = targetData.getCurrentSequence().getId().toString();
            if (seen.equals(AbilityHelper.getStringOrDefault(e, a.getAbility(), "seen", ""))) return;
            AbilityHelper.putString(e, a.getAbility(), "seen", seen);
            String sequence = targetData.getCurrentSequence().getName();
            // A sequence with an empty name counts as none, so the display keys are removed and
            // the overlay falls back to "None" and level 9.
            if (sequence.isEmpty())
            {
                AbilityHelper.removeData(e, a.getAbility(), "pathway");
                AbilityHelper.removeData(e, a.getAbility(), "sequence");
                AbilityHelper.removeData(e, a.getAbility(), "level");
            }
            else
            {
                AbilityHelper.putString(e, a.getAbility(), "pathway", targetData.getCurrentPathway().name);
                AbilityHelper.putString(e, a.getAbility(), "sequence", sequence);
                AbilityHelper.putInt(e, a.getAbility(), "level", targetData.getSequence());
            }
        }
        // The whole attachment is serialized to NBT and sent to the player, so the overlay sees
        // the new keys; other entities keep the data server-side only.
        if (e instanceof ServerPlayer serverPlayer) {
            PacketDistributor.sendToPlayer(serverPlayer, new SyncLotmDataS2CPacket(data.serializeNBT(e.registryAccess())));
        }
    }, LotmHelper.id("cognize"), Component.literal("Cognize"), Component.literal("See the pathway and sequence of the entity you are looking at!")).uncopyable();
    /**
     * Reads the local player's Cognize keys on each draw, using "None", "None" and 9 when the
     * passive has stored no target.
     */
    private static final BiConsumer<GuiGraphics, DeltaTracker> COGNIZE_OVERLAY = (graphics, deltaTracker) -> {
        // Skips drawing while the GUI is hidden or the debug screen is shown.
        if (Minecraft.getInstance().options.hideGui || Minecraft.getInstance().getDebugOverlay().showDebugScreen())
            return;
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;
        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        String pathway = AbilityHelper.getStringOrDefault(player, COGNIZE, "pathway", "None");
        String sequence = AbilityHelper.getStringOrDefault(player, COGNIZE, "sequence", "None");
        int sequenceLevel = AbilityHelper.getIntOrDefault(player, COGNIZE, "level", 9);

        PoseStack poseStack = graphics.pose();
        poseStack.pushPose();
        // The scale also multiplies the text positions, so lines placed at y 4 and 14 land at 6
        // and 21 on screen; push and pop keep the scale from reaching other overlays. Color -1 is
        // opaque white.
        poseStack.scale(1.5f, 1.5f, 1f);
        graphics.drawString(Minecraft.getInstance().font, Component.literal("Sequence: %s (%d)".formatted(sequence, sequenceLevel)), 2, 4, -1);
        graphics.drawString(Minecraft.getInstance().font, Component.literal("Pathway: %s".formatted(pathway)), 2, 14, -1);
        poseStack.popPose();
    };
    /**
     * Starts from Prophet's sequence via copySequence, then adds this overlay, the Cognize passive
     * and three acting methods, each paired with a factor.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(3)
            .setId("cognizer")
            .setName("Cognizer")
            .setPotionColor(0xFF78E1FB)
            .copySequence(Prophet.INSTANCE.get())
            .addScreenOverlay(COGNIZE_OVERLAY)
            .addAbility(COGNIZE)
            .addActingMethod(Sequence.ActingMethods.ENCHANT_ITEM, 2f)
            .addActingMethod(Sequence.ActingMethods.GAIN_EXPERIENCE, 0.5f)
            .addActingMethod(Sequence.ActingMethods.USE_ABILITY, 0.5f)
            .build();
}
