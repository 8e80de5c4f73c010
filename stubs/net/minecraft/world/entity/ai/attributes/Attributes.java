// Stand-in for Minecraft's Attributes: the attributes the mod names, registered in BuiltInRegistries.ATTRIBUTE.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Attributes {
    public static final Holder<Attribute> ARMOR = register("armor", 0, 0, 30);
    public static final Holder<Attribute> ATTACK_DAMAGE = register("attack_damage", 2, 0, 2048);
    public static final Holder<Attribute> ATTACK_SPEED = register("attack_speed", 4, 0, 1024);
    public static final Holder<Attribute> ATTACK_KNOCKBACK = register("attack_knockback", 0, 0, 5);
    public static final Holder<Attribute> BLOCK_INTERACTION_RANGE = register("block_interaction_range", 4.5, 0, 64);
    public static final Holder<Attribute> ENTITY_INTERACTION_RANGE = register("entity_interaction_range", 3, 0, 64);
    public static final Holder<Attribute> FOLLOW_RANGE = register("follow_range", 32, 0, 2048);
    public static final Holder<Attribute> JUMP_STRENGTH = register("jump_strength", 0.42, 0, 32);
    public static final Holder<Attribute> MAX_HEALTH = register("max_health", 20, 1, 1024);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("movement_speed", 0.7, 0, 1024);
    public static final Holder<Attribute> SAFE_FALL_DISTANCE = register("safe_fall_distance", 3, -1024, 1024);
    public static final Holder<Attribute> SCALE = register("scale", 1, 0.0625, 16);
    public static final Holder<Attribute> STEP_HEIGHT = register("step_height", 0.6, 0, 10);

    private static Holder<Attribute> register(String name, double defaultValue, double min, double max) {
        // Minecraft also marks most of these attributes to sync to clients; the stub's Attribute
        // has no such flag.
        return BuiltInRegistries.ATTRIBUTE.register(ResourceLocation.fromNamespaceAndPath("minecraft", name),
                new Attribute("attribute.name." + name, defaultValue, min, max));
    }
}
