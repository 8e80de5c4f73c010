// Stand-in for Minecraft's ResourceManager: only what the mod and the host use.
package net.minecraft.server.packs.resources;

public interface ResourceManager extends ResourceProvider {
}
