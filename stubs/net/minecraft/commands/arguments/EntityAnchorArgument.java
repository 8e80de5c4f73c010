// Stand-in for Minecraft's EntityAnchorArgument: only the Anchor the mod calls.
package net.minecraft.commands.arguments;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntityAnchorArgument {
    /** The point of an entity another one looks from or at. */
    public enum Anchor {
        FEET,
        EYES;

        public Vec3 apply(Entity entity) {
            return this == EYES ? entity.getEyePosition() : entity.position();
        }
    }
}
