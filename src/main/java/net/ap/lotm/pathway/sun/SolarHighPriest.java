/*
 * Builds the Solar High Priest sequence from the Light Suppliant sequence plus two abilities. Holy
 * Light Summoning raycasts to a point, shows a cube particle 24 blocks above it, and after a short
 * ScheduledTask delay burns and damages living entities in a narrow column there. Cleave of
 * Purification is a ContinuousAbility whose shown lambda only swings and plays a sound on the
 * server.
 */
package net.ap.lotm.pathway.sun;

import java.util.function.Supplier;

import net.ap.lotm.particle.custom.CubeParticle;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.ContinuousAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.register.DamageTypeRegistry;
import net.ap.lotm.scheduler.ScheduledTask;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SolarHighPriest {
    /**
     * The parameters are a, the ability instance, and p, the caster.
     */
    public static final Ability HOLY_LIGHT_SUMMONING = new ActiveAbility((a,p)->{
        p.swing(InteractionHand.MAIN_HAND);

        // The base reach of 40 is scaled by strength. The raycast runs on both sides before the
        // client return, and only the server uses hitPos.
        int range = a.scaleWithStrength(40);
        Vec3 hitPos = AbilityHelper.raycastPos(p,
                range,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.ANY);

        if (p.level().isClientSide) return;

        LotmHelper.playAbilitySound(p.level(),hitPos, SoundEvents.ENCHANTMENT_TABLE_USE);
        LotmHelper.playAbilitySound(p.level(),p.getEyePosition(), SoundEvents.ENCHANTMENT_TABLE_USE);

        // An empty CompoundTag is passed as particle data, so no entries such as a multiplier are
        // set.
        CubeParticle.createInstance(p.level(),
                "holy_light_summoning",
                hitPos.add(0,24,0),
                40,
                new CompoundTag());

        // The delay here is 5, against 20 in Light Of Holiness, so this beam strikes sooner.
        new ScheduledTask(5) {
            @Override
            public void trigger() {
                LotmHelper.playAbilitySound(p.level(),hitPos, SoundEvents.FIRE_EXTINGUISH);
                LotmHelper.playAbilitySound(p.level(),p.getEyePosition(), SoundEvents.FIRE_EXTINGUISH);

                // The column is 6 blocks wide in x and z and spans from 3 below to 50 above the
                // hit point. A hit at y 70 covers y 67 to 120.
                AABB hitbox = new AABB(hitPos.x-3,hitPos.y-3,hitPos.z-3,hitPos.x+3,hitPos.y+50,hitPos.z+3);
                p.level().getEntities(p,hitbox,(e)->e instanceof LivingEntity)
                        .forEach((e)->{
                            // 200 ticks is ten seconds of fire, and the base damage of 14 is
                            // scaled by strength.
                            e.setRemainingFireTicks(200);
                            e.hurt(DamageTypeRegistry.purification(p),a.scaleWithStrength(14));
                        });
            }
        };
    },300,"ZZZZ",LotmHelper.id("holy_light_summoning"),Component.literal("Holy Light Summoning"),Component.literal("Call down a beam of pure light from above to deal damage!")).setType(AbilityTrigger.RAYCAST);

    /**
     * ContinuousAbility gets this start lambda, two null arguments and the numbers 400 and 200,
     * all passed as given.
     */
    public static final Ability CLEAVE_OF_PURIFICATION = new ContinuousAbility((a, p)->{
        p.swing(InteractionHand.MAIN_HAND);
        if (p.level().isClientSide) return;

        LotmHelper.playAbilitySound(p.level(),p.getEyePosition(), SoundEvents.GHAST_SHOOT);
    },null,null,400,200,"ZXXX", LotmHelper.id("cleave_of_purification"),
            Component.literal("Cleave of Purification"),
            Component.literal("Imbue your attacks with purification and light to deal more damage! Deals more damage to the undead!"))
            .setType(AbilityTrigger.SELF_BUFF);

    /**
     * The Light Suppliant sequence is copied through its supplier, then both abilities are added.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(7)
            .setId("solar_high_priest")
            .setName("Solar High Priest")
            .setPotionColor(0xFFF9AC2B)
            .copySequence(LightSuppliant.INSTANCE.get())
            .addAbility(HOLY_LIGHT_SUMMONING)
            .addAbility(CLEAVE_OF_PURIFICATION)
            .build();
}
