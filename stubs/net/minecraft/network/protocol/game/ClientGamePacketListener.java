// Stand-in for Minecraft's ClientGamePacketListener: only what the mod calls.
package net.minecraft.network.protocol.game;

/** The client side of the game connection (a type only). */
public interface ClientGamePacketListener {
}
