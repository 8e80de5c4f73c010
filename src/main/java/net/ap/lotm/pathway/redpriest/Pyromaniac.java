/*
 * Declares the Pyromaniac class in this package with no members.
 */
package net.ap.lotm.pathway.redpriest;

public class Pyromaniac {
}
