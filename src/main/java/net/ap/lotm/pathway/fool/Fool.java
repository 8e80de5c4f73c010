package net.ap.lotm.pathway.fool;

/**
 * Declares no members; the note below is its only content.
 */
public class Fool {
    /*TODO
    -double pathway ability, cannot see him unless he wants, he has more max sanity (normal HP, but
     max sanity is normal+original pathways sanity
    */
}
