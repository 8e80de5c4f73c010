/*
 * Gives an ability a stock of charges per entity, kept with a recharge countdown as per-entity
 * integers through AbilityHelper. use spends one charge when any remain and passes a short per-use
 * cooldown, or the full cooldown once the last charge is spent, to AbilityHelper.putCooldown. tick
 * seeds both counters the first time, counts the recharge delay down and, each time it runs out,
 * restores one charge if the stock is below the maximum and the combo is not on cooldown.
 * offCooldown refills an empty stock in one step.
 */
package net.ap.lotm.pathway;

import java.util.function.BiConsumer;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class MultiUseActiveAbility extends ActiveAbility {

    /**
     * Maximum charges, ticks of cooldown after a non-final charge, and ticks between restored
     * charges.
     */
    protected final int useCount, useCooldown, rechargeDelay;

    public MultiUseActiveAbility(BiConsumer<ExecutionContext, LivingEntity> action, int cooldown, String combo, int useCount, int useCooldown, int rechargeDelay, ResourceLocation id, Component name, Component description) {
        super(action, cooldown, combo,id, name, description);
        this.useCount = useCount;
        this.useCooldown = useCooldown;
        this.rechargeDelay = rechargeDelay;
        this.icon =  LotmHelper.id("textures/gui/multi_use_ability.png");

    }

    @Override
    public void use(LivingEntity entity) {
        ILotmData data = entity.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

        // Defaults to 0, so until tick has seeded the stock a use does nothing.
        int uses = AbilityHelper.getIntOrDefault(entity, this, "uses", 0);
        ExecutionContext context = new ExecutionContext(this, false);
        if (entity.hasEffect(MobEffectRegistry.AMPLIFICATION)) {
            int amplifier = entity.getEffect(MobEffectRegistry.AMPLIFICATION).getAmplifier() + 1;
            context.addStrength(0.5F * amplifier);
        }
        // With no charges left nothing runs, and no cooldown or message is set.
        if (uses > 0) {
            data.setLastUsedAbility(this);
            action.accept(context, entity);
            AbilityHelper.putInt(entity, this, "uses", uses - 1);
            // With useCount 3, the first two uses get useCooldown and the third, which empties the
            // stock, gets the full cooldown.
            if (uses - 1 == 0)
                AbilityHelper.putCooldown(entity, context, cooldown);
            else {
                AbilityHelper.putCooldown(entity, context, useCooldown);
            }
        }
    }

    @Override
    public void tick(LivingEntity entity) {
        ILotmData data = entity.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

        // Both counters are seeded only when missing, so stored values are kept across ticks.
        if (!AbilityHelper.containsData(entity, this, "uses"))
            AbilityHelper.putInt(entity, this, "uses", useCount);
        if (!AbilityHelper.containsData(entity, this, "recharge_delay"))
            AbilityHelper.putInt(entity, this, "recharge_delay", rechargeDelay);
        int currentRechargeDelay = AbilityHelper.getIntOrDefault(entity, this, "recharge_delay", 0);
        // With rechargeDelay 40 the first tick stores 39, and the counter reaches 0 on the 40th
        // tick.
        currentRechargeDelay--;
        AbilityHelper.putInt(entity, this, "recharge_delay", currentRechargeDelay);
        if (currentRechargeDelay <= 0) {
            // Reset whether or not a charge is restored, so the countdown keeps running while the
            // stock is full or on cooldown.
            AbilityHelper.putInt(entity, this, "recharge_delay", rechargeDelay);
            int uses = AbilityHelper.getIntOrDefault(entity, this, "uses", 0);
            // No charge comes back while the combo is on cooldown for the current pathway.
            if (uses < useCount && !data.isOnCooldown(data.getCurrentPathway(), combo)) {
                AbilityHelper.putInt(entity, this, "uses", uses + 1);
            }

        }

    }

    @Override
    public void offCooldown(LivingEntity entity) {

        int uses = AbilityHelper.getIntOrDefault(entity, this, "uses", 0);
        // A partly used stock is left alone; only an empty one is refilled to useCount.
        if (uses > 0)
            return;
        AbilityHelper.putInt(entity, this, "uses", useCount);

    }

    /**
     * Add the description on how much normal uses they have and how fast they recharge and their use cooldown
     */
    @Override
    public Component getDescription() {
        // Delays are in ticks shown as seconds, so a rechargeDelay of 40 shows as 2.0s.
        return Component.literal("[Multi Use Active] ").withStyle(ChatFormatting.GREEN).append(Component.literal(description.getString()).withStyle(ChatFormatting.WHITE))
                .append(Component.literal("\nKey Combo: %s".formatted(combo)).withStyle(ChatFormatting.GOLD))
                .append(Component.literal("\nUse Count: %d".formatted(useCount)).withStyle(ChatFormatting.AQUA))
                .append(Component.literal("\nUse Recharge Delay: %.1fs".formatted((float) rechargeDelay / 20)).withStyle(ChatFormatting.RED))
                .append(Component.literal("\nUse Cooldown: %.1fs".formatted((float) useCooldown / 20)).withStyle(ChatFormatting.LIGHT_PURPLE))
                .append(Component.literal("\nCooldown: %.1fs".formatted((float) cooldown / 20)).withStyle(ChatFormatting.GRAY));
    }

    @Override
    public Ability copy(String combo) {
        // The new combo replaces the old one, which becomes the copy's originalCombo.
        MultiUseActiveAbility ability = new MultiUseActiveAbility(this.action, this.cooldown, combo, this.useCount, this.useCooldown, this.rechargeDelay, this.id, this.name, this.description);
        ability.sequence = this.sequence;
        ability.originalCombo = this.combo;
        ability.type = this.type;
        return ability;
    }
}
