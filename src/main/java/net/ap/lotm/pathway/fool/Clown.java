package net.ap.lotm.pathway.fool;

/**
 * Declares no members; the note below is its only content.
 */
public class Clown {
    /*TODO
    -clown ability (cosmetic?), more like herald
    amount of time it lasts.
    -could have something like survivability but instead of that its a cosmetic ability
    -heightened creativity ability
    -ability to make it so mobs can hear you but cannot see you unless you want them to!
    */
}
