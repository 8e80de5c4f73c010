/*
 * A client screen that draws a menu texture centred on the screen and keeps a scroll target that
 * the mouse wheel changes. render returns early when there is no local player and reads the
 * player's attachment data before drawing. Clicks go straight to the base screen. Scroll input
 * lowers the target and clamps it so it stays at zero or above.
 */
package net.ap.lotm.screen;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class ShowProjectionEntities extends Screen {
    /**
     * Half-width values such as this and backgroundWidth are doubled when drawn, so the panel on
     * screen is twice their size.
     */
    int listWidth = 156;

    /**
     * Neither offset affects what render draws.
     */
    float currentScrollOffset = 0;
    float updatedScrollOffset = 0;

    public static final ResourceLocation ABILITY_MENU = LotmHelper.id("textures/gui/old_ability_menu.png");

    public ShowProjectionEntities() {
        super(Component.literal("Abilities Menu"));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);

        LocalPlayer player = Minecraft.getInstance().player;
        if(player == null) return;
        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

        int backgroundWidth = 136;
        int backgroundHeight = 132;
        // The half sizes are subtracted from the screen centre, which centres the doubled image.
        // For example, a width of 480 gives x = 240 - 136 = 104, so the 272-pixel image spans 104
        // to 376.
        int backgroundX = this.width / 2 - backgroundWidth;
        int backgroundY = this.height / 2 - backgroundHeight;
        int listItemHeight = 22;

        // This copies the top-left 272 by 264 region of the 512 by 512 texture at 1:1 scale.
        graphics.blit(ABILITY_MENU, backgroundX, backgroundY, 0, 0, backgroundWidth * 2, backgroundHeight * 2, 512, 512);

        graphics.enableScissor(backgroundX, backgroundY + 6, backgroundX + backgroundWidth * 2, backgroundY + backgroundHeight * 2 - 6);
        graphics.disableScissor();

    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return super.mouseClicked(mouseX, mouseY, button);
        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // One wheel notch up (scrollY = 1) lowers the target by 18 pixels. The clamp on the next
        // line stops it from going below zero, but nothing here limits it from above.
        this.updatedScrollOffset = this.updatedScrollOffset - (float) (scrollY * 18);
        this.updatedScrollOffset = Math.max(this.updatedScrollOffset, 0);
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }
}
