/*
 * Defines the sequence-1 Snake Of Mercury stage on top of Soothsayer's sequence. Fated Connection
 * writes a signed luck value onto the held item's LUCK data component, positive normally and
 * negative when sneaking, and refuses empty hands and already-imbued items. Reboot is registered
 * alongside it.
 */
package net.ap.lotm.pathway.wheeloffortune;

import java.util.function.Supplier;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.register.ComponentRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class SnakeOfMercury {

    public static final Ability FATED_CONNECTION = new ActiveAbility((ability, user) -> {
        user.swing(InteractionHand.MAIN_HAND);

        // The empty-hand check comes before reading the stack. The cooldown is reset so the failed
        // use is free, and the message is sent only from the server.
        if (user.getMainHandItem().isEmpty()) {
            AbilityHelper.resetCooldown(user, ability);
            if (!user.level().isClientSide) user.sendSystemMessage(Component.literal("You are not holding an item!").withStyle(ChatFormatting.RED));
            return;
        }

        ItemStack stack = user.getMainHandItem();
        // Any existing LUCK component, positive or negative, blocks imbuing, so an item cannot be
        // re-imbued or flipped from luck to misfortune.
        if (stack.get(ComponentRegistry.LUCK) != null) {
            AbilityHelper.resetCooldown(user, ability);
            if (!user.level().isClientSide) user.sendSystemMessage(Component.literal("The item you are holding is already imbued!").withStyle(ChatFormatting.RED));
            return;
        }

        // Sneaking stores the negated scaled value: if scaleWithStrength(3) gives 3, the item gets
        // -3. The red shockwave marks misfortune and the green one marks luck.
        if (user.isShiftKeyDown()) {
            stack.set(ComponentRegistry.LUCK, -ability.scaleWithStrength(3));
            // The particle call is not gated on side, so it is requested on both client and
            // server.
            LotmParticle.createInstance(user.level(), "sun_buff_shockwave", user.getEyePosition(), 10, LotmParticle.DataBuilder.builder().includeInt("color", 0xffbb0000).build());
        }

        else {
            stack.set(ComponentRegistry.LUCK, ability.scaleWithStrength(3));
            LotmParticle.createInstance(user.level(), "sun_buff_shockwave", user.getEyePosition(), 10, LotmParticle.DataBuilder.builder().includeInt("color", 0xff00bb00).build());
        }
    }, 1000, "XCCC", LotmHelper.id("fated_connection"), Component.literal("Fated Connection"), Component.literal("Imbue the item you are holding with luck! Sneak-use to imbue it with misfortune instead!"));

    public static final Ability REBOOT = new ActiveAbility((ability, user) -> {
    }, 1600, "ZZZZ", LotmHelper.id("reboot"), Component.literal("Reboot"), Component.literal("Reboot time back 10 seconds!"));

    /**
     * Builder(1) with Soothsayer.INSTANCE.get() evaluated during class initialization, so
     * Soothsayer's sequence must build first.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(1)
            .setId("snake_of_mercury")
            .setName("Snake Of Mercury")

            .setPotionColor(0xffb5b5b5)

            .copySequence(Soothsayer.INSTANCE.get())

            .addAbility(FATED_CONNECTION)
            .addAbility(REBOOT)

            .build();
}
