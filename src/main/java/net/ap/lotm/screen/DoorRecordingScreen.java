/*
 * Shows one text field labelled COMBO for the ILotmData handed to the constructor. It keeps the
 * same eased scroll offset as the other menus, moved 18 pixels per wheel notch and never below 0.
 */
package net.ap.lotm.screen;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class DoorRecordingScreen extends Screen {

    float currentScrollOffset = 0;
    float updatedScrollOffset = 0;

    private final ILotmData targetData;
    private EditBox comboField;

    public static final ResourceLocation COPY_MENU = LotmHelper.id("textures/gui/pathway/door/recording_menu.png");

    public DoorRecordingScreen(ILotmData data) {
        super(Component.literal("Recording Menu"));
        this.targetData = data;
    }

    @Override
    protected void init() {
        super.init();
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // Built anew on every init, including after a resize, so the new box starts empty; it sits
        // 300 pixels right of centre and 40 above it.
        this.comboField = new EditBox(font, centerX + 300, centerY - 40, 100, 20, Component.literal("COMBO"));

        addRenderableWidget(comboField);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Eases the drawn offset a fifth of the way toward the target each frame and snaps it to 0
        // once it falls below 0.5.
        this.currentScrollOffset += (this.updatedScrollOffset - this.currentScrollOffset) * 0.2F;
        if (this.currentScrollOffset < 0.5F) {
            this.currentScrollOffset = 0;
        }

        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;
        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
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

        // Clicks go to Screen's default handling, which passes them to child widgets such as the
        // COMBO field.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling up (positive scrollY) lowers the target, and the target is floored at 0.
        this.updatedScrollOffset -= (float)(scrollY * 18);
        this.updatedScrollOffset = Math.max(this.updatedScrollOffset, 0);
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }
}
