// Stand-in for NeoForge's IModBusEvent: only what the mod calls.
package net.neoforged.fml.event;

/**
 * Marks events posted on a mod's own bus instead of the game bus.
 */
public interface IModBusEvent {
}
