/*
 * HUD layer that runs every screen overlay of the player's current sequence. Then, when the shared
 * static comboIndicator holds text, it draws a dark box with that text's first four characters as
 * key icons near the bottom of the screen.
 */
package net.ap.lotm.screen;

import java.util.function.BiConsumer;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;

public class LotmScreenOverlay implements LayeredDraw.Layer {

    private static float totalTickData = 0;

    public static final ResourceLocation ABILITY_KEY_SYMBOLS = LotmHelper.id("textures/gui/pathway/key_symbols.png");

    /**
     * Empty hides the box; any other value needs at least four characters, since four are read.
     */
    public static String comboIndicator = "";

    @Override
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        graphics.pose();

        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;

        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

        if (data.getCurrentSequence() == null) return;

        for (BiConsumer<GuiGraphics, DeltaTracker> overlay : data.getCurrentSequence().getScreenOverlays())
            overlay.accept(graphics, deltaTracker);

        int width = graphics.guiWidth();
        int height = graphics.guiHeight();

        if (comboIndicator.isEmpty()) return;
        // The box is 82 pixels wide, centred, and spans from 62 to 42 pixels above the bottom
        // edge.
        graphics.fill(width / 2 - 41, height - 62, width / 2 + 41, height - 42, 0x80000000);
        for (int i = 1; i < 5; i++) {
            // Left offsets from the centre for the four 16-pixel icons, which use the same strip
            // cells as the abilities menu.
            int[] offsets = {-39, -18, 2, 23};
            int uOffset = comboIndicator.charAt(i - 1) == '*' ? 0 : comboIndicator.charAt(i - 1) == 'Z' ? 16 : comboIndicator.charAt(i - 1) == 'X' ? 32: comboIndicator.charAt(i - 1) == 'C' ? 48 : comboIndicator.charAt(i - 1) == 'V' ? 64 : 80;
            graphics.blit(ABILITY_KEY_SYMBOLS, width / 2 + offsets[i - 1], height - 60, uOffset, 0, 16, 16, 96, 16);
        }
    }
}
