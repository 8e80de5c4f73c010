// Stand-in for NeoForge's PlayerEnchantItemEvent: only what the mod calls.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class PlayerEnchantItemEvent extends PlayerEvent {
    public PlayerEnchantItemEvent(Player player) {
        super(player);
    }
}
