/*
 * Registers twenty custom mob effects in the "lotm" namespace, so each field name maps to an id
 * such as lotm:anti_heal. The fields are typed as Holder<MobEffect>, which is the form that
 * vanilla effect instances and effect checks take, so callers can pass them directly. Each effect
 * object is built from its constructor reference only when registration runs, and that happens
 * after register attaches the deferred register to the mod event bus.
 */
package net.ap.lotm.register;

import net.ap.lotm.effects.Amplification;
import net.ap.lotm.effects.AntiHeal;
import net.ap.lotm.effects.AntiMotion;
import net.ap.lotm.effects.Chaos;
import net.ap.lotm.effects.Corrosion;
import net.ap.lotm.effects.Disease;
import net.ap.lotm.effects.Distortion;
import net.ap.lotm.effects.DreamTraversal;
import net.ap.lotm.effects.Frenzied;
import net.ap.lotm.effects.Frenzy;
import net.ap.lotm.effects.Interrogation;
import net.ap.lotm.effects.Luck;
import net.ap.lotm.effects.Marionette;
import net.ap.lotm.effects.Misfortune;
import net.ap.lotm.effects.MovementDisorder;
import net.ap.lotm.effects.Nullification;
import net.ap.lotm.effects.Panic;
import net.ap.lotm.effects.Projection;
import net.ap.lotm.effects.Prophecy;
import net.ap.lotm.effects.PsychologicalInvisibility;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class MobEffectRegistry {
    /**
     * The register is created straight from the built-in mob effect registry, not from a registry
     * key.
     */
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(BuiltInRegistries.MOB_EFFECT, "lotm");

    public static final Holder<MobEffect> ANTI_HEAL = MOB_EFFECTS.register("anti_heal", AntiHeal::new);
    public static final Holder<MobEffect> ANTI_MOTION = MOB_EFFECTS.register("anti_motion", AntiMotion::new);
    public static final Holder<MobEffect> DISEASE = MOB_EFFECTS.register("disease", Disease::new);
    /**
     * This registers lotm:luck as an effect; it is a separate object from the item component of
     * the same name in ComponentRegistry.
     */
    public static final Holder<MobEffect> LUCK = MOB_EFFECTS.register("luck", Luck::new);
    public static final Holder<MobEffect> MISFORTUNE = MOB_EFFECTS.register("misfortune", Misfortune::new);
    public static final Holder<MobEffect> CHAOS = MOB_EFFECTS.register("chaos", Chaos::new);
    public static final Holder<MobEffect> PROPHECY = MOB_EFFECTS.register("prophecy", Prophecy::new);
    public static final Holder<MobEffect> PANIC = MOB_EFFECTS.register("panic", Panic::new);
    public static final Holder<MobEffect> FRENZY = MOB_EFFECTS.register("frenzy", Frenzy::new);
    public static final Holder<MobEffect> PSYCHOLOGICAL_INVISIBILITY = MOB_EFFECTS.register("psychological_invisibility", PsychologicalInvisibility::new);
    public static final Holder<MobEffect> NULLIFICATION = MOB_EFFECTS.register("nullification", Nullification::new);
    public static final Holder<MobEffect> AMPLIFICATION = MOB_EFFECTS.register("amplification", Amplification::new);
    public static final Holder<MobEffect> INTERROGATION = MOB_EFFECTS.register("interrogation", Interrogation::new);
    public static final Holder<MobEffect> DREAM_TRAVERSAL = MOB_EFFECTS.register("dream_traversal", DreamTraversal::new);
    public static final Holder<MobEffect> MOVEMENT_DISORDER = MOB_EFFECTS.register("movement_disorder", MovementDisorder::new);
    public static final Holder<MobEffect> DISTORTION = MOB_EFFECTS.register("distortion", Distortion::new);
    public static final Holder<MobEffect> CORROSION = MOB_EFFECTS.register("corrosion", Corrosion::new);
    public static final Holder<MobEffect> FRENZIED = MOB_EFFECTS.register("frenzied", Frenzied::new);
    public static final Holder<MobEffect> MARIONETTE = MOB_EFFECTS.register("marionette", Marionette::new);
    public static final Holder<MobEffect> PROJECTION = MOB_EFFECTS.register("projection", Projection::new);


    /**
     * Call this once during mod construction; until registration has run, the holders above are
     * not bound to any effect.
     */
    public static void register(IEventBus modEventBus) {
        MOB_EFFECTS.register(modEventBus);
    }
}
