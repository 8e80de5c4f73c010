/*
 * Base type and static registry for artifact weaknesses, keyed by string id. Each subclass
 * supplies a display name, a description shown in lore, and trigger, which applies the weakness's
 * effect to a living entity. Trigger returns a WeaknessResult that lets the use go on or stops it.
 */
package net.ap.lotm.artifact;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;

public abstract class ArtifactWeakness {
    private static final HashMap<String, ArtifactWeakness> REGISTRY = new HashMap<>();

    /**
     * The first weakness registered under an id wins; later registrations with that id are
     * ignored.
     */
    public static void register(String id, ArtifactWeakness weakness){
        REGISTRY.putIfAbsent(id, weakness);
    }
    public static boolean contains(String id){
        return REGISTRY.containsKey(id);
    }
    public static ArtifactWeakness get(String id){
        return REGISTRY.get(id);
    }
    /**
     * Walks every entry comparing with equals, which is identity for the shown subclasses. A null
     * or unregistered weakness gets the empty fallback.
     */
    public static String getId(ArtifactWeakness weakness) {
        for (Map.Entry<String, ArtifactWeakness> entry : REGISTRY.entrySet()) {
            if (entry.getValue().equals(weakness))
                return entry.getKey();
        }
        return "";
    }
    public static ArtifactWeakness getRandom(RandomSource random) {
        // Chooses uniformly over the HashMap's values, in hash order rather than insertion order.
        return REGISTRY.values().stream().toList().get(random.nextInt(REGISTRY.size()));
    }

    /**
     * The shown subclasses return STOP_EXECUTION when a condition refuses the use; otherwise they
     * return CONTINUE.
     */
    public enum WeaknessResult { CONTINUE, STOP_EXECUTION }

    public abstract Component getName();
    public abstract String getDescription();
    public abstract WeaknessResult trigger(LivingEntity player);
}
