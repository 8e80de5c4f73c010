// Stand-in for NeoForge's ConfigurationScreen: lists a mod's configs; closing returns to the parent.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

public class ConfigurationScreen extends Screen {
    private final ModContainer mod;
    private final Screen parent;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.literal(mod.getModId() + " configuration"));
        this.mod = mod;
        this.parent = parent;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawString(font, title, 10, 10, 0xFFFFFFFF);
        int y = 26;
        // Each config is only drawn as its type name here, with nothing to click. NeoForge's
        // ConfigurationScreen gives each config a button that opens its values for editing.
        for (ModConfig config : mod.getConfigs()) {
            graphics.drawString(font, config.getType().toString(), 10, y, 0xFFAAAAAA);
            y += font.lineHeight + 3;
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
