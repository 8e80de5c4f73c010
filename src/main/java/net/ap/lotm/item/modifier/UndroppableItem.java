package net.ap.lotm.item.modifier;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Items that can't be thrown away. LotmPlayerEvents cancels the toss and calls onDrop instead.
 */
public interface UndroppableItem {
    void onDrop(ItemStack stack, Player player);
}
