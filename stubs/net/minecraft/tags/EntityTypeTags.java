// Stand-in for Minecraft's EntityTypeTags: only what the mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    /**
     * Members are fixed in code here; vanilla loads tag contents from data packs.
     */
    public static final TagKey<EntityType<?>> UNDEAD = TagKey.vanilla(Registries.ENTITY_TYPE, "undead",
            "zombie", "zombie_villager", "husk", "drowned", "skeleton", "stray", "wither_skeleton", "bogged", "wither",
            "zombified_piglin", "zoglin", "phantom", "skeleton_horse", "zombie_horse");

    private EntityTypeTags() {
    }
}
