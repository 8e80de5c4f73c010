/*
 * Runs an action on every tick for a fixed number of ticks after one use, tracking the ticks left
 * in a per-entity "duration" integer through AbilityHelper. use refuses to start while that
 * counter is positive; otherwise it sets the cooldown, runs the optional onStart callback and
 * loads the counter with the full duration. tick runs the action while the counter is positive,
 * counts it down, and runs onEnd on the tick that takes it from 1 to 0. disable zeroes the counter
 * without running onEnd.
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

public class ContinuousAbility extends ActiveAbility {

    /**
     * Both callbacks are null when built with the shorter constructor and are skipped when null.
     */
    protected final BiConsumer<ExecutionContext, LivingEntity> onStart;
    protected final BiConsumer<ExecutionContext, LivingEntity> onEnd;
    /**
     * Active length in ticks, written to the per-entity counter on every start.
     */
    protected final int duration;

    public ContinuousAbility(BiConsumer<ExecutionContext, LivingEntity> action, int cooldown, int duration, String combo, ResourceLocation id, Component name, Component description) {
        super(action, cooldown, combo, id, name, description);
        this.icon = LotmHelper.id("textures/gui/continuous_ability.png");
        this.duration = duration;
        onStart = null;
        onEnd = null;
        // Only this constructor sets originalCombo here; the longer one leaves it to the
        // superclass and to copy.
        this.originalCombo = combo;
    }

    public ContinuousAbility(BiConsumer<ExecutionContext, LivingEntity> onStart, BiConsumer<ExecutionContext, LivingEntity> action, BiConsumer<ExecutionContext, LivingEntity> onEnd, int cooldown, int duration, String combo, ResourceLocation id, Component name, Component description ) {
        super(action, cooldown, combo, id, name, description);
        this.icon = LotmHelper.id("textures/gui/continuous_ability.png");
        this.duration = duration;
        this.onStart = onStart;
        this.onEnd = onEnd;
    }

    @Override
    public void use(LivingEntity entity) {
        ILotmData data = entity.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        // Defaults to 0 when nothing is stored, so an entity that never used the ability can start
        // it.
        int duration = AbilityHelper.getIntOrDefault(entity, this, "duration", 0);
        if (duration > 0) {
            // The warning is sent only on the server side; on both sides the use is refused
            // without touching the cooldown.
            if (!entity.level().isClientSide)
                entity.sendSystemMessage(Component.literal("Ability is still active!").withStyle(ChatFormatting.RED));
            return;
        }
        ExecutionContext context = new ExecutionContext(this, false);
        if (entity.hasEffect(MobEffectRegistry.AMPLIFICATION)) {
            int amplifier = entity.getEffect(MobEffectRegistry.AMPLIFICATION).getAmplifier() + 1;
            context.addStrength(0.5F * amplifier);
        }
        data.setLastUsedAbility(this);
        data.putCooldown(data.getCurrentPathway(), combo, cooldown);


        if (onStart != null)
            onStart.accept(context, entity);
        // Set after onStart, so the action first runs on the next tick call, not during use.
        AbilityHelper.putInt(entity, this, "duration", this.duration);
    }

    @Override
    public void tick(LivingEntity entity) {
        int duration = AbilityHelper.getIntOrDefault(entity, this, "duration", 0);
        // Rebuilt every tick so the strength follows the entity's current amplification level.
        ExecutionContext context = new ExecutionContext(this, false);
        if (entity.hasEffect(MobEffectRegistry.AMPLIFICATION)) {
            int amplifier = entity.getEffect(MobEffectRegistry.AMPLIFICATION).getAmplifier() + 1;
            context.addStrength(0.5F * amplifier);
        }
        if (duration > 0) {
            if (action != null)
                action.accept(context, entity);
            // The check below still sees the value read before this decrement.
            AbilityHelper.putInt(entity, this, "duration", duration - 1);
            // With a duration of 3 the counter reads 3, 2 and 1 on three ticks; the action runs on
            // each, and onEnd runs after it on the third.
            if (duration == 1 && onEnd != null)
                onEnd.accept(context, entity);
        }
    }

    public boolean isActive(LivingEntity entity) {
        int duration = AbilityHelper.getIntOrDefault(entity, this, "duration", 0);
        return duration > 0;
    }

    public void disable(LivingEntity entity) {
        int duration = AbilityHelper.getIntOrDefault(entity, this, "duration", 0);
        // A negative counter is left as is; otherwise it is zeroed, which ends the ability on the
        // next tick without calling onEnd.
        if (duration < 0)
            return;
        AbilityHelper.putInt(entity, this, "duration", 0);
    }

    @Override
    public Ability copy(String combo) {
        // Uses the callback constructor so onStart and onEnd carry over; originalCombo is set just
        // below.
        ContinuousAbility ability = new ContinuousAbility(this.onStart, this.action, this.onEnd, this.cooldown, this.duration, combo, this.id, this.name, this.description);
        ability.sequence = this.sequence;
        ability.originalCombo = this.combo;
        ability.type = this.type;
        return ability;
    }
}
