// Stand-in for Minecraft's AbstractContainerScreen: a screen showing a container menu.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final Component playerInventoryTitle;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
        // The playerInventory argument is ignored, whereas Minecraft takes this title from the
        // inventory's display name.
        this.playerInventoryTitle = Component.literal("Inventory");
    }

    public T getMenu() {
        return menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // No slots, items or hovered-slot highlight are drawn, unlike Minecraft, only the
        // background, widgets and labels.
        renderBg(graphics, partialTick, mouseX, mouseY);
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.pose().pushPose();
        graphics.pose().translate(leftPos, topPos, 0);
        renderLabels(graphics, mouseX, mouseY);
        graphics.pose().popPose();
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, 8, 6, 0xFF404040);
        graphics.drawString(font, playerInventoryTitle, 8, imageHeight - 94, 0xFF404040);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /** Closing the screen closes the menu on the server side too. */
    @Override
    public void removed() {
        if (minecraft.player != null && minecraft.getConnection() != null)
            minecraft.getConnection().handleContainerClose(menu.containerId);
    }
}
