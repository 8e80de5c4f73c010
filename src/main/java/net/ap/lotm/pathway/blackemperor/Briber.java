/*
 * Defines the Briber sequence, which copies the Barbarian sequence and adds three bribe abilities
 * without attribute modifiers of its own. The three abilities share one flow: a player must hold
 * an item, one item is taken from the main-hand stack, and the server fires a custom projectile
 * from the user's eyes that deals 3 mob-attack damage and carries mob effects for its hits. They
 * differ only in those effects and in their strings, ids and texts, so a change to the shared flow
 * has to be made in all three lambdas.
 */
package net.ap.lotm.pathway.blackemperor;

import java.util.function.Supplier;

import net.ap.lotm.entity.CustomProjectileEntity;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.AbilityTrigger;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.register.EntityRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class Briber {
    public static final Ability BRIBE_WEAKNESS = new ActiveAbility(
            (ability, user) -> {
                ItemStack heldItem = user.getMainHandItem();
                // Only players are checked. For them an empty hand resets the ability's cooldown
                // through AbilityHelper.resetCooldown, and the warning is sent only from the
                // server so it appears once.
                if (user instanceof Player && heldItem.isEmpty()) {
                    AbilityHelper.resetCooldown(user, ability);
                    if (!user.level().isClientSide) {
                        user.sendSystemMessage(Component.literal("You do not have an item in your hand!").withStyle(ChatFormatting.RED));
                    }
                    return;
                }
                // The item is used up before the client return, so the stack shrinks by one on
                // both sides; for example, a stack of 5 becomes 4.
                heldItem.shrink(1);

                user.swing(InteractionHand.MAIN_HAND);
                // Everything below, from the sound to spawning the projectile, happens on the
                // server only.
                if (user.level().isClientSide) {
                    return;
                }

                LotmHelper.playAbilitySound(user.level(), user.getEyePosition(),
                        SoundEvents.ANVIL_LAND);

                // The user's movement is captured before shooting so it can be taken off the
                // projectile's velocity below.
                Vec3 motion = user.getKnownMovement();

                // The projectile lasts 60 ticks (3 s) and deals 3 damage of the mob-attack type;
                // Weakness and Slowness last 100 ticks at amplifier 1, which is level II.
                CustomProjectileEntity projectile = EntityRegistry.CUSTOM_PROJECTILE.get().create(user.level())
                        .setLifetime(3 * 20)
                        .setDamageType(DamageTypes.MOB_ATTACK)
                        .setDamage(3)
                        .addOnHitMobEffect(new MobEffectInstance(MobEffects.WEAKNESS, 5 * 20, 1))
                        .addOnHitMobEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 5 * 20, 1));

                projectile.setPos(user.getEyePosition());
                projectile.setOwner(user);
                // Aim follows the user's pitch and yaw at speed 1.0 with zero inaccuracy.
                projectile.shootFromRotation(user, user.getXRot(), user.getYRot(), 0.0f, 1.0f, 0);
                // shootFromRotation adds the shooter's known movement, horizontally always and
                // vertically only when airborne; subtracting the same motion leaves a velocity of
                // one block per tick along the look direction.
                projectile.setDeltaMovement(projectile.getDeltaMovement().subtract(motion.x, user.onGround() ? 0 : motion.y, motion.z));
                // The trail lasts 3 * 20 ticks, the same as the projectile's lifetime, and is
                // given the projectile through includeEntity.
                ParticleEmitter.createInstance(user.level(), "fire_bullet", projectile.position(), 3 * 20,
                        LotmParticle.DataBuilder.builder()
                                .includeEntity(projectile)
                                .includeInt("color", 0xFF101010)
                                .includeInt("outline_color", 0xFFDDDDDD)
                                .build());
                // The entity joins the world only after its position, owner, velocity and trail
                // are set.
                user.level().addFreshEntity(projectile);
            },
            8 * 20,
            "ZZZZ",
            LotmHelper.id("bribe_weakness"),
            Component.literal("Bribe Weakness"),
            Component.literal("Throw the item you are holding as a bribe to lower your target's strength!")
    ).setType(AbilityTrigger.RAYCAST);

    public static final Ability BRIBE_CHARM = new ActiveAbility(
            (ability, user) -> {
                ItemStack heldItem = user.getMainHandItem();
                // Same empty-hand guard as Bribe Weakness, with the cooldown reset and a
                // server-only warning.
                if (user instanceof Player && heldItem.isEmpty()) {
                    AbilityHelper.resetCooldown(user, ability);
                    if (!user.level().isClientSide) {
                        user.sendSystemMessage(Component.literal("You do not have an item in your hand!").withStyle(ChatFormatting.RED));
                    }
                    return;
                }
                heldItem.shrink(1);

                user.swing(InteractionHand.MAIN_HAND);
                if (user.level().isClientSide) {
                    return;
                }

                LotmHelper.playAbilitySound(user.level(), user.getEyePosition(),
                        SoundEvents.ANVIL_LAND);

                Vec3 motion = user.getKnownMovement();
                // Nausea (CONFUSION) and Mining Fatigue (DIG_SLOWDOWN) at amplifier 1 for 100
                // ticks replace the Weakness and Slowness pair; all other settings match Bribe
                // Weakness.
                CustomProjectileEntity projectile = EntityRegistry.CUSTOM_PROJECTILE.get().create(user.level())
                        .setLifetime(3 * 20)
                        .setDamageType(DamageTypes.MOB_ATTACK)
                        .setDamage(3)
                        .addOnHitMobEffect(new MobEffectInstance(MobEffects.CONFUSION, 5 * 20, 1))
                        .addOnHitMobEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 5 * 20, 1));

                projectile.setPos(user.getEyePosition());
                projectile.setOwner(user);
                projectile.shootFromRotation(user, user.getXRot(), user.getYRot(), 0.0f, 1.0f, 0);
                // Cancels the shooter's inherited motion, as in Bribe Weakness.
                projectile.setDeltaMovement(projectile.getDeltaMovement().subtract(motion.x, user.onGround() ? 0 : motion.y, motion.z));
                ParticleEmitter.createInstance(user.level(), "fire_bullet", projectile.position(), 3 * 20,
                        LotmParticle.DataBuilder.builder()
                                .includeEntity(projectile)
                                .includeInt("color", 0xFF101010)
                                .includeInt("outline_color", 0xFFDDDDDD)
                                .build());
                user.level().addFreshEntity(projectile);
            },
            8 * 20,
            "ZZZX",
            LotmHelper.id("bribe_charm"),
            Component.literal("Bribe Charm"),
            Component.literal("Throw the item you are holding as a bribe to create a good feeling towards yourself in your target's minding, causing confusion!")
    ).setType(AbilityTrigger.RAYCAST);

    public static final Ability BRIBE_CONNECTION = new ActiveAbility(
            (ability, user) -> {
                ItemStack heldItem = user.getMainHandItem();
                if (user instanceof Player && heldItem.isEmpty()) {
                    AbilityHelper.resetCooldown(user, ability);
                    if (!user.level().isClientSide) {
                        user.sendSystemMessage(Component.literal("You do not have an item in your hand!").withStyle(ChatFormatting.RED));
                    }
                    return;
                }
                heldItem.shrink(1);

                user.swing(InteractionHand.MAIN_HAND);
                if (user.level().isClientSide) {
                    return;
                }

                LotmHelper.playAbilitySound(user.level(), user.getEyePosition(),
                        SoundEvents.ANVIL_LAND);

                Vec3 motion = user.getKnownMovement();
                // There is only one on-hit effect here: Glowing for 100 ticks at amplifier 1.
                CustomProjectileEntity projectile = EntityRegistry.CUSTOM_PROJECTILE.get().create(user.level())
                        .setLifetime(3 * 20)
                        .setDamageType(DamageTypes.MOB_ATTACK)
                        .setDamage(3)
                        .addOnHitMobEffect(new MobEffectInstance(MobEffects.GLOWING, 5 * 20, 1));

                projectile.setPos(user.getEyePosition());
                projectile.setOwner(user);
                projectile.shootFromRotation(user, user.getXRot(), user.getYRot(), 0.0f, 1.0f, 0);
                // Same removal of the shooter's inherited motion as the other two bribes.
                projectile.setDeltaMovement(projectile.getDeltaMovement().subtract(motion.x, user.onGround() ? 0 : motion.y, motion.z));
                ParticleEmitter.createInstance(user.level(), "fire_bullet", projectile.position(), 3 * 20,
                        LotmParticle.DataBuilder.builder()
                                .includeEntity(projectile)
                                .includeInt("color", 0xFF101010)
                                .includeInt("outline_color", 0xFFDDDDDD)
                                .build());
                user.level().addFreshEntity(projectile);
            },
            8 * 20,
            "ZZXX",
            LotmHelper.id("bribe_connection"),
            Component.literal("Bribe Connection"),
            Component.literal("Throw the item you are holding as a bribe to create a connection between you and the target!")
    ).setType(AbilityTrigger.RAYCAST);

    /**
     * Barbarian.INSTANCE.get() runs while this class initializes, and the three abilities are
     * declared above, so they already exist when they are added.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(7)
            .setId("briber")
            .setName("Briber")
            .setPotionColor(0xFF05AF8A)
            .copySequence(Barbarian.INSTANCE.get())
            .addAbility(BRIBE_WEAKNESS)
            .addAbility(BRIBE_CHARM)
            .addAbility(BRIBE_CONNECTION)
            .build();
}
