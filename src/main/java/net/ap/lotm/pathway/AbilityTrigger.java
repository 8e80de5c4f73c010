/*
 * Eight constant labels for kinds of ability trigger, with no data or behaviour attached.
 */
package net.ap.lotm.pathway;

public enum AbilityTrigger {
    MOVEMENT,
    SELF_BUFF,
    CLEANSE,
    ATTRIBUTE_TOGGLE,
    RAYCAST,
    SHORT_RAYCAST,
    AOE,
    MELEE;
}
