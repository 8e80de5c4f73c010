/*
 * Runs an action on every tick, since tick only calls use, with the strength raised under the
 * amplification effect. Each new instance takes the next value of a counter shared by all passive
 * abilities as its combo, so combos read "1", "2" and so on in construction order. copy returns
 * the same instance, so its combo argument is ignored.
 */
package net.ap.lotm.pathway;

import java.util.function.BiConsumer;

import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class PassiveAbility extends Ability {

    protected BiConsumer<ExecutionContext, LivingEntity> action;

    public PassiveAbility(BiConsumer<ExecutionContext, LivingEntity> action, ResourceLocation id, Component name, Component description) {
        super(id, name, description);
        this.icon = LotmHelper.id("textures/gui/passive_ability.png");
        this.action = action;
        // Incremented before use, so the first passive built gets combo "1".
        passiveId++;
        combo = String.valueOf(passiveId);
        originalCombo = combo;
    }

    private static long passiveId = 0;

    @Override
    public void tick(LivingEntity entity) {
        use(entity);
    }

    @Override
    public void use(LivingEntity entity) {

        // A null action makes the passive do nothing on every tick.
        if (action == null)
            return;
        ExecutionContext context = new ExecutionContext(this, false);
        if (entity.hasEffect(MobEffectRegistry.AMPLIFICATION)) {
            int amplifier = entity.getEffect(MobEffectRegistry.AMPLIFICATION).getAmplifier() + 1;
            context.addStrength(0.5F * amplifier);
        }
        action.accept(context, entity);
    }

    @Override
    public Component getDescription() {
        // Unlike active abilities, no combo or cooldown lines are added.
        return Component.literal("[Passive] ").withStyle(ChatFormatting.GREEN).append(Component.literal(description.getString()).withStyle(ChatFormatting.WHITE));
    }

    @Override
    public Ability copy(String combo) {
        return this;
    }
}
