// Stand-in for Minecraft's LootContextParams: only the parameters the mod and the host use.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class LootContextParams {
    public static final LootContextParam<Entity> THIS_ENTITY = create("this_entity");

    private static <T> LootContextParam<T> create(String name) {
        return new LootContextParam<>(ResourceLocation.fromNamespaceAndPath("minecraft", name));
    }
}
