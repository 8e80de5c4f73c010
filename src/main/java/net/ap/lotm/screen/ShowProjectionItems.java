/*
 * A client screen that holds layout constants and a texture location but draws only what the base
 * screen renders. render copies the scroll target into the current offset and stops when no local
 * player exists. Clicks print a line to standard output and are reported as unhandled. Scroll
 * events are reported as handled on every path.
 */
package net.ap.lotm.screen;

import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ShowProjectionItems extends Screen {
    private static final int BACKGROUND_WIDTH = 136;
    private static final int BACKGROUND_HEIGHT = 132;
    private static final int LIST_ITEM_HEIGHT = 22;
    public static final ResourceLocation ABILITY_MENU =
            LotmHelper.id("textures/gui/old_ability_menu.png");

    private float currentScrollOffset = 0;
    private float updatedScrollOffset = 0;

    public ShowProjectionItems() {
        super(Component.literal("Abilities Menu"));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);

        // The target is copied straight across with no easing, so the two offsets are always equal
        // after a frame.
        currentScrollOffset = updatedScrollOffset;

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;
    }

@Override
public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // This runs on every click, before the player check.
        System.out.println("mouseClicked");
    Minecraft mc = Minecraft.getInstance();
    LocalPlayer player = mc.player;
    // The screen returns false on both paths and never calls super, so child widgets get no click
    // from this screen.
    if (player == null) return false;
    return false;
}

@Override
public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
    Minecraft mc = Minecraft.getInstance();
    LocalPlayer player = mc.player;
    // Returning true on both paths consumes the scroll, so the base screen's handler is never
    // reached.
    if (player == null) return true;
    return true;
}
}
