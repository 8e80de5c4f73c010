// Stand-in for Minecraft's MaceItem: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;

public class MaceItem extends Item {
    public MaceItem(Properties properties) {
        super(properties);
    }

    public static ItemAttributeModifiers createAttributes() {
        return ItemAttributeModifiers.weapon(5.0, -3.4F);
    }

    public static Tool createToolProperties() {
        // Minecraft's tool component also carries a list of block rules; this one has none.
        return new Tool(1.0F, 2);
    }
}
