/*
 * Tests divination with the cane: before each test a fresh player named Target joins 10 blocks
 * along +x and the user gets a cane in slot 0, and after it Target leaves. Using the cane opens
 * DivinationScreen, and pick clicks a name row to throw a CaneEntity toward that player, which the
 * tests follow until it vanishes or check for refusal messages instead.
 */
package net.ap.lotm.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.ap.lotm.LotmTestBase;
import net.ap.lotm.entity.CaneEntity;
import net.ap.lotm.register.ItemRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DivinationTest extends LotmTestBase {
    private ServerPlayer target;

    @BeforeEach
    void joinTarget() {
        // A new id each time, so no saved data comes back with the player.
        target = new ServerPlayer(game.server, level(), new GameProfile(UUID.randomUUID(), "Target"));
        game.server.getPlayerList().placeNewPlayer(target);
        // Ten blocks along +x from the user, hence the -90 yaw expected of the cane.
        target.moveTo(player().getX() + 10, player().getY(), player().getZ());
        player().getInventory().setItem(0, new ItemStack(ItemRegistry.CANE.get()));
        // Clears what setup printed, so printed() in the tests sees only their own output.
        OUTPUT.reset();
    }

    @AfterEach
    void leaveTarget() {
        game.server.getPlayerList().remove(target);
    }

    @Test
    void theCaneFindsTheChosenPlayer() {
        run("/pathway add lotm:hermit 9");
        run("use");
        assertTrue(printed().contains("[Screen] DivinationScreen"));
        assertTrue(game.screen().contains("Target"));
        pick(1);
        assertNull(Minecraft.getInstance().screen);
        run("tick 1");
        CaneEntity cane = canes().get(0);
        // Facing +x, where the target stands.
        assertEquals(-90, cane.getYRot(), 0.5);
        run("tick 60");
        // The cane that appeared after 1 tick is gone 60 ticks later.
        assertTrue(canes().isEmpty());
    }

    @Test
    void theCaneNeedsDivinationStrongerThanTheTargetsAntiDivination() {
        run("use");
        assertTrue(printed().contains("You don't know how to use this cane!"));
        assertFalse(printed().contains("[Screen] DivinationScreen"));

        run("/pathway add lotm:hermit 9");
        // Target gets Wheel of Fortune 4 against the user's Hermit 9, and the same cast then
        // fails.
        run("/pathway add lotm:wheel_of_fortune 4 Target");
        run("use");
        pick(1);
        run("tick 1");
        assertTrue(printed().contains("Divination was interfered with!"));
        assertTrue(printed().contains("Player failed to use divination on you!"));
        assertTrue(canes().isEmpty());
    }

    /** Clicks the name in row {@code row} of the divination screen. */
    private static void pick(int row) {
        int x = Minecraft.GUI_WIDTH / 2 - 136 + 20;
        // Both x and row 0 sit 116 pixels left of and above the GUI centre; rows are 44 pixels
        // apart, so row 1 is clicked 72 pixels above it.
        int y = Minecraft.GUI_HEIGHT / 2 - 132 + 6 + row * 44 + 10;
        Minecraft.getInstance().screen.mouseClicked(x, y, 0);
    }

    private static List<CaneEntity> canes() {
        return level().getEntitiesOfClass(CaneEntity.class, player().getBoundingBox().inflate(5));
    }
}
