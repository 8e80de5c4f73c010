// Stand-in for Minecraft's DamageTypes: the keys the mod and the host use, and their bootstrap.
package net.minecraft.world.damagesource;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    ResourceKey<DamageType> IN_FIRE = key("in_fire");
    ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");
    ResourceKey<DamageType> ON_FIRE = key("on_fire");
    ResourceKey<DamageType> LAVA = key("lava");
    ResourceKey<DamageType> STARVE = key("starve");
    ResourceKey<DamageType> FALL = key("fall");
    ResourceKey<DamageType> GENERIC = key("generic");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> WITHER = key("wither");
    ResourceKey<DamageType> FREEZE = key("freeze");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> ARROW = key("arrow");
    ResourceKey<DamageType> WITHER_SKULL = key("wither_skull");
    ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("minecraft", name));
    }

    /**
     * Only the message id and exhaustion are registered; vanilla damage types also carry
     * difficulty scaling, a hurt effect and a death-message type.
     */
    static void bootstrap(MappedRegistry<DamageType> registry) {
        register(registry, IN_FIRE, "inFire", 0.1f);
        register(registry, LIGHTNING_BOLT, "lightningBolt", 0.1f);
        register(registry, ON_FIRE, "onFire", 0.0f);
        register(registry, LAVA, "lava", 0.1f);
        register(registry, STARVE, "starve", 0.0f);
        register(registry, FALL, "fall", 0.0f);
        register(registry, GENERIC, "generic", 0.0f);
        register(registry, MAGIC, "magic", 0.0f);
        register(registry, WITHER, "wither", 0.0f);
        register(registry, FREEZE, "freeze", 0.0f);
        register(registry, MOB_ATTACK, "mob", 0.1f);
        register(registry, MOB_PROJECTILE, "mob", 0.1f);
        register(registry, PLAYER_ATTACK, "player", 0.1f);
        register(registry, ARROW, "arrow", 0.1f);
        register(registry, WITHER_SKULL, "witherSkull", 0.1f);
        register(registry, GENERIC_KILL, "genericKill", 0.0f);
    }

    private static void register(MappedRegistry<DamageType> registry, ResourceKey<DamageType> key, String msgId, float exhaustion) {
        registry.register(key.location(), new DamageType(msgId, exhaustion));
    }
}
