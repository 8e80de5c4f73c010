/*
 * A netherite-tier axe whose right-click is handed to UnshadowedSpear.useHolyWeapon, so it shares
 * that use behaviour with UnshadowedMace. It also carries the unstorable and undroppable marker
 * interfaces.
 */
package net.ap.lotm.item;

import net.ap.lotm.item.modifier.UndroppableItem;
import net.ap.lotm.item.modifier.UnstorableItem;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;

/**
 * Netherite-tier axe that also carries the unstorable and undroppable markers, like UnshadowedSpear.
 */
public class UnshadowedAxe extends AxeItem implements UnstorableItem, UndroppableItem {
    public UnshadowedAxe(Properties pProperties) {
        super(Tiers.NETHERITE, pProperties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        return UnshadowedSpear.useHolyWeapon(pLevel, pPlayer, pUsedHand);
    }

    /**
     * Returning false keeps the axe out of items that hold other items, such as bundles and
     * shulker boxes.
     */
    @Override
    public boolean canFitInsideContainerItems(ItemStack stack) {
        return false;
    }

    @Override
    public void onDrop(ItemStack stack, Player player) {

    }
}
