package net.ap.lotm.pathway.fool;

/**
 * Declares no members; the note below is its only content.
 */
public class AttendantOfMysteries {
    /*TODO
    -astrology? (maybe a general sun pathway ability?)
    -prophetic dream (maybe a general sleep ability?): when sleeping!
    -ward of freezing (same thing!)
    */
}
