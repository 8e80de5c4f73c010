/*
 * Shows the abilities of the entity in Polymath.targetEntity as a scrolling list, leaving out
 * hidden ones and ones that are not copyable, next to a four-character combo text field, and sends
 * the clicked ability to the server. The target's data is read once when the screen is built.
 * render and mouseClicked each rebuild the same filtered list and repeat the same row geometry, so
 * a click lands on the row drawn under the cursor. Wheel input sets a target offset, and render
 * eases the drawn offset toward it and clamps both to the list length.
 */
package net.ap.lotm.screen;

import java.util.ArrayList;
import java.util.List;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.networking.C2S.ActivateWhiteTowerImitationC2SPacket;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.whitetower.Polymath;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

public class WhiteTowerImitationScreen extends Screen {
    /**
     * Offset actually used for drawing and hit testing; it trails updatedScrollOffset.
     */
    float currentScrollOffset = 0;
    /**
     * Target offset set by the wheel; never below zero, and capped by render.
     */
    float updatedScrollOffset = 0;

    private final ILotmData targetData;

    private EditBox comboField;

    public static final ResourceLocation COPY_MENU = LotmHelper.id("textures/gui/pathway/white_tower/copy_menu.png");

    public WhiteTowerImitationScreen() {
        super(Component.literal("Imitation Menu"));
        comboField = new EditBox(Minecraft.getInstance().font, 100, 20, Component.literal("Combo"));
        // Read once here, so the list follows this entity for the screen's whole life even if
        // targetEntity later changes.
        targetData = AbilityHelper.getData(Polymath.targetEntity);
    }

    /**
     * Runs again when the screen is rebuilt on resize, so the same field is added back.
     */
    @Override
    protected void init() {
        addRenderableWidget(comboField);
        comboField.setMaxLength(4);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Moves 20% of the remaining gap each frame; e.g. a target of 18 from 0 gives 3.6, then
        // about 6.5. Values under 0.5 snap to 0 so the list settles exactly at the top.
        currentScrollOffset += (updatedScrollOffset - currentScrollOffset) * 0.2F;
        if(currentScrollOffset < 0.5f) currentScrollOffset = 0;
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;
        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        // While the local player has no sequence nothing is drawn, not even the combo field.
        if(data.getCurrentSequence() == null) return;

        List<Ability> abilities = new ArrayList<>(targetData.getCurrentAbilities());
        abilities.removeIf(Ability::isHidden);
        abilities.removeIf(ability -> !ability.isCopyable());

        int backgroundWidth = 136;
        int backgroundHeight = 132;
        int backgroundX = width / 2 - backgroundWidth;
        int backgroundY = height / 2 - backgroundHeight;

        int listItemHeight = 22;

        // Adds three rows of slack; e.g. 5 abilities give (5+3)*44 = 352, and 352 - 264 - 24 = 64
        // px of scroll, while 1 ability gives 176 - 288, floored to 0.
        int itemsHeight = (abilities.size() + 3) * listItemHeight * 2;
        float maxScrollOffset = Math.max(0, itemsHeight - (backgroundHeight * 2) - 24);

        // Clamping both stops the eased offset from overshooting when the list shrinks or the
        // wheel has gone past the end.
        currentScrollOffset = Math.min(currentScrollOffset, maxScrollOffset);
        updatedScrollOffset = Math.min(updatedScrollOffset, maxScrollOffset);

        // The panel is 272x264, centered on the screen, cut from the top-left of a 512x512 sheet.
        graphics.blit(COPY_MENU, backgroundX, backgroundY, 0, 0, backgroundWidth * 2, backgroundHeight * 2, 512, 512);

        // Rows are clipped to the panel minus a 6 px margin at the top and bottom.
        graphics.enableScissor(backgroundX, backgroundY + 6, backgroundX + backgroundWidth * 2, backgroundY + (backgroundHeight * 2) - 6);
        for(int i = 0; i < abilities.size(); i++) {
            int y = (int) (backgroundY + 6 + (i * listItemHeight * 2) - currentScrollOffset);

            Ability ability = abilities.get(i);

            // The row strip comes from v=336 of the same sheet and is 44 px tall per row.
            graphics.blit(COPY_MENU, backgroundX, y, 0, 336, backgroundWidth * 2, listItemHeight * 2, 512, 512);
            graphics.blit(ability.getIcon(), backgroundX + 12, y + 10, 0, 0, 16, 16, 16, 16);

            graphics.drawString(Minecraft.getInstance().font, ability.getName(),
                    backgroundX + 34, y + listItemHeight - 8, 0xFF999999);

            // The hit box is 38 px tall, shorter than the 44 px row, and also bounded by the clip
            // area so rows scrolled out of view cannot be hovered.
            if(mouseX >= backgroundX + 6 && mouseX < backgroundX + backgroundWidth * 2 - 6 &&
                    mouseY >= y && mouseY < y + (listItemHeight - 3) * 2 && mouseY > backgroundY + 6 && mouseY < backgroundY + (backgroundHeight * 2) - 6) {
                graphics.fill(backgroundX + 6, y, backgroundX + backgroundWidth * 2 - 6, y + (listItemHeight - 3) * 2, 0x10000000);

                setTooltipForNextRenderPass(ability.getDescription());
            }
        }

        graphics.disableScissor();

        graphics.drawString(Minecraft.getInstance().font, Component.literal("Combo: "),
                backgroundX + (backgroundWidth * 2), backgroundY + 10, 0xFF999999);

        // Repositioned every frame because the panel follows the current screen size; it sits just
        // right of the panel's right edge.
        comboField.setPosition(backgroundX + (backgroundWidth * 2), backgroundY + 18);

        // Called last so the combo field is drawn over the list.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Left empty so no backdrop is drawn behind the panel.
     */
    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {

    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        Minecraft mc = Minecraft.getInstance();

        LocalPlayer player = mc.player;

        int backgroundWidth = 136;
        int backgroundHeight = 132;
        int backgroundX = width / 2 - backgroundWidth;
        int backgroundY = height / 2 - backgroundHeight;

        int listItemHeight = 22;

        if(player != null) {
            // same filtered list as shown in render, so rows map to the right ability
            List<Ability> abilities = new ArrayList<>(targetData.getCurrentAbilities());
            abilities.removeIf(Ability::isHidden);
            abilities.removeIf(ability -> !ability.isCopyable());

            for(int i = 0; i < abilities.size(); i++) {
                // Uses currentScrollOffset, the drawn offset rather than the target, so clicks
                // match the visible rows while easing.
                int y = (int) (backgroundY + 6 + (i * listItemHeight * 2) - currentScrollOffset);

                Ability ability = abilities.get(i);

                if(mouseX >= backgroundX + 6 && mouseX < backgroundX + backgroundWidth * 2 - 6 &&
                        mouseY >= y && mouseY < y + (listItemHeight - 3) * 2 && mouseY > backgroundY + 6 && mouseY < backgroundY + (backgroundHeight * 2) - 6) {
                    // The combo text is upper-cased and may be empty; the screen closes right
                    // after sending.
                    PacketDistributor.sendToServer(new ActivateWhiteTowerImitationC2SPacket(targetData.getEntity().getId(), comboField.getValue().toUpperCase(), ability.getId().toString()));
                    mc.setScreen(null);
                }
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each wheel step moves 18 px, and scrolling up lowers the offset. The upper cap is
        // applied in render.
        updatedScrollOffset -= scrollY * 9 * 2;
        updatedScrollOffset = Math.max(updatedScrollOffset, 0);

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }
}
