/*
 * Ability that the player switches on and off, storing its on or off state as a per-entity boolean
 * under the key "toggle". Each press flips that flag and runs onToggleAction, while tick runs the
 * main action every tick only while the flag is on. Turning the ability off, by pressing it again
 * or through deactivate, starts the cooldown; turning it on records it as the last used ability
 * instead.
 */
package net.ap.lotm.pathway;

import java.util.function.BiConsumer;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class ToggleAbility extends ActiveAbility {

    /**
     * Runs both when the ability is switched on and when it is switched off, in use as well as in
     * deactivate.
     */
    protected final BiConsumer<ExecutionContext, LivingEntity> onToggleAction;

    public ToggleAbility(BiConsumer<ExecutionContext, LivingEntity> onToggleAction, BiConsumer<ExecutionContext, LivingEntity> action, int cooldown, String combo, ResourceLocation id, Component name, Component description) {
        super(action, cooldown, combo, id, name, description);
        this.icon = LotmHelper.id("textures/gui/toggle_ability.png");
        this.onToggleAction = onToggleAction;
    }


    @Override
    public void use(LivingEntity entity) {
        ILotmData data = entity.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        boolean toggle = AbilityHelper.getBooleanOrDefault(entity, this, "toggle", false);
        ExecutionContext context = new ExecutionContext(this, false);
        // Amplification adds 0.5 strength per level: amplifier 0 gives +0.5, amplifier 2 gives
        // +1.5. The same calculation appears in tick and deactivate.
        if (entity.hasEffect(MobEffectRegistry.AMPLIFICATION)) {
            int amplifier = entity.getEffect(MobEffectRegistry.AMPLIFICATION).getAmplifier() + 1;
            context.addStrength(0.5f * amplifier);
        }
        if (onToggleAction != null) {
            onToggleAction.accept(context, entity);
        }

        // A true flag means the ability was on and is now being switched off, so the cooldown
        // starts only at that point.
        if (toggle) {
            data.putCooldown(data.getCurrentPathway(), combo, cooldown);
        } else {
            data.setLastUsedAbility(this);
        }
        // The flag is flipped last, so onToggleAction sees the state as it was before the press.
        AbilityHelper.putBoolean(entity, this, "toggle", !toggle);
    }

    @Override
    public void tick(LivingEntity entity) {
        boolean toggle = AbilityHelper.getBooleanOrDefault(entity, this, "toggle", false);
        ExecutionContext context = new ExecutionContext(this, false);
        if (entity.hasEffect(MobEffectRegistry.AMPLIFICATION)) {
            int amplifier = entity.getEffect(MobEffectRegistry.AMPLIFICATION).getAmplifier() + 1;
            context.addStrength(0.5f * amplifier);
        }
        // The main action runs only while toggled on; when off, tick does nothing beyond building
        // the context.
        if (toggle && action != null) action.accept(context, entity);
    }

    public boolean isActive(LivingEntity entity) {
        return AbilityHelper.getBooleanOrDefault(entity, this, "toggle", false);
    }

    /**
     * Forces the off state and starts the cooldown even if the ability was already off, and
     * onToggleAction still runs in that case.
     */
    public void deactivate(LivingEntity entity) {
        ILotmData data = entity.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        AbilityHelper.putBoolean(entity, this, "toggle", false);
        data.putCooldown(data.getCurrentPathway(), combo, cooldown);

        ExecutionContext context = new ExecutionContext(this, false);
        if (entity.hasEffect(MobEffectRegistry.AMPLIFICATION)) {
            int amplifier = entity.getEffect(MobEffectRegistry.AMPLIFICATION).getAmplifier() + 1;
            context.addStrength(0.5f * amplifier);
        }
        if (onToggleAction != null) {
            onToggleAction.accept(context, entity);
        }
    }

    @Override
    public Ability copy(String combo) {
        ToggleAbility ability = new ToggleAbility(onToggleAction, action, cooldown, combo, id, name, description);
        ability.sequence = sequence;
        // The copy records this ability's combo as its originalCombo while being registered under
        // the new combo; the sequence and type are carried over unchanged.
        ability.originalCombo = this.combo;
        ability.type = type;
        return ability;
    }
}
