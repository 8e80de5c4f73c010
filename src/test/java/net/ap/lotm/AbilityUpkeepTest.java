package net.ap.lotm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.Pathway;
import net.ap.lotm.pathway.visionary.Hypnotist;
import net.ap.lotm.pathway.visionary.Telepathist;
import net.ap.lotm.register.MobEffectRegistry;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

class AbilityUpkeepTest extends LotmTestBase {
    @Test
    void passiveToggleAndContinuousAbilitiesRunEachTick() {
        // Hypnotist holds the passive Night Vision, the continuous Parry (VVVV) and the toggle
        // Psychological Invisibility (VVVC).
        run("/pathway add lotm:visionary 6");
        ILotmData data = data(player());
        Pathway visionary = data.getCurrentPathway();
        assertTrue(player().hasEffect(MobEffects.NIGHT_VISION));

        // Parry lasts 40 ticks; its 400-tick cooldown starts with it.
        keys("VVVV");
        assertTrue(AbilityHelper.isAbilityActive(Telepathist.PARRY, player()));
        game.tick(39);
        assertTrue(AbilityHelper.isAbilityActive(Telepathist.PARRY, player()));
        game.tick(1);
        assertFalse(AbilityHelper.isAbilityActive(Telepathist.PARRY, player()));
        assertEquals(360, data.getCooldown(visionary, "VVVV"));
        game.tick(359);
        assertTrue(data.isOnCooldown(visionary, "VVVV"));
        game.tick(1);
        assertFalse(data.isOnCooldown(visionary, "VVVV"));

        // The toggle stays on until its tick finds the player too hungry, then turns itself off.
        keys("VVVC");
        game.tick(20);
        assertTrue(player().hasEffect(MobEffectRegistry.PSYCHOLOGICAL_INVISIBILITY));
        player().getFoodData().setFoodLevel(5);
        try {
            game.tick(1);
        } finally {
            player().getFoodData().setFoodLevel(20);
        }
        assertFalse(AbilityHelper.isAbilityActive(Hypnotist.PSYCHOLOGICAL_INVISIBILITY, player()));
        assertFalse(player().hasEffect(MobEffectRegistry.PSYCHOLOGICAL_INVISIBILITY));
        assertTrue(data.isOnCooldown(visionary, "VVVC"));
    }

    @Test
    void nightVisionPassivesNeverReachTheirFadingTicks() {
        // Hypnotist holds the generic Night Vision, Light Suppliant (Sun 8) the sun's own; night
        // vision with 200 ticks or fewer left fades in and out.
        for (String holder : new String[] {"lotm:visionary 6", "lotm:sun 8"}) {
            resetPlayer();
            run("/pathway add " + holder);
            for (int i = 0; i < 40; i++) {
                game.tick(10);
                assertTrue(player().getEffect(MobEffects.NIGHT_VISION).getDuration() > 200, holder);
            }
        }
    }

    @Test
    void vampireRegenerationKeepsItsPaceInAnOldWorld() {
        // Vampire's Enhanced Regeneration heals 2 every 20 ticks, however long the world has run.
        run("/pathway add lotm:moon 7");
        long time = level().getGameTime();
        level().setGameTime((1L << 30) + 1);
        player().setHealth(10);
        game.tick(20);
        level().setGameTime(time);
        assertEquals(12, player().getHealth());
    }

    @Test
    void timersAndDigestionRunOut() {
        run("/pathway add lotm:visionary 6");
        ILotmData data = data(player());
        Pathway visionary = data.getCurrentPathway();

        // An ability taken away for 5 ticks cannot be used until it comes back.
        data.removeAbility(visionary, Telepathist.PARRY, 5);
        keys("VVVV");
        assertFalse(AbilityHelper.isAbilityActive(Telepathist.PARRY, player()));
        game.tick(5);
        assertTrue(data.getCurrentAbilitiesMap().containsValue(Telepathist.PARRY));

        // An ability lent for 3 ticks goes away; one lent with no time stays.
        data.addAdditionalAbility(visionary, "ZZZZ", Telepathist.PARRY.copy("ZZZZ"), 3);
        data.addAdditionalAbility(visionary, "ZZZX", Telepathist.PARRY.copy("ZZZX"));
        game.tick(2);
        assertTrue(data.hasAbility(visionary, "ZZZZ"));
        game.tick(1);
        assertFalse(data.hasAbility(visionary, "ZZZZ"));
        game.tick(5);
        assertTrue(data.hasAbility(visionary, "ZZZX"));

        // Digestion gains one point every 216 ticks and stops at 1000.
        data.setDigestion(998);
        game.tick(216);
        assertEquals(999, data.getDigestion());
        game.tick(432);
        assertEquals(1000, data.getDigestion());
    }
}
