// Stand-in for NeoForge's IPayloadContext: only what the mod calls.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

/**
 * What a payload handler knows about the receiving side.
 */
public interface IPayloadContext {
    /** The player on the receiving side: the sending ServerPlayer on the server, the LocalPlayer on the client. */
    Player player();

    /** Runs the task on the receiving side's thread; the stand-in has one thread, so it runs at once. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
