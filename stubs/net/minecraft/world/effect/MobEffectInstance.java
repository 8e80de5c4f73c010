// Stand-in for Minecraft's MobEffectInstance (with NeoForge's cures): only what the mod calls.
package net.minecraft.world.effect;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.EffectCure;

/**
 * Effect instances here keep no hidden weaker effect, so stacking in update differs from the game.
 */
public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;

    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;
    private Set<EffectCure> cures;

    public MobEffectInstance(Holder<MobEffect> effect) {
        this(effect, 0, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = Math.max(0, Math.min(255, amplifier));
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public boolean isAmbient() {
        return ambient;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean showIcon() {
        return showIcon;
    }

    public boolean isInfiniteDuration() {
        return duration == INFINITE_DURATION;
    }

    public boolean endsWithin(int ticks) {
        return !isInfiniteDuration() && duration <= ticks;
    }

    public boolean is(Holder<MobEffect> other) {
        return effect.value() == other.value();
    }

    public String getDescriptionId() {
        return effect.value().getDescriptionId();
    }

    public Set<EffectCure> getCures() {
        if (cures == null) {
            cures = new HashSet<>();
            effect.value().fillEffectCures(cures, this);
        }
        return cures;
    }

    /** Takes the stronger amplifier or the longer duration of the same effect; true if anything changed. */
    public boolean update(MobEffectInstance other) {
        // A weaker but longer effect is simply dropped here, whereas the game stores it as a
        // hidden effect that takes over when the stronger one runs out.
        boolean changed = false;
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && longerThan(other.duration, duration)) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient || other.visible != visible || other.showIcon != showIcon) {
            ambient = other.ambient;
            visible = other.visible;
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    private static boolean longerThan(int a, int b) {
        return a == INFINITE_DURATION ? b != INFINITE_DURATION : b != INFINITE_DURATION && a > b;
    }

    /**
     * One tick: the effect applies when it asks to (an infinite one counts with the entity's tick count),
     * a false from applyEffectTick removes it, then the duration runs down. False once it has run out.
     */
    public boolean tick(LivingEntity entity) {
        if (duration == 0) return false;
        MobEffect value = effect.value();
        int time = isInfiniteDuration() ? entity.tickCount : duration;
        if (value.shouldApplyEffectTickThisTick(time, amplifier) && !value.applyEffectTick(entity, amplifier)) {
            entity.removeEffect(effect);
        }
        if (duration > 0) duration--;
        return duration != 0;
    }

    public void onEffectStarted(LivingEntity entity) {
        effect.value().onEffectStarted(entity, amplifier);
    }

    public void onEffectAdded(LivingEntity entity) {
        effect.value().onEffectAdded(entity, amplifier);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(effect.value());
        tag.putString("id", id == null ? "" : id.toString());
        tag.putInt("amplifier", amplifier);
        tag.putInt("duration", duration);
        tag.putBoolean("ambient", ambient);
        tag.putBoolean("show_particles", visible);
        tag.putBoolean("show_icon", showIcon);
        return tag;
    }

    public static MobEffectInstance load(CompoundTag tag) {
        Optional<? extends Holder<MobEffect>> holder = BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse(tag.getString("id")));
        return holder.<MobEffectInstance>map(h -> new MobEffectInstance(h, tag.getInt("duration"), tag.getInt("amplifier"),
                tag.getBoolean("ambient"), tag.getBoolean("show_particles"), tag.getBoolean("show_icon"))).orElse(null);
    }

    @Override
    public String toString() {
        // The multiplier is always written, even at amplifier 0, whereas the game leaves it out
        // for the first level.
        return getDescriptionId() + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
