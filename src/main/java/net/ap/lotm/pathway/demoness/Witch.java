/*
 * An empty class in the demoness pathway package with no members.
 */
package net.ap.lotm.pathway.demoness;

public class Witch {
}
