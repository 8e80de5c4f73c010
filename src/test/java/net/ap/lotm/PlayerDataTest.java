/*
 * Checks that the player's pathway data survives three kinds of reload. These are leaving and
 * rejoining, dying and respawning, and reading back a tag that names a pathway the registry no
 * longer has. Where a client is connected, the client copy is compared too, to show it was
 * refreshed from the server.
 */
package net.ap.lotm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.pathway.Pathway;
import net.ap.lotm.pathway.PathwayRegistry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

import org.junit.jupiter.api.Test;

class PlayerDataTest extends LotmTestBase {
    @Test
    void dataIsSavedWithThePlayerAndSentToTheClientOnJoin() {
        Pathway sun = PathwayRegistry.SUN.get();
        Pathway moon = PathwayRegistry.MOON.get();
        run("/pathway add lotm:moon 8");
        run("/pathway add lotm:sun 9");
        run("/pathway digest");
        data(player()).putCooldown(sun, "ZZZZ", 500);
        float maxHealth = player().getMaxHealth();

        // Leaving saves the player's file; joining again reads it.
        ServerPlayer old = player();
        PlayerList players = game.server.getPlayerList();
        players.remove(old);
        // A fresh ServerPlayer with the same profile is built and connected to the client before
        // it is placed, so the join sends its data to a client that is already listening.
        ServerPlayer player = new ServerPlayer(game.server, game.server.overworld(), old.getGameProfile());
        game.client.connect(game.server, player);
        players.placeNewPlayer(player);
        game.tick(1);

        ILotmData data = data(player);
        // Sun was added last, so it is current. Moon keeps its 8, and the 500-tick cooldown is
        // still running after a single tick.
        assertEquals(sun, data.getCurrentPathway());
        assertEquals(8, data.getSequenceOf(moon));
        assertEquals(1000, data.getDigestion());
        assertTrue(data.isOnCooldown(sun, "ZZZZ"));
        // The sequence's health bonus is not saved; joining puts it back.
        assertEquals(maxHealth, player.getMaxHealth());
        // The new client's copy comes from the server.
        assertEquals(sun, clientData().getCurrentPathway());
        assertEquals(8, clientData().getSequenceOf(moon));
        assertEquals(1000, clientData().getDigestion());
    }

    @Test
    void dataOutlivesDeathAndReachesTheClientOnRespawn() {
        // Chaos Mist defines no sequence 5; the respawn passes over it.
        run("/pathway add lotm:chaos_mist 5");
        run("/pathway add lotm:sun 9");
        run("/pathway digest");
        float maxHealth = player().getMaxHealth();
        // Zeroing the client copy first means the 1000 checked at the end can only have come from
        // a sync after the respawn.
        clientData().setDigestion(0);

        ServerPlayer old = player();
        // Float.MAX_VALUE damage kills whatever the health. Two ticks let the respawn replace the
        // player object, which assertNotSame then confirms.
        old.hurt(old.damageSources().generic(), Float.MAX_VALUE);
        game.tick(2);

        assertNotSame(old, player());
        assertEquals(PathwayRegistry.SUN.get(), data(player()).getCurrentPathway());
        assertEquals(maxHealth, player().getMaxHealth());
        assertEquals(1000, clientData().getDigestion());
    }

    @Test
    void aPathwayNoLongerRegisteredIsDroppedOnLoad() {
        run("/pathway add lotm:sun 9");
        CompoundTag tag = data(player()).serializeNBT(player().registryAccess());
        CompoundTag gone = new CompoundTag();
        gone.putString("id", "lotm:gone");
        gone.putInt("sequence", 3);
        // Tag type 10 is a compound, so this appends an entry shaped like the saved pathway
        // entries.
        tag.getList("pathways", 10).add(gone);
        data(player()).deserializeNBT(player().registryAccess(), tag);
        assertEquals(List.of(PathwayRegistry.SUN.get()), data(player()).getPathways());
        // Sun at 9 is the only entry left, so the highest sequence is 9 and the dropped entry's 3
        // plays no part.
        assertEquals(9, data(player()).getHighestSequence());
    }
}
