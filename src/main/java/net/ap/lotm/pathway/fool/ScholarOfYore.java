package net.ap.lotm.pathway.fool;

/**
 * Declares no members; the note below is its only content.
 */
public class ScholarOfYore {
    /*TODO
    -could have something like gift
    -has more sanity (normal+500?)
    */
}
