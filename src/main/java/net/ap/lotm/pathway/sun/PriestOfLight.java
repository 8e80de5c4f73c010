/*
 * Builds the Priest Of Light sequence from the Notary sequence plus two active abilities.
 * Purification Halo acts on living entities in a box around the caster: zombie villagers are
 * turned into villagers, and all others take purification damage as a share of their own max
 * health and are set on fire. Light Of Holiness raycasts to a target point and shows a cube
 * particle above it. Only after a ScheduledTask delay does it damage and ignite everything in a
 * tall box at that point. Both lambdas swing the arm on every side but change the world only on
 * the server.
 */
package net.ap.lotm.pathway.sun;

import java.util.function.Supplier;

import net.ap.lotm.particle.custom.CubeParticle;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.register.DamageTypeRegistry;
import net.ap.lotm.scheduler.ScheduledTask;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class PriestOfLight {
    /**
     * The lambda receives the ability instance as a and the casting entity as p.
     */
    public static final Ability PURIFICATION_HALO = new ActiveAbility((a,p)->{
        p.swing(InteractionHand.MAIN_HAND);

        // The swing runs before this check, so both sides animate it. Conversion, damage, fire,
        // particles and sounds below run only on the server, so each happens once.
        if (p.level().isClientSide) return;

        // The caster is passed as the excluded entity, so it never hits itself. The predicate
        // keeps only LivingEntity instances, which makes the cast inside the loop valid.
        p.level().getEntities(p, LotmHelper.boxOf(p.getEyePosition(), 15.0f), (e)->e instanceof LivingEntity)
                .forEach((e)->{
                    LivingEntity entity = (LivingEntity) e;
                    // A zombie villager is replaced by a villager and takes neither damage nor
                    // fire, since those steps sit in the else branch.
                    if (entity instanceof ZombieVillager zombieVillager) {
                        zombieVillager.convertTo(EntityType.VILLAGER,true);

                        // The shockwave is centred halfway up the body: position plus half the eye
                        // height.
                        LotmParticle.createInstance(p.level(),"sun_buff_shockwave",
                                zombieVillager.position().add(0,(zombieVillager.getEyeHeight())/2,0),10,
                                LotmParticle.DataBuilder.builder()
                                        .includeInt("color",0xFFFFF000)
                                        .build());
                        LotmHelper.playAbilitySound(entity.level(),entity.getEyePosition(), SoundEvents.ZOMBIE_VILLAGER_CONVERTED);
                    } else {

                        // Damage scales with the target's own max health. A 20-health undead is
                        // asked to take 12, and any other 20-health entity takes 1.6.
                        if (entity.getType().is(EntityTypeTags.UNDEAD)) {
                            entity.hurt(DamageTypeRegistry.purification(p),(float) (entity.getMaxHealth()*0.6));
                        } else {
                            entity.hurt(DamageTypeRegistry.purification(p),(float) (entity.getMaxHealth()*0.08));
                        }


                        // 200 ticks is ten seconds of burning at the standard 20 ticks per second.
                        entity.setRemainingFireTicks(200);

                        LotmParticle.createInstance(p.level(),"sun_buff_shockwave",
                                entity.position().add(0,(entity.getEyeHeight())/2,0),10,
                                LotmParticle.DataBuilder.builder()
                                        .includeInt("color",0xFFFFF000)
                                        .build());

                        LotmHelper.playAbilitySound(entity.level(),entity.getEyePosition(), SoundEvents.ZOMBIE_VILLAGER_CONVERTED);
                    }
                });

        // The caster's sound plays once after the loop, even if the box held no entity.
        LotmHelper.playAbilitySound(p.level(),p.getEyePosition(), SoundEvents.ZOMBIE_VILLAGER_CONVERTED);
    },700,"VCCC", LotmHelper.id("purification_halo"),
            Component.literal("Purification Halo"),
            Component.literal("Create a halo of light to burn entities and purify zombie villagers! Deals 60% damage to undead and 8% damage to others!"));

    /**
     * Light Of Holiness uses the same shape as Holy Light Summoning, with a larger reach, box,
     * delay and damage.
     */
    public static final Ability LIGHT_OF_HOLINESS = new ActiveAbility((a,p)->{
        p.swing(InteractionHand.MAIN_HAND);

        // The base reach of 80 is scaled by the ability's strength through scaleWithStrength, and
        // the result feeds the raycast below.
        int range = a.scaleWithStrength(80);
        // The raycast runs before the side check, so both sides compute hitPos; only the server
        // uses it.
        Vec3 hitPos = AbilityHelper.raycastPos(p,
                range,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.ANY);

        if (p.level().isClientSide) return;

        LotmHelper.playAbilitySound(p.level(),hitPos, SoundEvents.ENCHANTMENT_TABLE_USE);
        LotmHelper.playAbilitySound(p.level(),p.getEyePosition(), SoundEvents.ENCHANTMENT_TABLE_USE);

        // The cube particle is spawned 24 blocks above the hit point, with a multiplier of 20 in
        // its data.
        CubeParticle.createInstance(p.level(),
                "holy_light_summoning",
                hitPos.add(0,24,0),
                100,
                LotmParticle.DataBuilder.builder()
                        .includeInt("multiplier",20)
                        .build());

        // The damage is deferred, so it lands after the sounds and particle above. The anonymous
        // task captures p, a and hitPos as they were at cast time.
        new ScheduledTask(20) {
            @Override
            public void trigger() {
                LotmHelper.playAbilitySound(p.level(),hitPos, SoundEvents.FIRE_EXTINGUISH);
                LotmHelper.playAbilitySound(p.level(),p.getEyePosition(), SoundEvents.FIRE_EXTINGUISH);

                // The box spans 24 blocks in x and z and runs from 5 below to 100 above the hit
                // point. A hit at y 64 covers y 59 to 164.
                AABB hitbox = new AABB(hitPos.x-12,hitPos.y-5,hitPos.z-12,hitPos.x+12,hitPos.y+100,hitPos.z+12);
                p.level().getEntities(p,hitbox,(e)->e instanceof LivingEntity)
                        .forEach((e)->{
                            // 400 ticks is twenty seconds of fire, and the base damage of 40 is
                            // scaled by strength.
                            e.setRemainingFireTicks(400);
                            e.hurt(DamageTypeRegistry.purification(p),a.scaleWithStrength(40));
                        });
            }
        };
    },800,"ZXZX",LotmHelper.id("light_of_holiness"),Component.literal("Light Of Holiness"),Component.literal("Call down a massive beam of light that is a stronger version of Holy Light Summoning!")).setType(AbilityTrigger.RAYCAST);


    /**
     * copySequence calls Notary.INSTANCE.get() while this class initializes, then the two
     * abilities here are added on top.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(5)
            .setId("priest_of_light")
            .setName("Priest Of Light")
            .setPotionColor(0xFFF8ED5A)
            .copySequence(Notary.INSTANCE.get())
            .addAbility(LIGHT_OF_HOLINESS)
            .addAbility(PURIFICATION_HALO)
            .build();
}
