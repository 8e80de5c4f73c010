package net.ap.lotm.item;

import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.generic.GenericAbilities;
import net.ap.lotm.screen.DivinationScreen;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Divination cane. Holders of the Divination ability pick a player on the divination screen, and
 * the chosen player is located by a cane entity.
 */
public class LotmCaneItem extends Item {
    public LotmCaneItem(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        ItemStack stack = pPlayer.getItemInHand(pUsedHand);
        if (!AbilityHelper.hasAbility(GenericAbilities.DIVINATION, pPlayer)) {
            if (!pLevel.isClientSide)
                pPlayer.sendSystemMessage(Component.literal("You don't know how to use this cane!").withStyle(ChatFormatting.RED));
            return InteractionResultHolder.fail(stack);
        }

        // The screen only exists on the client. It sends the chosen player back to the server.
        if (pLevel.isClientSide)
            Minecraft.getInstance().setScreen(new DivinationScreen());

        return InteractionResultHolder.success(stack);
    }
}
