/*
 * Text box with its own look: a dark filled rectangle, white text, a blinking underline while
 * focused, and grey placeholder text when it is empty and unfocused. Clicking elsewhere drops
 * focus.
 */
package net.ap.lotm.screen.widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class LotmTextBox extends EditBox {
    public LotmTextBox(Font font, int width, int height, Component message) {
        super(font, width, height, message);
    }

    @Override
    public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), 0xFF11121E);

        // Text starts 6 pixels in from the left edge and is centred for an 8 pixel line, so a box
        // 20 tall draws it at y + 6.
        guiGraphics.drawString(Minecraft.getInstance().font, getValue(), getX() + 6, getY() + (getHeight() - 8) / 2, 0xFFFFFFFF);

        if (isFocused() && System.currentTimeMillis() / 500 % 2 == 0) {
            // The cursor toggles every 500 ms and always sits after the end of the text.
            int cursorX = getX() + 6 + Minecraft.getInstance().font.width(getValue());
            int cursorY = getY() + (getHeight() + 8) / 2;

            guiGraphics.fill(cursorX + 2, cursorY, cursorX + 8, cursorY - 1, 0xFFAAAAAA);
        }

        if (!isFocused() && getValue().isEmpty()) {
            guiGraphics.drawString(Minecraft.getInstance().font, "Search Ability", getX() + 6, getY() + (getHeight() - 8) / 2, 0xFFAAAAAA);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {

        // Unfocuses before the base handling, so a click outside the box ends editing.
        if(!isMouseOver(mouseX, mouseY) && isFocused()){
            setFocused(false);
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }
}
