/*
 * Keeps a static string-id registry of passive effects, with lookup in both directions and uniform
 * random picks. Subclasses implement tick to act on a living entity.
 */
package net.ap.lotm.artifact;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;

public abstract class ArtifactPassive {
    private static final HashMap<String, ArtifactPassive> REGISTRY = new HashMap<>();

    /**
     * putIfAbsent keeps the first passive registered under an id and silently ignores later ones.
     */
    public static void register(String id, ArtifactPassive passive){
        REGISTRY.putIfAbsent(id, passive);
    }
    public static boolean contains(String id){
        return REGISTRY.containsKey(id);
    }
    public static ArtifactPassive get(String id){
        return REGISTRY.get(id);
    }
    /**
     * Scans every entry with equals, so each lookup costs time in proportion to the registry size.
     * A passive that is not registered yields the empty fallback.
     */
    public static String getId(ArtifactPassive passive) {
        for (Map.Entry<String, ArtifactPassive> entry : REGISTRY.entrySet()) {
            if (entry.getValue().equals(passive))
                return entry.getKey();
        }
        return "";
    }
    public static ArtifactPassive getRandom(RandomSource random) {
        // Picks uniformly over the values in HashMap iteration order, which is unrelated to
        // registration order.
        return REGISTRY.values().stream().toList().get(random.nextInt(REGISTRY.size()));
    }

    public abstract void tick(LivingEntity player);
}
