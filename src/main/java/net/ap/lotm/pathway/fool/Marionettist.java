package net.ap.lotm.pathway.fool;

/**
 * Declares no fields or methods; the note below is its only content.
 */
public class Marionettist {
    /*TODO
    -could have some type sort of thing where he can summon strings that can control things
     as long as he is near the thing, and they are in unloaded chunks and he gains a bit of the stats
     of the thing (mobs and items), and its able to attack for some time until it breaks, should
     be able to attack abilities (drains sanity) and attack has enough damage to break weaker weak spots
    */
}
