/*
 * Runs timed calamities in an area around a living entity, on the server only. Calamity objects
 * hold a name, a power rank and up to three optional actions (start, per-tick, end), and the
 * static block registers nine of them by id. A trigger method picks one at random, optionally only
 * among those within a power limit and optionally inside a ScheduledTask. It records the pick in
 * activeCalamities with 200 remaining ticks and the entity's current position, tells nearby
 * players and runs the start action. tick(level) runs each tick action and counts it down, then
 * runs the end action and drops the entry at zero; tick actions read that shared countdown through
 * getTimer to act only on every Nth tick.
 */
package net.ap.lotm.pathway.wheeloffortune;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.scheduler.ScheduledTask;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.antlr.v4.runtime.misc.Triple;
import org.apache.logging.log4j.util.TriConsumer;

@SuppressWarnings("RedundantLambdaParameterType")
public class CalamityHandler {

    /**
     * One generator shared by the trigger methods and every tick action for all random picks.
     */
    private static Random random = new Random();
    /**
     * Registry by id; trigger methods pick from its entries by a uniform random index, so the
     * HashMap's iteration order does not bias the choice.
     */
    private static HashMap<String, Calamity> calamities = new HashMap<>();

    //entity -> (calamity, remaining ticks, position)
    private static HashMap<LivingEntity, Triple<Calamity, Integer, Vec3>> activeCalamities = new HashMap<>();

