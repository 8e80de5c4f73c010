/*
 * Tests the screen that /pathway test opens, the Hermit skill tree. Its private fields (skillTree,
 * panX, panY, zoom) are read by reflection to check pan and zoom clamping. Renders through
 * game.screen() also check that links find their parent nodes at the limits.
 */
package net.ap.lotm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.ap.lotm.screen.pathway.HermitSkilltreeScreen;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class HermitSkillTreeTest extends LotmTestBase {
    @Test
    void pathwayTestOpensTheHermitTreeWhichPansAndZoomsWithinLimits() throws Exception {
        run("/pathway test");
        assertTrue(printed().contains("[Screen] HermitSkilltreeScreen"), printed());
        var screen = assertInstanceOf(HermitSkilltreeScreen.class, Minecraft.getInstance().screen);

        // The screen holds its own copy of the Hermit tree: only the root starts unlocked.
        var tree = (HermitSkilltreeScreen.SkillTree) field(screen, "skillTree");
        // Four nodes, of which only the root starts unlocked.
        assertEquals(4, tree.getNodes().size());
        assertTrue(tree.getNode("root").unlocked);
        assertFalse(tree.getNode("fire_explosion").unlocked);
        Minecraft.getInstance().moveMouse(427, 240); // over the root node
        game.screen(); // every link finds its parent node

        // A left drag pans, up to 300 px across and 100 px down.
        screen.mouseClicked(427, 240, 0);
        // A 1000 by 1000 drag overshoots both limits and is clamped to 300 and 100.
        screen.mouseDragged(1427, 1240, 0, 1000, 1000);
        screen.mouseReleased(1427, 1240, 0);
        assertEquals(300.0, field(screen, "panX"));
        assertEquals(100.0, field(screen, "panY"));
        // With no press since the release, this drag leaves the pan at 300.
        screen.mouseDragged(0, 0, 0, -1427, -1240);
        assertEquals(300.0, field(screen, "panX"));

        // Scrolling zooms between 0.5 and 3.
        for (int i = 0; i < 20; i++) screen.mouseScrolled(427, 240, 0, 1);
        assertEquals(3.0, field(screen, "zoom"));
        for (int i = 0; i < 30; i++) screen.mouseScrolled(427, 240, 0, -1);
        assertEquals(0.5, field(screen, "zoom"));
        game.screen();
        // The pointer is moved off the screen so it hovers nothing in later renders.
        Minecraft.getInstance().moveMouse(-1, -1);
    }

    private static Object field(Object screen, String name) throws ReflectiveOperationException {
        var field = HermitSkilltreeScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        // The pan and zoom fields come back boxed as Double, so assertEquals compares them with
        // 300.0 by Double equality.
        return field.get(screen);
    }
}
