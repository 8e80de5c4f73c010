/*
 * Tests drinking potions from start to finish. Each drink clears the inventory, gives a potion by
 * command and uses it. The test then checks the server data, the synced client data and the item
 * left in hand. The first test takes a player with no pathway to Sun 9 and then to Sun 8. The
 * second checks that undigested, wrong-pathway and wrong-step potions are refused, and that
 * creative mode bypasses those checks.
 */
package net.ap.lotm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.pathway.PathwayRegistry;
import net.ap.lotm.register.ItemRegistry;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class PotionTest extends LotmTestBase {
    @Test
    void drinkingPotionsGivesAndAdvancesASequence() {
        ILotmData data = data(player());
        drink("lotm:bard");
        assertEquals(PathwayRegistry.SUN.get(), data.getCurrentPathway());
        // Reading clientData as well as the server data shows the new sequence was synced to the
        // client.
        assertEquals(9, clientData().getSequence());
        // A drunk potion leaves a stone goblet in the main hand.
        assertEquals(ItemRegistry.STONE_GOBLET.get(), player().getMainHandItem().getItem());

        // Digesting first matters: without it Light Suppliant would be refused, as the second test
        // shows with digestion 500.
        run("/pathway digest");
        drink("lotm:light_suppliant");
        assertEquals(8, data.getSequence());
        assertEquals(8, clientData().getSequence());
        // The new potion has to be digested before the next one.
        assertEquals(0, data.getDigestion());
    }

    @Test
    void potionsOfAnotherPathwayOrStepOrUndigestedAreRefused() {
        run("/pathway add lotm:sun 9");
        ILotmData data = data(player());
        data.setDigestion(500);
        drink("lotm:light_suppliant");
        assertTrue(printed().contains("Your potion has not been digested yet!"));
        // A refused potion is not consumed and stays in hand.
        assertEquals(ItemRegistry.POTION.get(), player().getMainHandItem().getItem());

        data.setDigestion(1000);
        drink("lotm:apothecary");
        assertTrue(printed().contains("Potion is not from your pathway!"));
        drink("lotm:solar_high_priest");
        assertTrue(printed().contains("Potion must be 1 sequence above the current used sequence!"));
        // The previous drink printed this same refusal, so the output is cleared to make the next
        // check see only the Bard's message.
        OUTPUT.reset();
        // Bard is sequence 9, the player's current sequence, so it is not one step above.
        drink("lotm:bard");
        assertTrue(printed().contains("Potion must be 1 sequence above the current used sequence!"));
        assertEquals(List.of(PathwayRegistry.SUN.get()), data.getPathways());
        assertEquals(9, data.getSequence());

        // Creative players skip the checks.
        player().setGameMode(GameType.CREATIVE);
        // The finally block restores survival mode even if the drink throws, so later tests don't
        // run in creative.
        try {
            drink("lotm:apothecary");
        } finally {
            player().setGameMode(GameType.SURVIVAL);
        }
        assertEquals(PathwayRegistry.MOON.get(), data.getCurrentPathway());
    }

    /**
     * Clearing first keeps leftovers such as a goblet from earlier drinks out of the hand that
     * "use" acts on.
     */
    private static void drink(String sequence) {
        player().getInventory().clearContent();
        run("/pathway potion " + sequence);
        run("use");
    }
}
