package net.ap.lotm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.ap.lotm.data.ILotmData;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Digestion held at 1000 earns nothing passively, so only the acting methods add to it. */
class ActingMethodTest extends LotmTestBase {
    private int digestion;

    @Test
    void pickingUpExperienceDigestsTheStudentsPotion() {
        // Student of Ratiocination: 25% then 50% more experience; "Gain experience" x0.5 digests 5.
        run("/pathway add lotm:white_tower 8");
        data(player()).setDigestion(1000);
        int xp = player().totalExperience;
        ExperienceOrb orb = (ExperienceOrb) game.summon("minecraft:experience_orb");
        orb.value = 8;
        for (int i = 0; i < 100 && !orb.isRemoved(); i++) game.tick(1);
        assertEquals(xp + 15, player().totalExperience);
        assertEquals(1005, data(player()).getDigestion());
        assertEquals(1005, clientData().getDigestion());
    }

    @Test
    void abilitiesAndTravelDigestOnlyWhereTheSequenceListsThem() {
        ILotmData data = data(player());
        // Mysticism Magister lists "Use abilities" (x0.5): even Imitation finding no one counts.
        run("/pathway add lotm:white_tower 5");
        data.setDigestion(1000);
        keys("CCCC");
        assertEquals(1005, data.getDigestion());
        // A use refused as on cooldown digests nothing, and the client keeps the cooldown: R (Spell
        // Creation) does not open its screen again.
        keys("R");
        Minecraft.getInstance().setScreen(null);
        keys("R");
        assertNull(Minecraft.getInstance().screen);
        assertEquals(1010, data.getDigestion());
        // Baron of Corruption lists none.
        run("/pathway add lotm:black_emperor 6");
        keys("VVVV");
        assertEquals(1010, data.getDigestion());

        // Spectator lists "Travel" (x1): 100 blocks between two samples, 600 ticks apart, digest 10.
        run("/pathway add lotm:visionary 9");
        while (level().getGameTime() % 600 != 0) game.tick(1);
        data.setDigestion(1000);
        Vec3 start = player().position();
        player().teleportTo(start.x + 100, start.y, start.z);
        game.tick(599);
        assertEquals(1000, data.getDigestion());
        game.tick(1);
        assertEquals(1010, data.getDigestion());
        player().teleportTo(start.x, start.y, start.z);
    }

    @BeforeEach
    void keepDigestion() {
        digestion = data(player()).getDigestion();
    }

    @AfterEach
    void restoreDigestion() {
        data(player()).setDigestion(digestion);
    }
}
