/*
 * Shows the local player's pathway, sequence, attributes, acting methods and digestion progress on
 * the left of a panel. On the right is a scrollable list of the player's non-hidden abilities,
 * filtered by the search bar. Each row shows the ability's icon and name and, when one is set, its
 * combo as key icons. Hovering a visible row shows the ability's description as a tooltip. The
 * ability list is copied once in the constructor, while the filter, layout and scroll limits are
 * recomputed on every render call.
 */
package net.ap.lotm.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.screen.widget.LotmTextBox;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class LotmAbilitiesScreen extends Screen {

    float currentScrollOffset = 0;
    float updatedScrollOffset = 0;

    /**
     * Copy made in the constructor, with hidden abilities removed from the copy only; changes to
     * the player's abilities show after the screen is reopened.
     */
    private List<Ability> playerAbilities;
    /**
     * Created with the screen and moved into place on every render, since its position depends on
     * the current window size.
     */
    private LotmTextBox searchBar = new LotmTextBox(Minecraft.getInstance().font, 234, 26, Component.literal("Search"));

    public static final ResourceLocation ABILITY_MENU = LotmHelper.id("textures/gui/ability_menu.png");

    public LotmAbilitiesScreen() {
        super(Component.literal("Abilities Menu"));
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;
        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        this.playerAbilities = new ArrayList<>(data.getCurrentAbilities());
        this.playerAbilities.removeIf(Ability::isHidden);
    }

    /**
     * The search bar is a field, so when the screen is rebuilt on resize the same bar is added
     * again and keeps its text.
     */
    @Override
    protected void init() {
        addRenderableWidget(searchBar);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.currentScrollOffset += (this.updatedScrollOffset - this.currentScrollOffset) * 0.2F;
        if (this.currentScrollOffset < 0.5F) {
            this.currentScrollOffset = 0;
        }

        // Case-insensitive substring match rebuilt each frame: typing "fire" keeps an ability
        // named "Fireball", and an empty bar shows the full list.
        List<Ability> abilities = (searchBar.getValue().isEmpty()) ? playerAbilities : playerAbilities.stream()
                .filter(a -> a.getName().getString().toLowerCase().contains(searchBar.getValue().toLowerCase()))
                .toList();
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;

        ILotmData data = player.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

        int backgroundWidth = 107 * 2;
        int backgroundHeight = 62 * 2;

        // The 214 by 124 region is drawn at double size, so the 428 by 248 panel is centred by
        // subtracting the unscaled size.
        int backgroundX = this.width / 2 - backgroundWidth;
        int backgroundY = this.height / 2 - backgroundHeight;

        int listItemHeight = 18;
        int listItemWidth = 118;

        int itemsHeight = (abilities.size() + 3) * listItemHeight * 2;

        // Rows are 36 pixels apart; with 10 abilities (10+3)*36 = 468, minus 248 and 24 leaves a
        // scroll limit of 196. The limit uses the filtered count, so a search shortens it.
        float maxScrollOffset = Math.max(0, itemsHeight - backgroundHeight * 2 - 24);

        int digestionBarHeight = 8;
        int digestionBarWidth = 71;

        this.currentScrollOffset = Math.min(this.currentScrollOffset, maxScrollOffset);
        this.updatedScrollOffset = Math.min(this.updatedScrollOffset, maxScrollOffset);

        searchBar.setPosition(backgroundX + backgroundWidth * 2 - listItemWidth * 2 - 4, backgroundY + 6);

        graphics.blit(ABILITY_MENU, backgroundX, backgroundY, 0, 0, backgroundWidth * 2, backgroundHeight * 2, 512, 512);
        // Bar width scales with digestion progress: at 0.5 the strip is 71 of its 142 pixels wide.
        graphics.blit(ABILITY_MENU, backgroundX + 24, backgroundY + backgroundHeight * 2 - 40, 0, 284, (int)(digestionBarWidth * 2 * data.getDigestionProgress()), digestionBarHeight * 2, 512, 512);
        // Tints the bar with the sequence's potion colour at half alpha: masking clears the top
        // byte and 0x80 replaces it, so 0xFF3366 becomes 0x80FF3366.
        graphics.fill(backgroundX + 24, backgroundY + backgroundHeight * 2 - 40, backgroundX + 24 + (int)(142 * data.getDigestionProgress()), backgroundY + backgroundHeight * 2 - 24, 0x80000000 | (data.getCurrentSequence().getPotionColor() & 0xFFFFFF));
        graphics.drawString(mc.font, "Pathway: " + data.getCurrentPathway().name + " (%d)".formatted(data.getSequence()), backgroundX + 12, backgroundY + 12, 0xFFFFFFFF);
        graphics.drawString(mc.font, "Sequence: " + data.getCurrentSequence().getName(), backgroundX + 12, backgroundY + 28, 0xFFFFFFFF);
        graphics.drawString(mc.font, "Health: " + player.getAttributeValue(Attributes.MAX_HEALTH), backgroundX + 12, backgroundY + 54, 0xFFAAAAAA);
        graphics.drawString(mc.font, "Armor: " + player.getAttributeValue(Attributes.ARMOR), backgroundX + 12, backgroundY + 70, 0xFFAAAAAA);
        graphics.drawString(mc.font, "Damage: " + player.getAttributeValue(Attributes.ATTACK_DAMAGE), backgroundX + 12, backgroundY + 86, 0xFFAAAAAA);
        graphics.drawString(mc.font, "Speed: %.3f".formatted(player.getAttributeValue(Attributes.MOVEMENT_SPEED)), backgroundX + 12, backgroundY + 102, 0xFFAAAAAA);
        graphics.drawString(mc.font, "Acting Methods:", backgroundX + 12, backgroundY + 118, 0xFFFFFFFF);
        if (!data.getCurrentSequence().getActingMethods().isEmpty()) {
            int i = 0;
            for (Map.Entry<Sequence.ActingMethods, Float> actingMethods : data.getCurrentSequence().getActingMethods().entrySet()) {
                graphics.drawString(mc.font, "-  %s %.2fx".formatted(actingMethods.getKey().getName(), actingMethods.getValue()), backgroundX + 12, backgroundY + 134 + i * 16, 0xFFAAAAAA);
                i++;
            }
        }
        // Progress is truncated, so 0.999 reads 99%.
        graphics.drawString(mc.font, "Digestion: %d%%".formatted((int)(data.getDigestionProgress() * 100)), backgroundX + 18, backgroundY + backgroundHeight * 2 - 56, 0xFFFFFFFF);

        // The clip starts 32 pixels down, so rows scrolled upward disappear below the search bar
        // instead of covering it.
        graphics.enableScissor(backgroundX, backgroundY + 32, backgroundX + backgroundWidth * 2, backgroundY + backgroundHeight * 2 - 6);

        for (int i = 0; i < abilities.size(); i++) {
            int y = (int)(32 + backgroundY + i * listItemHeight * 2 - this.currentScrollOffset);
            Ability ability = abilities.get(i);
            graphics.blit(ABILITY_MENU, backgroundX + backgroundWidth * 2 - listItemWidth * 2 - 4, y, 0, 248, listItemWidth * 2, listItemHeight * 2, 512, 512);
            graphics.blit(ability.getIcon(), backgroundX + backgroundWidth * 2 - listItemWidth * 2, y + 6, 0, 0, 16, 16, 16, 16);
            graphics.drawString(Minecraft.getInstance().font, ability.getName(), backgroundX + backgroundWidth * 2 - listItemWidth * 2 + 22, y + listItemHeight - 8, 0xFFFFFFFF);
            // Icons are drawn only when the combo holds Z, X, C or V, and four characters are
            // read, so such a combo needs at least four.
            if (ability.getCombo() != null && (ability.getCombo().contains("Z") || ability.getCombo().contains("X") || ability.getCombo().contains("C") || ability.getCombo().contains("V"))) {
                for (int j = 0; j < 4; j++) {
                    // Picks the 16-pixel cell in the 96-pixel symbol strip: '*' is 0, Z 16, X 32,
                    // C 48, V 64 and any other character 80.
                    int uOffset = ability.getCombo().charAt(j) == '*' ? 0 : ability.getCombo().charAt(j) == 'Z' ? 16 : ability.getCombo().charAt(j) == 'X' ? 32: ability.getCombo().charAt(j) == 'C' ? 48 : ability.getCombo().charAt(j) == 'V' ? 64 : 80;
                    // Icons are right-aligned and 20 pixels apart: j = 0 sits 88 pixels left of
                    // the panel's right edge and j = 3 sits 28.
                    graphics.blit(LotmScreenOverlay.ABILITY_KEY_SYMBOLS, backgroundX + backgroundWidth * 2 - 8 - 20 * (4 - j), y + 6, uOffset, 0, 16, 16, 96, 16);
                }
            }

            if (mouseX >= backgroundX + backgroundWidth * 2 - listItemWidth * 2 - 4 && mouseX < backgroundX + backgroundWidth * 2 - 6 && mouseY >= y && mouseY < y + (listItemHeight - 3) * 2) {
                // Only the part of the list inside the clip area reacts, so hidden rows get no
                // highlight or tooltip.
                if (mouseY > backgroundY + 32 && mouseY < backgroundY + backgroundHeight * 2 - 6) {
                    graphics.fill(backgroundX + backgroundWidth * 2 - listItemWidth * 2 - 4, y, backgroundX + backgroundWidth * 2 - 6, y + (listItemHeight - 3) * 2, 0x10FFFFFF);
                    this.setTooltipForNextRenderPass(ability.getDescription());
                }
            }
        }


        graphics.disableScissor();
        // Drawn last so the search bar appears on top of the panel texture.
        super.render(graphics, mouseX, mouseY, partialTick); //Render owned widgets
    }

    //Prevents default blur from applying
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {

    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // One notch moves the target 18 pixels; render applies the upper limit on the next frame.
        this.updatedScrollOffset -= (float)(scrollY * 18);
        this.updatedScrollOffset = Math.max(this.updatedScrollOffset, 0);
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }
}
