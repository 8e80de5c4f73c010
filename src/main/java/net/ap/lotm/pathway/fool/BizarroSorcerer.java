package net.ap.lotm.pathway.fool;

/**
 * Declares no members; the note below is its only content.
 */
public class BizarroSorcerer {
    /*TODO
    -could have an ability where he is able to copy and spawn an item in their hand and after some time its gone
    -slave of ink ability
    -butterfly ability
    */
}
