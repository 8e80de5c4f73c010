/*
 * Declares an empty class with no fields, methods or abilities.
 */
package net.ap.lotm.pathway.darkness;

public class MidnightPoet {
}
