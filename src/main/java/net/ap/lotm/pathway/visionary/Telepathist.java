/*
 * Defines the Telepathist sequence with a passive mind-reading ability, a screen overlay that
 * shows its result, and a parry ability. Whenever mind reading runs, it raycasts for a living
 * target. On the client it only updates the icon target. On the server it stores the target's
 * sequence id, name, pathway and level under this ability's data keys, then sends the caster's
 * whole data to the player. The overlay reads those same keys on the client, so it shows whatever
 * the last sync delivered.
 */
package net.ap.lotm.pathway.visionary;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.ap.lotm.LotmClient;
import net.ap.lotm.data.ILotmData;
import net.ap.lotm.networking.S2C.SyncLotmDataS2CPacket;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ContinuousAbility;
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
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.neoforged.neoforge.network.PacketDistributor;

public class Telepathist {
    public static final PassiveAbility MIND_READING = new PassiveAbility((ability, entity) -> {
        ILotmData data = entity.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        // The ray reaches up to 100 blocks, stops at block colliders and passes through fluids.
        Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(ability, entity, 100, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, false);
        if (hitResult.isEmpty()) {
            if (entity.level().isClientSide) LotmClient.targetIconEntity = null;
            // A missing "seen" key means nothing is stored, so the removals and the sync packet
            // are skipped; only the first miss after a hit clears the keys and syncs.
            if (!AbilityHelper.containsData(entity, ability.getAbility(), "seen")) return;
            AbilityHelper.removeData(entity, ability.getAbility(), "seen");
            AbilityHelper.removeData(entity, ability.getAbility(), "pathway");
            AbilityHelper.removeData(entity, ability.getAbility(), "sequence");
            AbilityHelper.removeData(entity, ability.getAbility(), "level");
        }
        else {
            LivingEntity target = hitResult.get();
            ILotmData targetData = AbilityHelper.getData(target);
            // The client returns before any write, so the stored keys change only on the server
            // and reach the client through the packet at the end.
            if (entity.level().isClientSide) {
                LotmClient.targetIconEntity = target;
                return;
            }
            // "seen" holds this caster's last target sequence id: the same id as last time means
            // no write and no packet.
            String seen = targetData.getCurrentSequence().getId().toString();
            if (seen.equals(AbilityHelper.getStringOrDefault(entity, ability.getAbility(), "seen", ""))) return;
            AbilityHelper.putString(entity, ability.getAbility(), "seen", seen);
            String sequence = targetData.getCurrentSequence().getName();
            // An empty name clears the display keys, so the overlay falls back to its defaults.
            if (sequence.isEmpty()) {
                AbilityHelper.removeData(entity, ability.getAbility(), "pathway");
                AbilityHelper.removeData(entity, ability.getAbility(), "sequence");
                AbilityHelper.removeData(entity, ability.getAbility(), "level");
            }
            else {
                // The pathway is written only when the target has one.
                if (targetData.getCurrentPathway() != null) AbilityHelper.putString(entity, ability.getAbility(), "pathway", targetData.getCurrentPathway().name);
                AbilityHelper.putString(entity, ability.getAbility(), "sequence", sequence);
                AbilityHelper.putInt(entity, ability.getAbility(), "level", targetData.getSequence());
            }
        }
        // This is reached after a miss that cleared the keys or after a new target sequence was
        // stored, and it always sends the full serialized data rather than only the changed keys.
        if (entity instanceof ServerPlayer serverPlayer) PacketDistributor.sendToPlayer(serverPlayer, new SyncLotmDataS2CPacket(data.serializeNBT(entity.registryAccess())));
    }, LotmHelper.id("mind_reading"), Component.literal("Mind Reading"), Component.literal("See the pathway and sequence of the entity you are looking at!"));

    private static final BiConsumer<GuiGraphics, DeltaTracker> MIND_READING_OVERLAY = (g, deltaTracker) -> {
        // Nothing is drawn while the GUI is hidden or the debug screen is open.
        if (Minecraft.getInstance().options.hideGui || Minecraft.getInstance().getDebugOverlay().showDebugScreen()) return;

        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;

        String pathway = AbilityHelper.getStringOrDefault(player, MIND_READING, "pathway", "None");
        String sequence = AbilityHelper.getStringOrDefault(player, MIND_READING, "sequence", "None");
        // With no stored keys, the defaults give "Sequence: None (9)" and "Pathway: None".
        int sequenceLevel = AbilityHelper.getIntOrDefault(player, MIND_READING, "level", 9);

        PoseStack pose = g.pose();

        pose.pushPose();
        // With the 1.5 scale, the positions (2,4) and (2,14) land at (3,6) and (3,21) on screen,
        // and -1 draws opaque white.
        pose.scale(1.5f, 1.5f, 1f);
        g.drawString(Minecraft.getInstance().font, Component.literal("Sequence: %s (%d)".formatted(sequence, sequenceLevel)), 2, 4, -1);
        g.drawString(Minecraft.getInstance().font, Component.literal("Pathway: %s".formatted(pathway)), 2, 14, -1);
        pose.popPose();
    };

    /**
     * The first callback swings the arm and plays the enchanting and shield-block sounds, and the
     * callback after the null swings again and plays the shield-break sound.
     */
    public static final Ability PARRY = new ContinuousAbility((ability, entity) -> {
        entity.swing(InteractionHand.MAIN_HAND);

        // The swing happens on both sides, but sounds are played only from the server.
        if (entity.level().isClientSide) return;

        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.ENCHANTMENT_TABLE_USE, 2f);
        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.SHIELD_BLOCK, 2f);
    }, null, (ability, entity) -> {
        entity.swing(InteractionHand.MAIN_HAND);

        if (entity.level().isClientSide) return;

        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.SHIELD_BREAK, 2f);
    }, 400, 40, "VVVV", LotmHelper.id("telephatist_parry"), Component.literal("Parry"),
            Component.literal("Focus on the body language of entities around you to parry all incoming attacks for the next 2s!"))
            .setType(AbilityTrigger.SELF_BUFF);

    /**
     * The builder copies Spectator's sequence, then adds the overlay and both abilities.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(8)
            .setId("telephatist")
            .setName("Telepathist")
            .setPotionColor(0xff949d9f)
            .copySequence(Spectator.INSTANCE.get())
            .addScreenOverlay(MIND_READING_OVERLAY)
            .addAbility(MIND_READING)
            .addAbility(PARRY)
            .build();
}
