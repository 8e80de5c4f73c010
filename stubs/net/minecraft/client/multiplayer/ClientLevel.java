// Stand-in for Minecraft's ClientLevel: the client's twin of the level its player is in.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ClientPacketListener connection;

    public ClientLevel(ClientPacketListener connection, ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(dimension, registryAccess, true);
        this.connection = connection;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }
}
