/*
 * Fills the weakness and passive registries under fixed string ids. These ids are what getId
 * returns, and they are what ArtifactComponent saves on items. Renaming one would stop previously
 * saved ids from resolving through get.
 */
package net.ap.lotm.artifact;

import net.ap.lotm.artifact.weaknesses.BlindingWeakness;
import net.ap.lotm.artifact.weaknesses.DurabilityWeakness;
import net.ap.lotm.artifact.weaknesses.ExhaustingWeakness;
import net.ap.lotm.artifact.weaknesses.HarmfulWeakness;
import net.ap.lotm.artifact.weaknesses.HeavyWeakness;
import net.ap.lotm.artifact.weaknesses.HungerWeakness;
import net.ap.lotm.artifact.weaknesses.IgnitionWeakness;
import net.ap.lotm.artifact.weaknesses.KnockbackWeakness;
import net.ap.lotm.artifact.weaknesses.KnowledgeWeakness;
import net.ap.lotm.artifact.weaknesses.MisfortuneWeakness;
import net.ap.lotm.artifact.weaknesses.NightShiftWeakness;
import net.ap.lotm.artifact.weaknesses.SlownessWeakness;
import net.ap.lotm.artifact.weaknesses.StarvedWeakness;
import net.ap.lotm.artifact.weaknesses.SunBlessedWeakness;
import net.ap.lotm.artifact.weaknesses.UnstableWeakness;
import net.ap.lotm.artifact.weaknesses.WeakeningWeakness;
import net.ap.lotm.artifact.weaknesses.WitherWeakness;

public class ArtifactRegistry {
    /**
     * Registers seventeen weaknesses. ArtifactWeakness.getRandom draws uniformly among whatever is
     * registered, so each has a one-in-seventeen chance per draw. Because register uses
     * putIfAbsent, calling this again keeps the first instances. Each instance is shared by every
     * artifact that rolls it, so weaknesses should carry no per-item state.
     */
    public static void registerWeaknesses() {
        ArtifactWeakness.register("unstable", new UnstableWeakness());
        ArtifactWeakness.register("night_shift", new NightShiftWeakness());
        ArtifactWeakness.register("sun_blessed", new SunBlessedWeakness());

        ArtifactWeakness.register("exhausting", new ExhaustingWeakness());
        ArtifactWeakness.register("harmful", new HarmfulWeakness());
        ArtifactWeakness.register("weakening", new WeakeningWeakness());
        ArtifactWeakness.register("slowness", new SlownessWeakness());
        ArtifactWeakness.register("blinding", new BlindingWeakness());
        ArtifactWeakness.register("misfortune", new MisfortuneWeakness());
        ArtifactWeakness.register("knockback", new KnockbackWeakness());
        ArtifactWeakness.register("heavy", new HeavyWeakness());
        ArtifactWeakness.register("durability", new DurabilityWeakness());
        ArtifactWeakness.register("starved", new StarvedWeakness());
        ArtifactWeakness.register("knowledge", new KnowledgeWeakness());
        ArtifactWeakness.register("ignition", new IgnitionWeakness());
        ArtifactWeakness.register("wither", new WitherWeakness());
        ArtifactWeakness.register("hunger", new HungerWeakness());
    }

    /**
     * Registers nothing, so the passive registry stays empty after this runs.
     */
    public static void registerPassives() {
    }
}
