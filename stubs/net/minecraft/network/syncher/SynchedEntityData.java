// Stand-in for Minecraft's SynchedEntityData: only what the mod calls (the builder passed to defineSynchedData).
package net.minecraft.network.syncher;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private final Entity entity;

    private SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public static class Builder {
        private final Entity entity;

        public Builder(Entity entity) {
            this.entity = entity;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(entity);
        }
    }
}
