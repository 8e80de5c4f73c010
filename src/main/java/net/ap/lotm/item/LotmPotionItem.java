/*
 * Defines a drinkable item whose stack carries a sequence id. Drinking lasts 40 ticks with the
 * drink animation and ends in finishUsingItem, which looks up the sequence and checks it against
 * the drinker's pathway data. On success it records the new sequence, resets digestion, syncs the
 * data to the client and hands back a stone goblet. The static helpers build potion and
 * characteristic stacks stamped with a sequence's id, colour and name, which is how the id that
 * finishUsingItem reads gets onto a stack.
 */
package net.ap.lotm.item;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.networking.S2C.SyncLotmDataS2CPacket;
import net.ap.lotm.pathway.PathwayRegistry;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.SequenceRegistry;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.register.ComponentRegistry;
import net.ap.lotm.register.ItemRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

public class LotmPotionItem extends Item {
    public LotmPotionItem(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        ItemStack pStack = pPlayer.getItemInHand(pUsedHand);

        // This only starts the timed use and so returns consume; the game calls finishUsingItem
        // once getUseDuration ticks have passed.
        pPlayer.startUsingItem(pUsedHand);

        return InteractionResultHolder.consume(pStack);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // A stack without the sequence component falls back to "lotm:none", and drinking it does
        // nothing; returning the same stack leaves it unconsumed.
        String sequenceString = stack.getOrDefault(ComponentRegistry.SEQUENCE, "lotm:none");

        if (sequenceString.equals("lotm:none")) return stack;

        ILotmData data = entity.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        Sequence sequence = SequenceRegistry.SEQUENCE_REGISTRY.get(ResourceLocation.parse(sequenceString));

        // An id that is not registered likewise leaves the stack untouched.
        if (sequence == null)
            return stack;

        if (entity instanceof Player player) {
            // The checks apply only to non-creative players who already have a pathway, so a
            // creative player, a player with no pathway, or a non-player entity may drink any
            // sequence.
            if (!player.isCreative() && !data.getCurrentPathway().equals(PathwayRegistry.NONE.get())) {
                if (data.getCurrentPathway() != sequence.getPathway()) {
                    // finishUsingItem runs on both sides, so the message is sent from the server
                    // only, while both sides return the stack unchanged.
                    if (!level.isClientSide)
                        player.sendSystemMessage(Component.literal("Potion is not from your pathway!").withStyle(ChatFormatting.RED));

                    return stack;
                }

                // Sequence numbers count down as a player advances: at sequence 9 only a sequence
                // 8 potion passes (9 - 8 = 1), while 7 gives 2 and 9 gives 0, and both are
                // rejected.
                if (data.getSequence() - sequence.getSequence() != 1) {
                    if (!level.isClientSide)
                        player.sendSystemMessage(Component.literal("Potion must be 1 sequence above the current used sequence!").withStyle(ChatFormatting.RED));

                    return stack;
                }

                // Progress must reach at least 1, and the setDigestion(0) below resets it after
                // every successful drink.
                if (data.getDigestionProgress() < 1) {
                    if (!level.isClientSide)
                        player.sendSystemMessage(Component.literal("Your potion has not been digested yet!").withStyle(ChatFormatting.RED));

                    return stack;
                }
            }
        }

        data.addPathway(sequence.getPathway(), sequence.getSequence());
        // The new potion starts undigested.
        data.setDigestion(0);

        // The server sends the changed data to the owning client as serialized NBT so its copy
        // matches; the client side skips this.
        if (entity instanceof ServerPlayer player)
            PacketDistributor.sendToPlayer(player, new SyncLotmDataS2CPacket(data.serializeNBT(player.registryAccess())));

        // The returned stack takes the place of the drunk potion in the hand.
        return new ItemStack(ItemRegistry.STONE_GOBLET.get(), 1);
    }

    @Override
    public int getUseDuration(ItemStack pStack, LivingEntity pEntity) {
        // 40 ticks is two seconds at 20 ticks per second.
        return 40;
    }

    @Override
    public @NotNull UseAnim getUseAnimation(ItemStack pStack) {
        return UseAnim.DRINK;
    }

    /**
     * The SEQUENCE component holds the id string that finishUsingItem parses back, and
     * POTION_COLOR also tints the non-italic name; a sequence named X gives "X Potion".
     */
    public static ItemStack getPotion(Sequence sequence) {
        ItemStack stack = new ItemStack(ItemRegistry.POTION.get());
        stack.set(ComponentRegistry.POTION_COLOR, sequence.getPotionColor());
        stack.set(ComponentRegistry.SEQUENCE, sequence.getId().toString());
        Component component = Component.literal(sequence.getName() + " Potion").setStyle(Style.EMPTY.withItalic(false).withColor(sequence.getPotionColor()));
        stack.set(DataComponents.CUSTOM_NAME, component);

        return stack;
    }

    /**
     * Same as getPotion but on the characteristic item with a " Characteristic" suffix, with the
     * same SEQUENCE component.
     */
    public static ItemStack getCharacteristic(Sequence sequence) {
        ItemStack stack = new ItemStack(ItemRegistry.BEYONDER_CHARACTERISTIC.get());
        stack.set(ComponentRegistry.POTION_COLOR, sequence.getPotionColor());
        stack.set(ComponentRegistry.SEQUENCE, sequence.getId().toString());
        Component component = Component.literal(sequence.getName() + " Characteristic").setStyle(Style.EMPTY.withItalic(false).withColor(sequence.getPotionColor()));
        stack.set(DataComponents.CUSTOM_NAME, component);

        return stack;
    }
}
