// Stand-in for NeoForge's PlayerHeartTypeEvent: only what the mod calls.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.client.gui.Gui;
import net.minecraft.world.entity.player.Player;

/**
 * Posted when the HUD picks the kind of hearts to draw for a player; listeners may change it.
 */
public class PlayerHeartTypeEvent extends PlayerEvent {
    private final Gui.HeartType originalType;
    private Gui.HeartType type;

    public PlayerHeartTypeEvent(Player player, Gui.HeartType type) {
        super(player);
        this.originalType = type;
        this.type = type;
    }

    public Gui.HeartType getOriginalType() {
        return originalType;
    }

    public Gui.HeartType getType() {
        return type;
    }

    public void setType(Gui.HeartType type) {
        this.type = type;
    }
}
