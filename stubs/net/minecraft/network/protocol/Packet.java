// Stand-in for Minecraft's Packet: only what the mod calls.
package net.minecraft.network.protocol;

/** A packet to a listener of type T; the stand-in hands packets over in process. */
public interface Packet<T> {
}