    //disease
    public static final Calamity DISEASE = new Calamity(
            Component.literal("Disease").withStyle(ChatFormatting.LIGHT_PURPLE),
            0,
            null,
            (Level l, Vec3 p, LivingEntity t) -> {
                // getTimer reads the count that tick only decrements after this action returns, so
                // the values seen run from 200 down to 1. Since 200 % 10 is 0, the first tick
                // already acts, and the disease lands 20 times in all.
                int timer = getTimer(t);
                if(timer % 10 != 0)
                    return;

                //get the entity
                List<LivingEntity> entities = l.getEntitiesOfClass(LivingEntity.class, LotmHelper.boxOf(p, 20));
                // getFirst below would throw on an empty list, so a pulse with nobody in range
                // does nothing.
                if(entities.isEmpty())
                    return;
                LivingEntity entity = entities.getFirst();
                // With one entity the first result is used; with several, nextInt(0, size) picks
                // any index uniformly, the first included.
                if(entities.size() > 1)
                    entity = entities.get(random.nextInt(0, entities.size()));

                LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.WITHER_HURT);
                entity.addEffect(new MobEffectInstance(MobEffectRegistry.DISEASE, 100, 0));
            },
            null
    );

    //earth quake
    public static final Calamity EARTHQUAKE = new Calamity(
            Component.literal("Earthquake").withStyle(ChatFormatting.YELLOW),
            0,
            null,
            (Level l, Vec3 p, LivingEntity t) -> {
                int timer = getTimer(t);
                // Acts at 200, 180, ... 20: ten quakes per calamity.
                if(timer % 20 != 0)
                    return;

                // Nothing filters out the source entity t, so it is hit too if it stands inside
                // the box.
                l.getEntitiesOfClass(LivingEntity.class, LotmHelper.boxOf(p, 20)).forEach(e -> {
                    // setDeltaMovement replaces the velocity, so horizontal motion is cancelled as
                    // the entity is launched upward.
                    e.setDeltaMovement(0, 0.6, 0);
                    e.hurt(t.damageSources().mobAttack(t), 4);
                    LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.IRON_GOLEM_HURT);
                });
            },
            null
    );

    //thunder strikes
    public static final Calamity THUNDERSTORM = new Calamity(
            Component.literal("Thunderstorm").withStyle(ChatFormatting.AQUA),
            0,
            (Level l, Vec3 p, LivingEntity t) -> {
                // Weather can only be set on a ServerLevel; on any other level the start action
                // does nothing.
                if(!(l instanceof ServerLevel serverLevel))
                    return;

                // Zero clear time and 400 ticks of rain with thunder, longer than the 200-tick
                // calamity; the end action clears it again.
                serverLevel.setWeatherParameters(0, 400, true, true);
            },
            (Level l, Vec3 p, LivingEntity t) -> {
                int timer = getTimer(t);
                if(timer % 20 != 0)
                    return;

                //get the entity
                List<LivingEntity> entities = l.getEntitiesOfClass(LivingEntity.class, LotmHelper.boxOf(p, 20));
                if(entities.isEmpty())
                    return;
                LivingEntity entity = entities.getFirst();
                if(entities.size() > 1)
                    entity = entities.get(random.nextInt(0, entities.size()));

                // create may return null, and then this pulse is skipped.
                LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(l);
                if(bolt == null)
                    return;

                bolt.moveTo(entity.position());
                l.addFreshEntity(bolt);
            },
            (Level l, Vec3 p, LivingEntity t) -> {
                if(!(l instanceof ServerLevel serverLevel))
                    return;

                // Clears the forced rain and thunder when the calamity ends.
                serverLevel.resetWeatherCycle();
            }
    );

    //extreme heat
    public static final Calamity EXTREME_HEAT = new Calamity(
            Component.literal("Extreme Heat").withStyle(ChatFormatting.GOLD),
            0,
            null,
            (Level l, Vec3 p, LivingEntity t) -> {
                int timer = getTimer(t);
                // Every 5 ticks: forty pulses over the 200 ticks.
                if(timer % 5 != 0)
                    return;

                l.getEntitiesOfClass(LivingEntity.class, LotmHelper.boxOf(p, 20)).forEach(e -> {
                    // Sets the burn back to 100 ticks on each pulse, so fire does not run out
                    // while an entity stays in range.
                    e.setRemainingFireTicks(100);
                    // Water puts fire out, so entities in water take 6 lava damage per pulse
                    // instead of 2.
                    if(e.isInWater())
                        e.hurt(t.damageSources().lava(), 6);
                    else
                        e.hurt(t.damageSources().lava(), 2);
                    LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.FIRE_AMBIENT);
                });
            },
            null
    );

    //geysers that shoot up from the ground
    public static final Calamity GEYSERS = new Calamity(
            Component.literal("Geysers").withStyle(ChatFormatting.YELLOW),
            0,
            null,
            (Level l, Vec3 p, LivingEntity t) -> {
                int timer = getTimer(t);
                if(timer % 20 != 0)
                    return;

                //get the entity
                List<LivingEntity> entities = l.getEntitiesOfClass(LivingEntity.class, LotmHelper.boxOf(p, 20)).stream().filter(Entity::onGround).toList();
                if(entities.isEmpty())
                    return;
                LivingEntity entity = entities.getFirst();
                if(entities.size() > 1)
                    entity = entities.get(random.nextInt(0, entities.size()));

                // Captured now: the burst in trigger strikes this spot, not wherever the entity is
                // when the task runs.
                Vec3 entityPos = entity.position();

                LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.FIRE_EXTINGUISH);
                // entity is reassigned above, so it is not effectively final and cannot be
                // captured by the anonymous class; e is a copy that can.
                LivingEntity e = entity;
                new ScheduledTask(20) {
                    @Override
                    public void trigger() {
                        LotmHelper.playAbilitySound(e.level(), entityPos, SoundEvents.PLAYER_SPLASH_HIGH_SPEED);

                        // A column 6 wide, from 3 below to 50 above the captured spot. A null
                        // exclusion takes every entity, not only living ones, and t too if inside.
                        AABB hitbox = new AABB(entityPos.x() - 3, entityPos.y() - 3, entityPos.z() - 3, entityPos.x() + 3, entityPos.y() + 50, entityPos.z() + 3);
                        e.level().getEntities(null, hitbox).forEach(geyserT -> {
                            geyserT.hurt(t.damageSources().mobAttack(t), 14);
                            // Adds 5 to the upward velocity rather than replacing it.
                            geyserT.addDeltaMovement(new Vec3(0, 5, 0));
                        });
                    }
                };
            },
            null
    );

    //priest of light attack (a delayed beam strikes a random entity)
    public static final Calamity PRIEST_OF_LIGHT_ATTACK = new Calamity(
            Component.literal("Priest Of Light Attack").withStyle(ChatFormatting.GOLD),
            3,
            null,
            (Level l, Vec3 p, LivingEntity t) -> {
                // Power 3, so power-limited triggers need a limit of 3 or more to pick this. It
                // fires on 180, 120 and 60 only, three beams per calamity, because 200 % 60 is not
                // 0.
                int timer = getTimer(t);
                if(timer % 60 != 0)
                    return;

                //get the entity
                List<LivingEntity> entities = l.getEntitiesOfClass(LivingEntity.class, LotmHelper.boxOf(p, 20)).stream().toList();
                if(entities.isEmpty())
                    return;
                LivingEntity entity = entities.getFirst();
                if(entities.size() > 1)
                    entity = entities.get(random.nextInt(0, entities.size()));

                Vec3 entityPos = entity.position();

                LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.ENCHANTMENT_TABLE_USE);
                LivingEntity e = entity;
                new ScheduledTask(25) {
                    @Override
                    public void trigger() {
                        LotmHelper.playAbilitySound(e.level(), entityPos, SoundEvents.IRON_GOLEM_DAMAGE);
                        LotmHelper.playAbilitySound(e.level(), entityPos, SoundEvents.GHAST_SHOOT);

                        // Beam box spans 16 blocks across, from 8 below to 50 above the captured
                        // spot, and hits every entity type.
                        AABB hitbox = new AABB(entityPos.x() - 8, entityPos.y() - 8, entityPos.z() - 8, entityPos.x() + 8, entityPos.y() + 50, entityPos.z() + 8);
                        e.level().getEntities(null, hitbox).forEach(beamT -> {
                            beamT.setRemainingFireTicks(300);
                            beamT.hurt(t.damageSources().mobAttack(t), 30);
                        });
                    }
                };
            },
            null
    );

    //a snow storm that slows entities
    public static final Calamity SNOW_STORM = new Calamity(
            Component.literal("Snow Storm").withColor(0xFFD9F3FA),
            0,
            null,
            (Level l, Vec3 p, LivingEntity t) -> {
                // The timer is read first because the slowing below runs on every tick. The freeze
                // hit only runs on multiples of 40: 200, 160, 120, 80 and 40.
                int timer = getTimer(t);
                //get the entity
                List<LivingEntity> entities = l.getEntitiesOfClass(LivingEntity.class, LotmHelper.boxOf(p, 20)).stream().toList();

                entities.forEach(e -> {
                    // Reapplied each tick with a 100-tick duration, so slowness at amplifier 3 and
                    // weakness at amplifier 2 persist while in range.
                    e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 3));
                    e.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 2));
                });

                if(timer % 40 != 0)
                    return;

                // Emptiness matters only here, since forEach on an empty list does nothing.
                if(entities.isEmpty())
                    return;
                LivingEntity entity = entities.getFirst();
                if(entities.size() > 1)
                    entity = entities.get(random.nextInt(0, entities.size()));

                // Freeze damage comes from the victim's own damage sources, so it is not
                // attributed to t.
                entity.hurt(entity.damageSources().freeze(), 8);
                LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.PLAYER_HURT_FREEZE);

            },
            null
    );

    //a sand storm that blinds
    public static final Calamity SAND_STORM = new Calamity(
            Component.literal("Sand Storm").withColor(0xFFFFE19F),
            0,
            null,
            (Level l, Vec3 p, LivingEntity t) -> {
                int timer = getTimer(t);
                //get the entity
                List<LivingEntity> entities = l.getEntitiesOfClass(LivingEntity.class, LotmHelper.boxOf(p, 20)).stream().toList();

                entities.forEach(e -> {
                    e.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 100, 0));
                });

                // Blindness is reapplied every tick; the 3-point hit on one random entity happens
                // every 20 ticks, ten times in all.
                if(timer % 20 != 0)
                    return;

                if(entities.isEmpty())
                    return;
                LivingEntity entity = entities.getFirst();
                if(entities.size() > 1)
                    entity = entities.get(random.nextInt(0, entities.size()));

                // Unlike the snow storm's hit, this one is a mob attack attributed to t.
                entity.hurt(t.damageSources().mobAttack(t), 3);
                LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.BRUSH_SAND);

            },
            null
    );

    //a mini black hole that pulls in nearby entities
    public static final Calamity MINI_BLACK_HOLE = new Calamity(
            Component.literal("Mini Black Hole").withColor(0xFF3A137A),
            5,
            null,
            (Level l, Vec3 p, LivingEntity t) -> {
                int timer = getTimer(t);
                // The centre is raised 5 above the stored position. p is only a parameter, so the
                // anchor kept in activeCalamities is unchanged.
                p = p.add(0, 5, 0);
                //get the entity
                List<LivingEntity> entities = l.getEntitiesOfClass(LivingEntity.class, LotmHelper.boxOf(p, 20)).stream().toList();
                // p was reassigned, so the lambdas below need this effectively final copy.
                Vec3 finalP = p;
                entities.forEach(e -> {
                    // distanceToSqr is squared, so entities within √3 (about 1.73) blocks of the
                    // centre are left alone, not within 3 blocks.
                    if(e.distanceToSqr(finalP) <= 3)
                        return;
                    Vec3 direction = finalP.subtract(e.position());
                    // normalize gives length 1, so each tick adds one block per tick toward the
                    // centre. An entity 10 blocks away gets the same push as one 2 blocks away.
                    Vec3 pullForce = direction.normalize();
                    e.addDeltaMovement(pullForce);
                    // Player motion is handled by the client, and hurtMarked makes the server send
                    // the changed velocity to it.
                    if(e instanceof Player p2)
                        p2.hurtMarked = true;
                });

                // Every 10 ticks, entities in the small box of 3 around the raised centre take 10
                // damage. The return on an empty box ends only this tick's action.
                if(timer % 10 == 0) {
                    List<LivingEntity> targets = l.getEntitiesOfClass(LivingEntity.class, LotmHelper.boxOf(finalP, 3)).stream().toList();
                    if(targets.isEmpty())
                        return;
                    targets.forEach(e -> {
                        e.hurt(t.damageSources().mobAttack(t), 10);
                    });
                } else if(timer % 199 == 0) {
                }

            },
            null
    );

    static {
        // The ids are registry keys only; registering again under an existing id replaces that
        // entry.
        registerCalamity("disease", DISEASE);
        registerCalamity("earth_quake", EARTHQUAKE);
        registerCalamity("thunderstorm", THUNDERSTORM);
        registerCalamity("extreme_heat", EXTREME_HEAT);
        registerCalamity("geysers", GEYSERS);
        registerCalamity("priest_of_light_attack", PRIEST_OF_LIGHT_ATTACK);
        registerCalamity("snow_storm", SNOW_STORM);
        registerCalamity("sand_storm", SAND_STORM);
        registerCalamity("mini_black_hole", MINI_BLACK_HOLE);
    }

    /**
     * Triggers pick from whatever is registered when they are called.
     */
    public static void registerCalamity(String id, Calamity calamity) {
        calamities.put(id, calamity);
    }

    public static void triggerRandomCalamity(LivingEntity entity, Level level) {
        // Calamity state lives only on the server, so client calls are ignored.
        if(level.isClientSide)
            return;

        // Needs at least one registered calamity: nextInt(0, 0) throws IllegalArgumentException.
        Calamity calamity = calamities.entrySet().stream().toList().get(random.nextInt(0, calamities.size())).getValue();
        // Anchors the calamity at the entity's current position, so it stays put if the entity
        // moves. A second trigger for the same entity replaces its entry and restarts at 200, and
        // the replaced calamity's end action does not run.
        activeCalamities.put(entity, new Triple<>(calamity, 200, entity.position()));
        // Only players in the box are told; copy() keeps append from altering the shared name
        // component.
        level.getEntities(null, LotmHelper.boxOf(entity.position(), 20)).stream().filter(e -> e instanceof Player).forEach(e -> e.sendSystemMessage(calamity.name.copy().append(Component.literal(" Starting!").withStyle(ChatFormatting.RED))));
        if(calamity.onStartAction != null)
            calamity.onStartAction.accept(level, entity.position(), entity);
    }

    public static void triggerRandomCalamity(LivingEntity entity, Level level, int power) {
        if(level.isClientSide)
            return;

        // Keeps calamities whose power is at most the limit. A limit of 4 drops only
        // MINI_BLACK_HOLE (5), and 0 leaves the seven of power 0. A negative limit leaves none, so
        // the nextInt below throws.
        List<Map.Entry<String, Calamity>> filteredCalamities = new HashMap<>(calamities).entrySet().stream().filter(c -> c.getValue().power <= power).toList();

        Calamity calamity = filteredCalamities.get(random.nextInt(0, filteredCalamities.size())).getValue();
        activeCalamities.put(entity, new Triple<>(calamity, 200, entity.position()));
        level.getEntities(null, LotmHelper.boxOf(entity.position(), 20)).stream().filter(e -> e instanceof Player).forEach(e -> e.sendSystemMessage(calamity.name.copy().append(Component.literal(" Starting!").withStyle(ChatFormatting.RED))));
        if(calamity.onStartAction != null)
            calamity.onStartAction.accept(level, entity.position(), entity);
    }

    /**
     * The calamity is chosen now and its name sent only to the entity. Registration, the nearby
     * notice and the start action happen in the task's trigger.
     */
    public static void triggerRandomDelayedCalamity(LivingEntity entity, Level level) {
        if(level.isClientSide)
            return;

        Calamity calamity = calamities.entrySet().stream().toList().get(random.nextInt(0, calamities.size())).getValue();
        entity.sendSystemMessage(calamity.name.copy().append(Component.literal(" Will start soon!").withStyle(ChatFormatting.RED)));
        new ScheduledTask(200) {
            @Override
            public void trigger() {
                // Position is read when trigger runs, so the calamity is anchored where the entity
                // is then, not where it was at the call.
                activeCalamities.put(entity, new Triple<>(calamity, 200, entity.position()));
                level.getEntities(null, LotmHelper.boxOf(entity.position(), 20)).stream().filter(e -> e instanceof Player).forEach(e -> e.sendSystemMessage(calamity.name.copy().append(Component.literal(" Starting!").withStyle(ChatFormatting.RED))));
                if(calamity.onStartAction != null)
                    calamity.onStartAction.accept(level, entity.position(), entity);
            }
        };
    }

    public static void triggerRandomDelayedCalamity(LivingEntity entity, Level level, int power) {
        if(level.isClientSide)
            return;

        // The filter and pick happen at the call, so the announced calamity is the one that later
        // starts.
        List<Map.Entry<String, Calamity>> filteredCalamities = new HashMap<>(calamities).entrySet().stream().filter(c -> c.getValue().power <= power).toList();

        Calamity calamity = filteredCalamities.get(random.nextInt(0, filteredCalamities.size())).getValue();
        entity.sendSystemMessage(calamity.name.copy().append(Component.literal(" Will start soon!").withStyle(ChatFormatting.RED)));
        new ScheduledTask(200) {
            @Override
            public void trigger() {
                activeCalamities.put(entity, new Triple<>(calamity, 200, entity.position()));
                level.getEntities(null, LotmHelper.boxOf(entity.position(), 20)).stream().filter(e -> e instanceof Player).forEach(e -> e.sendSystemMessage(calamity.name.copy().append(Component.literal(" Starting!").withStyle(ChatFormatting.RED))));
                if(calamity.onStartAction != null)
                    calamity.onStartAction.accept(level, entity.position(), entity);
            }
        };
    }

    public static boolean hasCalamity(LivingEntity entity) {
        // On the client this map is never filled, since every trigger returns early there, so it
        // answers true without consulting it.
        if(entity.level().isClientSide)
            return true;

        return activeCalamities.containsKey(entity);
    }

    /**
     * power is compared with the limit in the power-limited triggers. Any action may be null and
     * is then skipped. Each action receives the level, the anchor position stored at trigger time
     * and the entity the calamity belongs to.
     */
    public static class Calamity {
        private TriConsumer<Level, Vec3, LivingEntity> onStartAction;
        private TriConsumer<Level, Vec3, LivingEntity> tickAction;
        private TriConsumer<Level, Vec3, LivingEntity> onEndAction;
        private Component name;
        private int power;

        public Calamity(Component name, int power, TriConsumer<Level, Vec3, LivingEntity> onStart, TriConsumer<Level, Vec3, LivingEntity> tick, TriConsumer<Level, Vec3, LivingEntity> onEnd) {
            this.name = name;
            this.onStartAction = onStart;
            this.tickAction = tick;
            this.onEndAction = onEnd;
            this.power = power;
        }
    }

    /**
     * Must be called once per tick for each level; an entry only counts down on calls for the
     * level its entity is in.
     */
    public static void tick(Level level) {
        // Iterates a copy, so actions and the put and remove below can change activeCalamities
        // mid-loop without a ConcurrentModificationException.
        for(Map.Entry<LivingEntity, Triple<Calamity, Integer, Vec3>> entry : new HashMap<>(activeCalamities).entrySet()) {
            // Each level ticks only the calamities of the entities in it.
            if(entry.getKey().level() != level)
                continue;
            Calamity calamity = entry.getValue().a;
            int timer = entry.getValue().b;
            Vec3 pos = entry.getValue().c;

            if(calamity.tickAction != null)
                calamity.tickAction.accept(level, pos, entry.getKey());

            // Decremented after the action, so the actions see 200 down to 1, and the call that
            // sees 1 also ends the calamity.
            timer--;

            if(timer <= 0) {
                // The end action runs before removal, with the same anchor position.
                if(calamity.onEndAction != null)
                    calamity.onEndAction.accept(level, pos, entry.getKey());
                activeCalamities.remove(entry.getKey());
                continue;
            }
            // A new Triple holding the decremented count is stored under the same entity.
            activeCalamities.put(entry.getKey(), new Triple<>(calamity, timer, pos));
        }
    }

    /**
     * Valid only while the entity has an entry, as during its tick action. Otherwise get returns
     * null and unboxing b throws NullPointerException.
     */
    private static int getTimer(LivingEntity entity) {
        return activeCalamities.get(entity).b;
    }
}
