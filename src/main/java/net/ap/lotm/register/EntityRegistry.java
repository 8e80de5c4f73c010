/*
 * Declares five entity types in the "lotm" namespace, each with its spawn category and hitbox size
 * in blocks, and supplies attribute sets for three of them. register() attaches both the deferred
 * register and the attribute listener to the mod bus, so it must run before registration fires.
 * The listener then reads suppliers that have already been resolved.
 */
package net.ap.lotm.register;

import java.util.function.Supplier;

import net.ap.lotm.entity.BeyonderEntity;
import net.ap.lotm.entity.CaneEntity;
import net.ap.lotm.entity.CustomProjectileEntity;
import net.ap.lotm.entity.ShadowMonster;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

public class EntityRegistry {
    /**
     * Entity ids under "lotm" are written into saved chunks, so renaming one drops those entities.
     */
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, "lotm");

    /**
     * A quarter-block cube hitbox.
     */
    public static final Supplier<EntityType<CustomProjectileEntity>> CUSTOM_PROJECTILE = ENTITY_TYPES.register("custom_projectile", () -> EntityType.Builder
            .<CustomProjectileEntity>of(CustomProjectileEntity::new, MobCategory.MISC)
            .sized(0.25F, 0.25F)
            .build("custom_projectile"));

    /**
     * 0.6 by 1.8 is a player-sized hitbox; CREATURE counts it with passive mobs for spawn caps.
     */
    public static final Supplier<EntityType<BeyonderEntity>> BEYONDER_ENTITY = ENTITY_TYPES.register("beyonder_entity", () -> EntityType.Builder
            .<BeyonderEntity>of(BeyonderEntity::new, MobCategory.CREATURE)
            .sized(0.6F, 1.8F)
            .build("beyonder_entity"));

    /**
     * Half-block cube hitbox, in the same MISC category as the projectile.
     */
    public static final Supplier<EntityType<CaneEntity>> CANE_ENTITY = ENTITY_TYPES.register("cane_entity", () -> EntityType.Builder
            .<CaneEntity>of(CaneEntity::new, MobCategory.MISC)
            .sized(0.5F, 0.5F)
            .build("cane_entity"));

    /**
     * 1.95 tall, the height of a zombie; MONSTER puts it under the hostile spawn cap.
     */
    public static final Supplier<EntityType<ShadowMonster>> SHADOW_MONSTER = ENTITY_TYPES.register("shadow_monster", () -> EntityType.Builder
            .<ShadowMonster>of(ShadowMonster::new, MobCategory.MONSTER)
            .sized(0.6F, 1.95F)
            .build("shadow_monster"));

    /**
     * Only TestGeckoRenderer uses this type, so it reuses BeyonderEntity and its attributes.
     */
    public static final Supplier<EntityType<BeyonderEntity>> TEST_GECKO_ENTITY = ENTITY_TYPES.register("test_gecko_entity", () -> EntityType.Builder
            .<BeyonderEntity>of(BeyonderEntity::new, MobCategory.CREATURE)
            .sized(0.6F, 1.8F)
            .build("test_gecko_entity"));

    /**
     * The listener must be added during mod construction, because EntityAttributeCreationEvent
     * fires once on the mod bus.
     */
    public static void register(IEventBus modEventBus) {
        ENTITY_TYPES.register(modEventBus);
        modEventBus.addListener(EntityRegistry::registerAttributes);
    }

    /**
     * Every living type needs its attributes here, or it cannot be created.
     */
    private static void registerAttributes(EntityAttributeCreationEvent event) {
        // build() runs once per type, so the two BeyonderEntity types get equal but separate
        // attribute sets.
        event.put(BEYONDER_ENTITY.get(), BeyonderEntity.createAttributes().build());
        event.put(TEST_GECKO_ENTITY.get(), BeyonderEntity.createAttributes().build());
        event.put(SHADOW_MONSTER.get(), ShadowMonster.createAttributes().build());
    }
}
