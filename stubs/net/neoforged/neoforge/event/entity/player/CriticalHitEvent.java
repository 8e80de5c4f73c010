// Stand-in for NeoForge's CriticalHitEvent: only what the mod calls.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

/** Posted for every melee attack of a player; says whether the hit is a critical one. */
public class CriticalHitEvent extends PlayerEvent {
    private final boolean criticalHit;

    public CriticalHitEvent(Player player, boolean criticalHit) {
        super(player);
        this.criticalHit = criticalHit;
    }

    public boolean isCriticalHit() {
        return criticalHit;
    }
}
