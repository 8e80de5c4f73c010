/*
 * Lists the players online on the client's connection as clickable rows in a scrollable panel.
 * Clicking a row sends an ActivateDivinationC2SPacket with that player's profile id to the server
 * and closes the screen. A mouse wheel notch moves a target offset by 18 pixels. Render eases the
 * drawn offset toward that target and clamps both to the list length. mouseClicked repeats
 * render's layout maths with the same offset, so click areas line up with the drawn rows.
 */
package net.ap.lotm.screen;

import java.util.ArrayList;
import java.util.Collection;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.networking.C2S.ActivateDivinationC2SPacket;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

public class DivinationScreen extends Screen {
    public static final ResourceLocation DIVINATION_MENU = LotmHelper.id("textures/gui/divination_menu.png");
    /**
     * Taken once at construction; with no connection the list stays empty and no rows are drawn or
     * clickable.
     */
    private final Collection<PlayerInfo> players;
    float currentScrollOffset = 0;
    float updatedScrollOffset = 0;

    public DivinationScreen() {
        super(Component.literal("Divination Menu"));
        if (Minecraft.getInstance().getConnection() != null)
            players = Minecraft.getInstance().getConnection().getOnlinePlayers();
        else
            players = new ArrayList<>();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Moves the drawn offset a fifth of the way to the target each frame, e.g. target 36 from
        // 0 gives 7.2, then 12.96; below 0.5 it snaps to 0 so scrolling back to the top settles
        // exactly.
        this.currentScrollOffset += (this.updatedScrollOffset - this.currentScrollOffset) * 0.2F;
        if (this.currentScrollOffset < 0.5F) {
            this.currentScrollOffset = 0;
        }

        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;
        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

        int backgroundWidth = 68 * 2;
        int backgroundHeight = 66 * 2;

        // The texture region is 136 by 132 but drawn at twice that, so subtracting the unscaled
        // size centres the 272 by 264 panel.
        int backgroundX = this.width / 2 - backgroundWidth;
        int backgroundY = this.height / 2 - backgroundHeight;

        int listItemHeight = 22;
        int itemsHeight = (players.size() + 3) * listItemHeight * 2;

        // Rows are 44 pixels apart and three extra rows are counted; with 5 players (5+3)*44 =
        // 352, minus 264 and 24 gives a limit of 64, while 3 or fewer players give 0 and no
        // scrolling.
        float maxScrollOffset = Math.max(0, itemsHeight - backgroundHeight * 2 - 24);

        this.currentScrollOffset = Math.min(this.currentScrollOffset, maxScrollOffset);
        this.updatedScrollOffset = Math.min(this.updatedScrollOffset, maxScrollOffset);

        graphics.blit(DIVINATION_MENU, backgroundX, backgroundY, 0, 0, backgroundWidth * 2, backgroundHeight * 2, 512, 512);

        graphics.enableScissor(backgroundX, backgroundY + 6, backgroundX + backgroundWidth * 2, backgroundY + backgroundHeight * 2 - 6);

        for (int i = 0; i < players.size(); i++) {
            int y = (int)(6 + backgroundY + i * listItemHeight * 2 - this.currentScrollOffset);
            // A Collection has no index access, so the players are copied to a list to pick row i.
            PlayerInfo playerInfo = players.stream().toList().get(i);
            graphics.blit(DIVINATION_MENU, backgroundX, y, 0, 336, backgroundWidth * 2, listItemHeight * 2, 512, 512);
            graphics.drawString(Minecraft.getInstance().font, playerInfo.getProfile().getName(), backgroundX + 10, y + listItemHeight - 8, 0xFFFFFFFF);

            // The hover box is 6 pixels in from each side and 38 pixels tall, leaving a gap before
            // the next row; the inner check keeps rows scrolled outside the clipped area from
            // highlighting.
            if (mouseX >= backgroundX + 6 && mouseX < backgroundX + backgroundWidth * 2 - 6 && mouseY >= y && mouseY < y + (listItemHeight - 3) * 2) {
                if (mouseY > backgroundY + 6 && mouseY < backgroundY + backgroundHeight * 2 - 6)
                    graphics.fill(backgroundX + 6, y, backgroundX + backgroundWidth * 2 - 6, y + (listItemHeight - 3) * 2, 0x30FFFFFF);
            }
        }


        graphics.disableScissor();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;

        int backgroundWidth = 68 * 2;
        int backgroundHeight = 66 * 2;

        int backgroundX = this.width / 2 - backgroundWidth;
        int backgroundY = this.height / 2 - backgroundHeight;

        int listItemHeight = 22;

        if (player == null) return super.mouseClicked(mouseX, mouseY, button);

        for (int i = 0; i < players.size(); i++) {
            int y = (int)(6 + backgroundY + i * listItemHeight * 2 - this.currentScrollOffset);
            PlayerInfo playerInfo = players.stream().toList().get(i);

            if (mouseX >= backgroundX + 6 && mouseX < backgroundX + backgroundWidth * 2 - 6 && mouseY >= y && mouseY < y + (listItemHeight - 3) * 2) {
                if (mouseY > backgroundY + 6 && mouseY < backgroundY + backgroundHeight * 2 - 6) {
                    // Uses the same hit test as render, so only a click on a visible row sends the
                    // packet.
                    PacketDistributor.sendToServer(new ActivateDivinationC2SPacket(playerInfo.getProfile().getId()));
                    mc.setScreen(null);
                }
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        this.updatedScrollOffset -= (float)(scrollY * 18);
        this.updatedScrollOffset = Math.max(this.updatedScrollOffset, 0);
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }
}
