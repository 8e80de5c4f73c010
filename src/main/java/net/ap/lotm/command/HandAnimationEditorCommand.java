/*
 * Registers the operator-only /hand_animation_editor command, which sends the executing player an
 * OpenScreenS2CPacket carrying the id "lotm:hand_animation_editor".
 */
package net.ap.lotm.command;

import com.mojang.brigadier.CommandDispatcher;

import net.ap.lotm.networking.S2C.OpenScreenS2CPacket;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.neoforged.neoforge.network.PacketDistributor;

public class HandAnimationEditorCommand {

    public HandAnimationEditorCommand(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("hand_animation_editor")
                .requires(c -> c.hasPermission(2))
                .executes(ctx -> {
                    // getPlayerOrException throws for a non-player source such as the console, so
                    // Brigadier reports a failure and nothing is sent.
                    PacketDistributor.sendToPlayer(ctx.getSource().getPlayerOrException(), new OpenScreenS2CPacket("lotm:hand_animation_editor"));
                    return 1;
                }));
    }
}
