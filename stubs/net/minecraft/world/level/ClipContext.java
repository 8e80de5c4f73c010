// Stand-in for Minecraft's ClipContext: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    public Block block() {
        return block;
    }

    public Fluid fluid() {
        return fluid;
    }

    public Entity entity() {
        return entity;
    }

    /** Which block shapes stop the ray; the stand-in's blocks are all full cubes. */
    public enum Block {
        COLLIDER,
        OUTLINE
    }

    /** Which fluids stop the ray; the stand-in has no fluids. */
    public enum Fluid {
        NONE,
        SOURCE_ONLY,
        ANY
    }
}
