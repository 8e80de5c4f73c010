// Stand-in for Minecraft's ServerLevelAccessor: only what the mod calls.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public interface ServerLevelAccessor extends LevelReader {
    <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box);
}
