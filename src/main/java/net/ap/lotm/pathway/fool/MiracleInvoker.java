package net.ap.lotm.pathway.fool;

/**
 * Declares no members; the note below is its only content.
 */
public class MiracleInvoker {
    /*TODO
    -butterfly ability
    -astrology (maybe a general sun pathway ability?)
    */
}
