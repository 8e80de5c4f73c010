package net.ap.lotm;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.ap.lotm.screen.ShowProjectionEntities;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;

class HudTest extends LotmTestBase {
    @Test
    void sequenceOverlayShowsWhatHealthVisionSees() {
        // Apothecary's Health Vision, a client passive, feeds its HUD overlay.
        run("/pathway add lotm:moon 9");
        game.summon("minecraft:zombie");
        player().setYRot(-90); // facing +x, where the zombie stands
        run("tick 2");
        assertTrue(game.screen().contains("20.0/20.0"), game.screen());

        // Looking away clears it.
        player().setYRot(0);
        run("tick 2");
        assertFalse(game.screen().contains("/20.0"), game.screen());
    }

    @Test
    void sequenceOverlaysShowWhatTheirOwnHolderSees() {
        // Secrets Revealed, Mind Reading and Cognize, each also held by a zombie looking away.
        for (String sequence : List.of("error 7", "visionary 8", "white_tower 3")) {
            run("/pathway add lotm:" + sequence);
            Mob beyonder = zombieInFront();
            run("/pathway add lotm:" + sequence + " " + beyonder.getUUID());
            String shown = "Sequence: %s (%s)".formatted(data(beyonder).getCurrentSequence().getName(), sequence.split(" ")[1]);
            assertTrue(game.screen().contains(shown), game.screen());

            // Looking away clears it, and so does a zombie with no sequence.
            player().setYRot(player().getYRot() + 90);
            run("tick 2");
            assertTrue(game.screen().contains("Sequence: None (9)"), game.screen());
            player().setYRot(player().getYRot() - 90);
            run("tick 2");
            assertTrue(game.screen().contains(shown), game.screen());
            beyonder.discard();
            Mob plain = zombieInFront();
            run("tick 2");
            assertTrue(game.screen().contains("Sequence: None (9)"), game.screen());
            plain.discard();
        }
    }

    @Test
    void abilitiesScreenListsAndFiltersAbilities() {
        run("/pathway add lotm:error 9");
        keys("K");
        String text = game.screen();
        assertTrue(text.contains("Pathway: Error (9)") && text.contains("Sequence: Marauder"), text);
        assertTrue(text.contains("Loot Vision") && text.contains("Pick Pocket") && text.contains("Air Soar"), text);

        // Hovering a row shows the ability's description with its combo.
        text = hover(600, 190);
        assertTrue(text.contains("[Tooltip]") && text.contains("Key Combo:"), text);

        // Typing in the search bar keeps only matching names, ignoring case.
        var screen = Minecraft.getInstance().screen;
        screen.mouseClicked(450, 130, 0);
        for (char c : "loot".toCharArray()) screen.charTyped(c, 0);
        text = game.screen();
        assertTrue(text.contains("Loot Vision"), text);
        assertFalse(text.contains("Pick Pocket") || text.contains("Air Soar"), text);

        // Resizing the window rebuilds the screen, and the search bar is still there.
        screen.init(Minecraft.getInstance(), screen.width, screen.height);
        type(screen, 450, 130, "pick");
        text = game.screen();
        assertTrue(text.contains("Pick Pocket") && !text.contains("Loot Vision"), text);
    }

    @Test
    void projectionScreenLeavesLaterDrawingUnclipped() {
        Screen screen = new ShowProjectionEntities();
        screen.init(Minecraft.getInstance(), Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        GuiGraphics graphics = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        screen.render(graphics, 0, 0, 0);
        graphics.drawString(Minecraft.getInstance().font, "After", 0, 0, -1);
        assertTrue(graphics.drawnText().contains("After"));
    }

    private static String hover(int x, int y) {
        Minecraft.getInstance().moveMouse(x, y);
        String text = game.screen();
        Minecraft.getInstance().moveMouse(-1, -1);
        return text;
    }
}
