/*
 * Defines abilities that fire a stored action once per use and then put their combo on cooldown
 * for the entity's current pathway. use records the ability as last used, stores the cooldown in
 * the entity's attached data, builds an execution context, raises its strength under the
 * amplification effect, and only then runs the action. An optional trigger type marks the ability
 * as entity-triggerable, and copy clones it under a new combo.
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

public class ActiveAbility extends Ability {

    /**
     * Run on each use with the execution context and the entity using the ability.
     */
    protected final BiConsumer<ExecutionContext, LivingEntity> action;
    /**
     * Cooldown in ticks; getDescription divides it by 20 to show seconds.
     */
    protected final int cooldown;
    /**
     * Null means no trigger has been set, which is what isEntityTriggerable reports.
     */
    protected AbilityTrigger type = null;

    public ActiveAbility(BiConsumer<ExecutionContext, LivingEntity> action, int cooldown, String combo, ResourceLocation id, Component name, Component description) {
        super(id, name, description);
        // The subclasses in this package overwrite this icon after calling this constructor.
        this.icon = LotmHelper.id("textures/gui/active_ability.png");
        this.action = action;
        this.cooldown = cooldown;
        this.combo = combo;
        this.name = name;
        this.description = description;
    }

    /**
     * Returns this so it can be chained onto construction.
     */
    public ActiveAbility setType(AbilityTrigger type) {
        this.type = type;
        return this;
    }

    public boolean isEntityTriggerable() {
        return type != null;
    }

    public boolean isTriggerType(AbilityTrigger type) {
        // Compared by reference; passing null matches an ability whose type was never set.
        return this.type == type;
    }

    @Override
    public void use(LivingEntity entity) {
        ILotmData data = entity.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        data.setLastUsedAbility(this);
        // Keyed by the current pathway and this combo, and stored before the action runs.
        data.putCooldown(data.getCurrentPathway(), combo, cooldown);
        ExecutionContext context = new ExecutionContext(this, false);
        if (entity.hasEffect(MobEffectRegistry.AMPLIFICATION)) {
            // Amplifier levels start at 0, so level 0 adds 0.5 strength and level 1 adds 1.0.
            int amplifier = entity.getEffect(MobEffectRegistry.AMPLIFICATION).getAmplifier() + 1;
            context.addStrength(0.5F * amplifier);
        }
        action.accept(context, entity);
    }

    /**
     * Skips last-used tracking, the cooldown and the amplification bonus, and flags the context
     * with true instead of false.
     */
    public void useNoCooldown(LivingEntity player) {
        action.accept(new ExecutionContext(this, true), player);
    }

    public int getCooldown() {
        return cooldown;
    }

    /**
     * Displays the key combo in the description
     */
    @Override
    public Component getDescription() {
        // The description is flattened to plain text and restyled white; a cooldown of 60 shows as
        // "Cooldown: 3.0s".
        return Component.literal("[Active] ").withStyle(ChatFormatting.GREEN).append(Component.literal(description.getString()).withStyle(ChatFormatting.WHITE))
                .append(Component.literal("\nKey Combo: %s".formatted(combo)).withStyle(ChatFormatting.GOLD))
                .append(Component.literal("\nCooldown: %.1fs".formatted((float) cooldown / 20)).withStyle(ChatFormatting.GRAY));
    }

    @Override
    public Ability copy(String combo) {
        // The copy takes the new combo, and its originalCombo becomes this ability's current
        // combo, not this ability's originalCombo.
        ActiveAbility ability = new ActiveAbility(this.action, this.cooldown, combo,this.id, this.name, this.description);
        ability.sequence = this.sequence;
        ability.originalCombo = this.combo;
        ability.type = this.type;
        return ability;
    }
}
