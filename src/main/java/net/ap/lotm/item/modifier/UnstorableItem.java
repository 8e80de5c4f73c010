package net.ap.lotm.item.modifier;

/**
 * Marker for items that may not stay in a container.
 */
public interface UnstorableItem {
}
