// Stand-in for Minecraft's LootItemCondition: a test on a loot context (the stand-in registers no condition types).
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    /** No condition types exist in the stand-in, so any condition found in data is an error. */
    Codec<LootItemCondition> DIRECT_CODEC = Codec.of(condition -> {
        throw new IllegalArgumentException("No codec for loot condition " + condition);
    }, tag -> {
        throw new IllegalArgumentException("Unknown loot condition: " + tag);
    });
}
