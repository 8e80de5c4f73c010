/*
 * A netherite-tier sword whose right-click plays an extinguish sound and, outside creative, uses
 * up one of the held item. It refuses to go inside container items, and its onDrop override has an
 * empty body.
 */
package net.ap.lotm.item;

import net.ap.lotm.item.modifier.UndroppableItem;
import net.ap.lotm.item.modifier.UnstorableItem;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;

public class UnshadowedSpear extends SwordItem implements UnstorableItem, UndroppableItem {
    public UnshadowedSpear(Properties pProperties) {
        super(Tiers.NETHERITE, pProperties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        return useHolyWeapon(pLevel, pPlayer, pUsedHand);
    }

    /**
     * Shared with the other Unshadowed weapons.
     */
    static InteractionResultHolder<ItemStack> useHolyWeapon(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        // The sound is played only on the server side, so the client call does not play it a
        // second time.
        if (!pLevel.isClientSide)
            LotmHelper.playAbilitySound(pPlayer.level(), pPlayer.getEyePosition(), SoundEvents.FIRE_EXTINGUISH);

        // For the usual single spear this empties the stack; creative players keep it.
        if (!pPlayer.isCreative()) pPlayer.getItemInHand(pUsedHand).shrink(1);

        // success hands back the stack now in hand, which may be empty after the shrink.
        return InteractionResultHolder.success(pPlayer.getItemInHand(pUsedHand));
    }

    @Override
    public boolean canFitInsideContainerItems(ItemStack stack) {
        // Returning false keeps the spear out of items such as bundles and shulker boxes.
        return false;
    }

    @Override
    public void onDrop(ItemStack stack, Player player) {

    }
}
