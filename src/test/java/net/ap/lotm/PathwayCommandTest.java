/*
 * Exercises the /pathway command on the server and checks both the server copy of the caller's
 * data and the client copy that the sync payload fills. The first test walks through add, set,
 * reset_cooldowns, digest, potion, recipe, test and remove in one run, so each step builds on the
 * state the previous step left. The second test covers refused ids, non-standard pathways, runs
 * aimed at another entity by UUID, and a caller without operator rights.
 */
package net.ap.lotm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.pathway.PathwayRegistry;
import net.ap.lotm.register.ComponentRegistry;
import net.ap.lotm.register.ItemRegistry;
import net.ap.lotm.screen.pathway.HermitSkilltreeScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class PathwayCommandTest extends LotmTestBase {
    @Test
    void pathwayCommandsChangeTheCallersPathwaysAndSyncThem() {
        var sun = PathwayRegistry.SUN.get();
        var moon = PathwayRegistry.MOON.get();
        ILotmData data = data(player());
        run("/pathway add lotm:sun 9");
        run("/pathway add lotm:moon 8");
        assertEquals(9, data.getSequenceOf(sun));
        // The pathway added last becomes the current one, so the client reports Moon at sequence
        // 8.
        assertEquals(moon, clientData().getCurrentPathway());
        assertEquals(8, clientData().getSequence());

        // set keeps only the sequence's own pathway.
        run("/pathway set lotm:solar_high_priest");
        // The solar high priest sequence belongs to Sun and is sequence 7, so Moon is dropped and
        // the client holds Sun alone at 7.
        assertEquals(List.of(sun), clientData().getPathways());
        assertEquals(7, clientData().getSequence());
        assertTrue(printed().contains("Set Dev's sequence to lotm:solar_high_priest"));

        // The cooldown is put straight into the server data, so the reset command can be checked
        // without firing an ability.
        data.putCooldown(sun, "ZZZZ", 100);
        run("/pathway reset_cooldowns");
        assertFalse(data.isOnCooldown(sun, "ZZZZ"));
        run("/pathway digest");
        // After digest, the client copy must read a digestion of 1000.
        assertEquals(1000, clientData().getDigestion());

        run("/pathway potion lotm:bard");
        run("/pathway recipe lotm:bard");
        // The potion lands in the first slot of the emptied inventory and the recipe in the next.
        // assertItem checks that each carries the bard sequence id.
        assertItem(ItemRegistry.POTION.get(), 0);
        assertItem(ItemRegistry.POTION_RECIPE.get(), 1);

        run("/pathway test");
        assertInstanceOf(HermitSkilltreeScreen.class, Minecraft.getInstance().screen);

        // Adding Moon again gives two pathways, so removing Sun leaves only Moon on both sides.
        run("/pathway add lotm:moon 8");
        run("/pathway remove lotm:sun");
        assertEquals(List.of(moon), data.getPathways());
        assertEquals(List.of(moon), clientData().getPathways());
        assertTrue(printed().contains("Remove pathway Sun from Dev"));
        // Chaos Mist defines no sequence 5: nothing is lost with it, but the pathway goes.
        run("/pathway add lotm:chaos_mist 5");
        run("/pathway remove lotm:chaos_mist");
        assertEquals(List.of(moon), data.getPathways());
        // With the last pathway gone, the client's copy holds none either, and the sequence is 10.
        run("/pathway remove lotm:moon");
        assertTrue(clientData().getPathways().isEmpty());
        assertEquals(PathwayRegistry.NONE.get(), clientData().getCurrentPathway());
        // With no pathway left, the current pathway is NONE and the sequence reads 10, one past
        // the lowest real sequence of 9.
        assertEquals(10, clientData().getSequence());
    }

    @Test
    void refusedAndTargetedRuns() {
        run("/pathway add lotm:none 9");
        // NONE is registered, but the command refuses it as if it did not exist.
        assertTrue(printed().contains("Pathway lotm:none does not exist"));
        run("/pathway add lotm:nonexistent 9");
        run("/pathway add lotm:nonexistent 9 " + player().getUUID());
        run("/pathway remove lotm:nonexistent");
        // Each of the three runs with the unknown id, including the one aimed at a UUID, prints
        // the message once. Splitting with limit -1 and subtracting one counts them.
        assertEquals(3, printed().split("Pathway lotm:nonexistent does not exist", -1).length - 1);
        run("/pathway set lotm:unknown");
        // An unknown sequence id must change nothing, so the reset player still has no pathway.
        assertTrue(data(player()).getPathways().isEmpty());

        // The chaos mist pathway has neither potions nor recipes.
        run("/pathway potion lotm:broker");
        run("/pathway recipe lotm:broker");
        // Broker belongs to a non-standard pathway, so both commands refuse and no item reaches
        // the inventory.
        assertTrue(printed().contains("None standard pathways do not have potions!"));
        assertTrue(printed().contains("None standard pathways do not have recipes!"));
        assertTrue(player().getInventory().isEmpty());

        // A target gets the pathway instead of the caller; a non-living target is refused.
        Entity zombie = game.summon("minecraft:zombie");
        // The trailing UUID makes the zombie the target. Setting bard then leaves it only Sun, the
        // pathway bard belongs to, just as happens for a player.
        run("/pathway add lotm:moon 7 " + zombie.getUUID());
        run("/pathway set lotm:bard " + zombie.getUUID());
        assertEquals(PathwayRegistry.SUN.get(), data(zombie).getCurrentPathway());
        assertEquals(List.of(PathwayRegistry.SUN.get()), data(zombie).getPathways());
        // A mob is named by its name (the stand-in has no language file, so the name is its key).
        String name = zombie.getName().getString();
        // The zombie's name is read from the entity rather than written out, so these checks
        // follow whatever name the game reports.
        assertTrue(printed().contains("Added sequence 7 of pathway Moon to " + name));
        assertTrue(printed().contains("Set " + name + "'s sequence to lotm:bard"));
        assertTrue(data(player()).getPathways().isEmpty());

        // Only operators may run /pathway.
        game.server.getPlayerList().deop(player().getGameProfile());
        // Operator rights are restored in finally, so a failing run cannot leave the shared player
        // without them for later tests.
        try {
            run("/pathway add lotm:sun 9");
        } finally {
            game.server.getPlayerList().op(player().getGameProfile());
        }
        // The refused run must leave the player without any pathway.
        assertTrue(data(player()).getPathways().isEmpty());
    }

    private static void assertItem(net.minecraft.world.item.Item item, int slot) {
        ItemStack stack = player().getInventory().getItem(slot);
        assertEquals(item, stack.getItem());
        // Both items carry the sequence id as a plain string component.
        assertEquals("lotm:bard", stack.get(ComponentRegistry.SEQUENCE));
    }
}
