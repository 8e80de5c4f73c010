/*
 * Builds the Unshadowed sequence from the Priest Of Light sequence. It adds three flat attribute
 * bonuses and five abilities: two ranged light attacks, a spear, a set of selectable light
 * weapons, and a toggled armor. Flaring Sun strikes an area at a raycast point. Condensed White
 * Ray waits for a ScheduledTask, then traces a beam from the eye to the first block hit, drawing
 * particles along it and damaging a box around it. Holy Weapons keeps its selected weapon as a
 * string under "mode" through AbilityHelper. Sneak-use only changes that mode, while a normal use
 * reads it to choose which item to give.
 */
package net.ap.lotm.pathway.sun;

import java.util.List;
import java.util.function.Supplier;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.options.LotmCircleOptions;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.ToggleAbility;
import net.ap.lotm.register.DamageTypeRegistry;
import net.ap.lotm.register.ItemRegistry;
import net.ap.lotm.scheduler.ScheduledTask;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class Unshadowed {
    /**
     * Each modifier uses ADD_VALUE, so a flat amount is added: +4 attack damage, +0.01 movement
     * speed and +8 armor. With the player's base speed of 0.1, the speed bonus is ten percent. The
     * sequence builder attaches all three.
     */
    private static final AttributeModifier ATTACK_DAMAGE = new AttributeModifier(LotmHelper.id("unshadowed_damage"),4, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier MOVEMENT_SPEED = new AttributeModifier(LotmHelper.id("unshadowed_speed"),0.01, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier ARMOR = new AttributeModifier(LotmHelper.id("unshadowed_armor"),8, AttributeModifier.Operation.ADD_VALUE);

    /**
     * The base reach of 50 is scaled by strength. The raycast runs on both sides before the client
     * return.
     */
    public static final Ability FLARING_SUN = new ActiveAbility((a,e)-> {
        e.swing(InteractionHand.MAIN_HAND);
        int range = a.scaleWithStrength(50);
        Vec3 hitPos = AbilityHelper.raycastPos(e,
                range,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.ANY);

        if (e.level().isClientSide) return;

        if (!e.level().isClientSide) {
            LotmHelper.playAbilitySound(e.level(),hitPos, SoundEvents.FIRE_EXTINGUISH);
            LotmHelper.playAbilitySound(e.level(),e.getEyePosition(), SoundEvents.FIRE_EXTINGUISH);

            // Every living entity in a box of size 10 around the hit point is affected, with the
            // caster excluded.
            e.level().getEntities(e,LotmHelper.boxOf(hitPos,10.0f),
                    (t) -> t instanceof LivingEntity).forEach((t)-> {
                // 400 ticks is twenty seconds of fire, and the base damage of 16 is scaled by
                // strength.
                t.setRemainingFireTicks(400);
                t.hurt(DamageTypeRegistry.purification(e),a.scaleWithStrength(16));
            });
        }

    },800,"ZXXZ", LotmHelper.id("flaring_sun"),
            Component.literal("Flaring Sun"),
            Component.literal("Create a ball of flames where you are looking to damage enemies!")).setType(AbilityTrigger.RAYCAST);

    /**
     * range is computed once at cast time, and the task below reuses it.
     */
    public static final Ability CONDENSED_WHITE_RAY = new ActiveAbility((a,e)-> {
        int range = a.scaleWithStrength(100);
        if (!e.level().isClientSide) { LotmHelper.playAbilitySound(e.level(),e.getEyePosition(), SoundEvents.GHAST_SHOOT);}

        // After the delay of 5, the eye position and look angle are read again. The beam therefore
        // follows where the caster looks when it fires, not when the ability was cast.
        new ScheduledTask(5) {
            @Override
            public void trigger() {
                e.swing(InteractionHand.MAIN_HAND);
                // For example, range 100 looking straight along +x from (0,65,0) ends at
                // (100,65,0).
                Vec3 endPos = e.getEyePosition().add(e.getLookAngle().scale(range));

                Vec3 hitPos = endPos;

                // The clip stops at the first collider block or any fluid, with the caster as the
                // context entity.
                BlockHitResult blockHitResult = e.level().clip(new ClipContext(
                        e.getEyePosition(),endPos,
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.ANY,
                        e)
                );

                // On a MISS, hitPos stays at the full-range end point.
                if (blockHitResult.getType() != HitResult.Type.MISS) {
                    hitPos = blockHitResult.getLocation();
                }

                Vec3 origin = e.getEyePosition();
                // If hitPos equals the origin, length is 0 and the particle loop below never runs.
                Vec3 direction = hitPos.subtract(origin).normalize();
                double length = origin.distanceTo(hitPos);

                // Matching ServerLevel replaces a side check, so on the client the trigger only
                // swings and computes.
                if (e.level() instanceof ServerLevel serverLevel) {
                    LotmCircleOptions options = new LotmCircleOptions(new Vector3f(1,1,0.9f),1);

                    // trail of particles along the beam, every half block
                    for (double i = 0.5; i < length; i += 0.5) {
                        Vec3 pos = origin.add(direction.scale(i));

                        for (ServerPlayer serverplayer : serverLevel.players()) {
                            // Each point is sent to every player in the level, with the
                            // long-distance flag set. Count 1 with zero spread and speed keeps the
                            // particle on the point.
                            serverLevel.sendParticles(serverplayer, options, true, pos.x, pos.y, pos.z, 1, 0, 0, 0, 0);
                        }
                    }

                    // The box spans the eye and hit point as opposite corners and is grown by 1 on
                    // every side. A diagonal beam therefore covers the whole box between them, not
                    // just the line.
                    AABB hitbox = new AABB(e.getEyePosition(),hitPos).inflate(1);
                    e.level().getEntities(e,hitbox,(t) -> t instanceof LivingEntity).forEach((t)-> t.hurt(
                            DamageTypeRegistry.purification(e),a.scaleWithStrength(30)
                    ));



                    if (!e.level().isClientSide) {
                        LotmHelper.playAbilitySound(e.level(),hitPos, SoundEvents.FIRE_EXTINGUISH);
                        LotmHelper.playAbilitySound(e.level(),e.getEyePosition(), SoundEvents.FIRE_EXTINGUISH);
                    }
                }
            }
        };

    },700,"ZXZZ", LotmHelper.id("condensed_white_ray"),
            Component.literal("Condensed White Ray"),
            Component.literal("Create a beam of condensed light that pierces enemies!")).setType(AbilityTrigger.RAYCAST);

    /**
     * Only players can use this; any other entity returns at once.
     */
    public static final Ability UNSHADOWED_SPEAR = new ActiveAbility((a,e)->{
        if (!(e instanceof Player p)) return;

        p.swing(InteractionHand.MAIN_HAND);
        // The spear is added before the side check, so this line runs on both sides.
        p.addItem(new ItemStack(ItemRegistry.UNSHADOWED_SPEAR.get()));

        if (p.level().isClientSide) return;
        LotmHelper.playAbilitySound(p.level(),p.getEyePosition(), SoundEvents.FIRE_EXTINGUISH);
        LotmParticle.createInstance(p.level(),"sun_buff_shockwave",p.getEyePosition(),10,
                LotmParticle.DataBuilder.builder()
                        .includeInt("color",0xFFFFF000)
                        .build());
    },800,"ZCZC",LotmHelper.id("unshadowed_spear"),Component.literal("Unshadowed Spear"),Component.literal("Create a spear of light that can be thrown!"));

    /**
     * Sneak-use cycles the stored weapon mode; a normal use gives the weapon for that mode.
     */
    public static final Ability HOLY_WEAPONS = new ActiveAbility((a, e)->{
        if (!(e instanceof Player p)) return;

        p.swing(InteractionHand.MAIN_HAND);

        if (p.isShiftKeyDown()) {
            List<String> modes = List.of("sword","axe","mace");

            // The mode is stored per ability. It defaults to "sword", and an empty stored value is
            // also treated as "sword".
            String currentMode = AbilityHelper.getStringOrDefault(e,a.getAbility(),"mode","sword");
            if (currentMode.isEmpty()) currentMode = "sword";

            // advance to the next mode, wrapping around at the end
            String newMode;
            // For the next index: mace is index 2, and 3 > 2 wraps to sword; sword goes to axe. An
            // unknown string has index -1, so it becomes sword.
            if (modes.indexOf(currentMode) + 1 > modes.size() - 1) newMode = modes.getFirst();
            else newMode = modes.get(modes.indexOf(currentMode) + 1);

            AbilityHelper.putString(e,a.getAbility(),"mode",newMode);

            // Only the client plays the click and shows the action-bar text, with the first letter
            // capitalised: "axe" shows as "- Axe -".
            if (p.level().isClientSide) {
                p.playSound(SoundEvents.UI_BUTTON_CLICK.value());
                p.displayClientMessage(
                        Component.literal("- " + newMode.substring(0,1).toUpperCase() + newMode.substring(1) + " -")
                                .withStyle(ChatFormatting.GOLD),
                        true
                );
            }

            // resetCooldown is called and the method returns, so a mode switch never gives a
            // weapon.
            AbilityHelper.resetCooldown(e,a);
            return;
        }

        // This reads the mode again. Any value other than "axe" or "mace", including the default,
        // gives a sword.
        switch (AbilityHelper.getStringOrDefault(e, a.getAbility(),"mode","sword")) {
            case "axe" -> p.addItem(new ItemStack(ItemRegistry.UNSHADOWED_AXE.get()));
            case "mace" -> p.addItem(new ItemStack(ItemRegistry.UNSHADOWED_MACE.get()));
            default -> p.addItem(new ItemStack(ItemRegistry.UNSHADOWED_SWORD.get()));
        }

        if (e.level().isClientSide) return;
        LotmHelper.playAbilitySound(p.level(),p.getEyePosition(), SoundEvents.FIRE_EXTINGUISH);
        LotmParticle.createInstance(p.level(),"sun_buff_shockwave",p.getEyePosition(),10,
                LotmParticle.DataBuilder.builder()
                        .includeInt("color",0xFFFFF000)
                        .build());
    },400,"ZCZZ",LotmHelper.id("holy_weapons"), Component.literal("Unshadowed Weapons"),
            Component.literal("You can create different weapons made of light! Sneak-use to switch between different weapons! Right click with the weapon to destroy it!")
                    .append("\n----------------------------")
                    .append("\nSword")
                    .append("\nAxe")
                    .append("\nMace")
            );

    /**
     * The particle options are shared by the armor's second lambda: an orange-gold circle at size
     * 0.5.
     */
    private static final LotmCircleOptions sunParticleType = new LotmCircleOptions(new Vector3f(1.0f,0.7569f,0.0f),0.5f);
    /**
     * ToggleAbility takes two lambdas. The first swings and plays a sound on the server; the
     * second runs the particle and ambient-sound effects.
     */
    public static final Ability HOLY_ARMOR = new ToggleAbility((a,p)->{
        p.swing(InteractionHand.MAIN_HAND);

        if (p.level().isClientSide) return;
        LotmHelper.playAbilitySound(p.level(),p.getEyePosition(), SoundEvents.FIRE_EXTINGUISH);
    },(a,p)->{
        if (p.level() instanceof ServerLevel serverLevel) {
            // Twenty particles start at the entity's feet, spread only vertically by half the eye
            // height, with speed 0.01.
            serverLevel.sendParticles(sunParticleType,p.getX(),p.position().y,p.getZ(),20,0,p.getEyeHeight()/2,0,0.01);

            // The modulo check plays the ambient sound only on game ticks divisible by 20, at most
            // once a second.
            if (serverLevel.getGameTime() % 20 == 0) {
                LotmHelper.playAbilitySound(p.level(),p.getEyePosition(), SoundEvents.FIRE_AMBIENT);
            }
        }
    },40,"ZCCZ",LotmHelper.id("holy_armor"),Component.literal("Holy Armor"),Component.literal("Create armor made of light to protect yourself!")).setType(AbilityTrigger.ATTRIBUTE_TOGGLE);

    /**
     * The Priest Of Light sequence is copied first, then the three modifiers and five abilities
     * are added.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(4)
            .setId("unshadowed")
            .setName("Unshadowed")
            .setPotionColor(0xFFBB9635)
            .copySequence(PriestOfLight.INSTANCE.get())
            .addAttributeModifier(Attributes.ATTACK_DAMAGE,ATTACK_DAMAGE)
            .addAttributeModifier(Attributes.MOVEMENT_SPEED,MOVEMENT_SPEED)
            .addAttributeModifier(Attributes.ARMOR,ARMOR)
            .addAbility(FLARING_SUN)
            .addAbility(CONDENSED_WHITE_RAY)
            .addAbility(UNSHADOWED_SPEAR)
            .addAbility(HOLY_WEAPONS)
            .addAbility(HOLY_ARMOR)
            .build();
}
