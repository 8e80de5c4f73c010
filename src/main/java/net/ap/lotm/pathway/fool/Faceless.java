package net.ap.lotm.pathway.fool;

/**
 * Declares no members; the note below is its only content.
 */
public class Faceless {
    /*TODO
    -minion ability: can summon a copy of himself to be his minion (drains sanity to upkeep)
     - can also upkeep them by regaining sanity while minions are active (but cannot use supernatural abilities)
    */
}
