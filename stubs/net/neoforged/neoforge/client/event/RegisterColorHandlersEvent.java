// Stand-in for NeoForge's RegisterColorHandlersEvent: registers item tint handlers.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
    public static class Item extends RegisterColorHandlersEvent {
        private final ItemColors itemColors;

        /**
         * Takes item colours from the running client; NeoForge's event receives them when posted.
         */
        public Item() {
            this.itemColors = Minecraft.getInstance().getItemColors();
        }

        public ItemColors getItemColors() {
            return itemColors;
        }

        public void register(ItemColor color, ItemLike... items) {
            itemColors.register(color, items);
        }
    }
}
