/*
 * Holds the Paper Figurines ability and a HUD overlay that share one per-ability integer,
 * "substitutions", stored through AbilityHelper. A player using the ability with 32 paper, and
 * with a count under the sequence-scaled cap, spends the paper and raises the count by one. The
 * overlay reads the same key for the local player and draws the count whenever it is above zero.
 */
package net.ap.lotm.pathway.fool;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.BiConsumer;

import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;

public class Magician {
    public static final Ability PAPER_FIGURINES = new ActiveAbility(
            (ability, entity) -> {
                entity.swing(InteractionHand.MAIN_HAND);

                // Non-player users still swing but get nothing, since the paper is checked for and
                // taken from a player's inventory.
                if (!(entity instanceof Player player)) {
                    return;
                }

                // An entity that has never used this ability reads 0.
                int substitutions = AbilityHelper.getIntOrDefault(
                        entity, ability.getAbility(),
                        "substitutions", 0
                );

                // Needs 32 paper, which the figurine uses up, and a count below the sequence-scaled
                // cap. Otherwise the count and the paper stay unchanged.
                if (
                        AbilityHelper.hasItem(Items.PAPER, 32, player) &&
                                substitutions < AbilityHelper.scaleWithSequence(entity, 7, 3, 2)
                ) {
                    AbilityHelper.removeItem(Items.PAPER, 32, player);
                    AbilityHelper.putInt(
                            entity, ability.getAbility(), "substitutions",
                            substitutions + 1
                    );
                }
            },
            20*100,
            "CXCX", LotmHelper.id("paper_figurines"),
            Component.literal("Paper Figurine"),
            Component.literal("Prepare paper figurines to later substitute with to avoid harm!")
    );

    /**
     * Skips drawing when the HUD is hidden, the debug screen is open, there is no local player, or
     * the count is zero or less.
     */
    private static final BiConsumer<GuiGraphics, DeltaTracker> SUBSTITUTIONS_OVERLAY = (graphics, deltaTracker) -> {
        if (Minecraft.getInstance().options.hideGui || Minecraft.getInstance().getDebugOverlay().showDebugScreen()) {
            return;
        }

        var player = Minecraft.getInstance().player;

        if (player == null) {
            return;
        }

        // This must read the same ability and key that PAPER_FIGURINES writes; otherwise the count
        // always reads the default 0 and nothing is drawn.
        int substitutions = AbilityHelper.getIntOrDefault(
                player, PAPER_FIGURINES,
                "substitutions", 0
        );

        if (substitutions <= 0) {
            return;
        }

        PoseStack poseStack = graphics.pose();

        // Scaling by 1.5 also scales the draw position, so the text at (2, 4) lands at (3, 6) on
        // screen; popPose restores the pose for later HUD drawing.
        poseStack.pushPose();
        poseStack.scale(1.5f, 1.5f, 1.f);

        graphics.drawString(
                Minecraft.getInstance().font,
                Component.literal("Substitutions: %d".formatted(substitutions)),
                2, 4, 0xFFFFFFFF
        );

        poseStack.popPose();
    };

    // Register this in clientsetup!
}
