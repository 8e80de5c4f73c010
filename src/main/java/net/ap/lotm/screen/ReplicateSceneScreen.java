/*
 * Asks for X, Y and Z coordinates in three text fields, with a Teleport button below them.
 * Pressing it parses all three as doubles and closes the screen only if every one parses. The game
 * is not paused while the screen is open.
 */
package net.ap.lotm.screen;

import net.ap.lotm.data.ILotmData;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ReplicateSceneScreen extends Screen {

    private EditBox xField;
    private EditBox yField;
    private EditBox zField;
    private final ILotmData targetData;

    public ReplicateSceneScreen(ILotmData data) {
        super(Component.literal("Replicate Scene"));
        this.targetData = data;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // Fields are 100 pixels wide, centred, and 30 pixels apart, starting 40 above centre.
        this.xField = new EditBox(font, centerX - 50, centerY - 40, 100, 20, Component.literal("X"));

        this.yField = new EditBox(font, centerX - 50, centerY - 10, 100, 20, Component.literal("Y"));

        this.zField = new EditBox(font, centerX - 50, centerY + 20, 100, 20, Component.literal("Z"));

        addRenderableWidget(xField);
        addRenderableWidget(yField);
        addRenderableWidget(zField);
        addRenderableWidget(Button.builder(Component.literal("Teleport"), button -> teleport())
                .bounds(centerX - 40, centerY + 55, 80, 20)
                .build());
    }

    private void teleport() {
        // A blank or non-numeric field throws NumberFormatException, which is swallowed, so the
        // screen stays open with no message.
        try {
            double x = Double.parseDouble(xField.getValue());
            double y = Double.parseDouble(yField.getValue());
            double z = Double.parseDouble(zField.getValue());

            Minecraft mc = Minecraft.getInstance();
            mc.setScreen(null);
        } catch (NumberFormatException e) {
        }
    }

    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Calls the private one-argument renderBackground below, which draws nothing and is
        // separate from Screen's own renderBackground.
        this.renderBackground(guiGraphics);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderBackground(GuiGraphics guiGraphics) {
    }

    public boolean isPauseScreen() {
        return false;
    }
}
