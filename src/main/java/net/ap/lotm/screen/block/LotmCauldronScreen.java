/*
 * Client screen for the cauldron menu. renderBg draws the panel centred in the window plus a
 * progress arrow cut from the same texture, and render then writes the title and a progress
 * percentage over the standard container drawing.
 */
package net.ap.lotm.screen.block;

import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class LotmCauldronScreen extends AbstractContainerScreen<LotmCauldronMenu> {
    private static final ResourceLocation TEXTURE = LotmHelper.id("textures/gui/cauldron.png");
    private static final int ARROW_WIDTH = 24;

    public LotmCauldronScreen(LotmCauldronMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        graphics.blit(TEXTURE, x, y, 0, 0, this.imageWidth, this.imageHeight, 256, 256);

        // The arrow is a strip from texture x 176 whose width grows with progress, up to
        // ARROW_WIDTH (24) when done.
        if (this.menu.isCrafting())
            graphics.blit(TEXTURE, x + 85, y + 35, 176, 0, this.menu.getScaledProgress(ARROW_WIDTH), 16, 256, 256);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawString(this.font, this.title, (this.width - this.imageWidth) / 2 + 8, (this.height - this.imageHeight) / 2 + 6, 0xFF404040);
        // Scaling to 100 gives a percentage; for example, progress 50 of 200 shows 25%. It is
        // drawn even when idle.
        graphics.drawString(this.font, this.menu.getScaledProgress(100) + "%", (this.width - this.imageWidth) / 2 + 85, (this.height - this.imageHeight) / 2 + 55, 0xFF404040);
    }
}
