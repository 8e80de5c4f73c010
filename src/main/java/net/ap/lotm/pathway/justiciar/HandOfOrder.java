package net.ap.lotm.pathway.justiciar;

/**
 * Declares the HandOfOrder class, which has no fields or methods.
 */
public class HandOfOrder {
}
