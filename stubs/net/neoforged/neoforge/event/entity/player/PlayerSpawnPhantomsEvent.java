// Stand-in for NeoForge's PlayerSpawnPhantomsEvent: only what the mod calls.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class PlayerSpawnPhantomsEvent extends PlayerEvent {
    public PlayerSpawnPhantomsEvent(Player player) {
        super(player);
    }
}
