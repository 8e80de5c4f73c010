/*
 * Tests the hand animation editor command. An operator gets the editor screen, and dragging its X
 * slider then clicking copy puts a keyframe as Vec3 source text into the clipboard. A source with
 * permission 0 gets no screen.
 */
package net.ap.lotm;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.ap.lotm.screen.util.HandAnimationScreen;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class HandAnimationEditorTest extends LotmTestBase {
    @Test
    void commandOpensTheEditorAndItCopiesAKeyframe() {
        run("/hand_animation_editor");
        Minecraft mc = Minecraft.getInstance();
        var screen = assertInstanceOf(HandAnimationScreen.class, mc.screen);
        assertTrue(game.screen().contains("X: 0.0"), game.screen());

        // Drag the X slider to three quarters and copy the keyframe.
        screen.mouseClicked(300, 20, 0);
        // Press and release at the same point set the slider without dragging.
        screen.mouseReleased(300, 20, 0);
        assertTrue(game.screen().contains("X: 5.1"), game.screen());
        // This point is the copy button, which writes the keyframe to the clipboard.
        screen.mouseClicked(200, 350, 0);
        String keyframe = mc.keyboardHandler.getClipboard();
        assertTrue(keyframe.contains("new Vec3(5.100000, 0.000000, 0.000000)"), keyframe);
        assertTrue(keyframe.contains("new Vec3(1.000000, 1.000000, 1.000000)"), keyframe);
    }

    @Test
    void onlyOperatorsMayOpenIt() {
        // The command source is lowered to permission level 0, and the tick lets any screen it
        // opened reach the client.
        game.server.getCommands().performPrefixedCommand(player().createCommandSourceStack().withPermission(0), "/hand_animation_editor");
        game.tick(1);
        assertNull(Minecraft.getInstance().screen);
    }
}
