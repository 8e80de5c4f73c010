/*
 * Static map from ids to impact callbacks for custom projectiles. Callers register an effect under
 * a pathway and later look it up by id; the no-argument register adds the built-in effects.
 */
package net.ap.lotm.util;

import java.util.HashMap;
import java.util.function.BiConsumer;

import net.ap.lotm.entity.CustomProjectileEntity;
import net.ap.lotm.pathway.Pathway;
import net.ap.lotm.pathway.PathwayRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.EntityHitResult;

public class ProjectileImpact {
    private static final HashMap<ResourceLocation, BiConsumer<CustomProjectileEntity, EntityHitResult>> REGISTRY = new HashMap<>();

    public static void register(Pathway pathway, String id, BiConsumer<CustomProjectileEntity, EntityHitResult> onImpact) {
        // The key's namespace is the path of the pathway's id, so a pathway with id path p and id
        // test gives p:test. putIfAbsent keeps the first callback registered for a key.
        REGISTRY.putIfAbsent(
                ResourceLocation.fromNamespaceAndPath(pathway.id.getPath(), id),
                onImpact
        );
    }

    public static BiConsumer<CustomProjectileEntity, EntityHitResult> getImpactEffect(ResourceLocation id) {
        // Returns null for an unknown id; containsImpactEffect can check first.
        return REGISTRY.get(id);
    }

    public static boolean containsImpactEffect(ResourceLocation id) {
        return REGISTRY.containsKey(id);
    }


    public static void register() {
        register(
                PathwayRegistry.WHITE_TOWER.get(),
                "test",
                (proj, result) -> {
                    Entity target = result.getEntity();

                    // Replaces the target's motion with an upward velocity of 10.
                    target.setDeltaMovement(0, 10, 0);
                }
        );
    }
}
