// Stand-in for Minecraft's SmithingTemplateItem: only what the mod calls (its upgrade description).
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class SmithingTemplateItem extends Item {
    private final Component upgradeDescription;

    public SmithingTemplateItem(Component upgradeDescription, Properties properties) {
        super(properties);
        this.upgradeDescription = upgradeDescription;
    }

    public static SmithingTemplateItem createNetheriteUpgradeTemplate() {
        return new SmithingTemplateItem(Component.translatable("upgrade.minecraft.netherite_upgrade"), new Properties());
    }
}
