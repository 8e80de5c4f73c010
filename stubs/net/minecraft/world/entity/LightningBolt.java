// Stand-in for Minecraft's LightningBolt: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    public void setVisualOnly(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    /** On its first tick it burns and hits (5 damage) the entities within 3 blocks, then it goes after two ticks. */
    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;
        if (life == 2 && !visualOnly) {
            for (Entity entity : level().getEntities(this, getBoundingBox().inflate(3.0, 6.0, 3.0), Entity::isAlive)) {
                entity.igniteForSeconds(8);
                entity.hurt(damageSources().lightningBolt(), 5.0f);
            }
        }
        if (--life < 0) discard();
    }
}
