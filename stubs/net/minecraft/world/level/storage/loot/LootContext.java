// Stand-in for Minecraft's LootContext: only what the mod and the host use.
package net.minecraft.world.level.storage.loot;

import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final ServerLevel level;
    private final RandomSource random;
    private final Map<LootContextParam<?>, Object> params;

    public LootContext(ServerLevel level, RandomSource random, Map<LootContextParam<?>, Object> params) {
        this.level = level;
        this.random = random;
        this.params = Map.copyOf(params);
    }

    public RandomSource getRandom() {
        return random;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public boolean hasParam(LootContextParam<?> param) {
        return params.containsKey(param);
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamOrNull(LootContextParam<T> param) {
        return (T) params.get(param);
    }
}
