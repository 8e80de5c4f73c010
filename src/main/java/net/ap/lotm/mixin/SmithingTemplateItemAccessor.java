/*
 * A mixin accessor that exposes the vanilla smithing template's otherwise inaccessible
 * upgradeDescription component, so mod code can read it.
 */
package net.ap.lotm.mixin;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.SmithingTemplateItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SmithingTemplateItem.class)
public interface SmithingTemplateItemAccessor {
    @Accessor("upgradeDescription")
    Component getUpgradeDescription();
}
