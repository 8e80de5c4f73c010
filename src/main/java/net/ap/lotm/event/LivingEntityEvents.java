/*
 * Server and client event handlers, auto-registered on the game bus for the "lotm" mod id, that
 * turn mod status effects and pathway abilities into gameplay rules for living entities. They tick
 * each entity's LOTM data attachment and refresh luck effects from held or carried items, rework
 * incoming damage, veto mob target changes, award digestion for undead kills and restore an
 * entity's random source when prophecy ends. The per-entity data attachment is the shared state.
 * When a server-side handler changes it, the owning player is resynced with a
 * SyncLotmDataS2CPacket.
 */
package net.ap.lotm.event;

import java.util.ArrayList;
import java.util.List;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.mixin.EntityAccessor;
import net.ap.lotm.networking.S2C.SyncLotmDataS2CPacket;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.ContinuousAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.blackemperor.BaronOfCorruption;
import net.ap.lotm.pathway.chaosmist.ShadowMerchant;
import net.ap.lotm.pathway.death.CorpseCollector;
import net.ap.lotm.pathway.death.GraveDigger;
import net.ap.lotm.pathway.death.SpiritMedium;
import net.ap.lotm.pathway.generic.GenericAbilities;
import net.ap.lotm.pathway.justiciar.Arbiter;
import net.ap.lotm.pathway.sun.SolarHighPriest;
import net.ap.lotm.pathway.sun.Unshadowed;
import net.ap.lotm.pathway.visionary.Hypnotist;
import net.ap.lotm.pathway.visionary.Telepathist;
import net.ap.lotm.pathway.wheeloffortune.Monster;
import net.ap.lotm.pathway.wheeloffortune.Winner;
import net.ap.lotm.pathway.wheeloffortune.util.WheelOfFortuneRandom;
import net.ap.lotm.pathway.whitetower.OmniscientEye;
import net.ap.lotm.pathway.whitetower.WisdomAngel;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.register.ComponentRegistry;
import net.ap.lotm.register.DamageTypeRegistry;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MaceItem;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "lotm")
public class LivingEntityEvents {
    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        LivingEntity entity = event.getEntity();

        if(entity.hasEffect(MobEffectRegistry.ANTI_HEAL)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingPreTick(EntityTickEvent.Pre event) {
        if(!(event.getEntity() instanceof LivingEntity entity)) {
            return;
        }
        // Runs for every living entity before the luck scan, so attachment logic sees the previous
        // tick's effects.
        entity.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT).tick();

        if(entity instanceof Player player) {
            // Players are scanned across the main inventory list. Non-players below only count
            // their two hands.
            for(ItemStack stack : player.getInventory().items) {
                if(stack.get(ComponentRegistry.LUCK) != null) {
                    int luck = stack.get(ComponentRegistry.LUCK);

                    if(luck >= 0) {
                        // The 20-tick duration is renewed every tick while the item is carried, so
                        // the effect ends about one second after the item is dropped. The luck
                        // value becomes the amplifier directly, so luck 0 still gives level I.
                        entity.addEffect(new MobEffectInstance(MobEffectRegistry.LUCK, 20, luck));
                    } else {
                        // A negative value gives misfortune with the same magnitude; for example,
                        // luck −3 gives MISFORTUNE amplifier 3.
                        entity.addEffect(new MobEffectInstance(MobEffectRegistry.MISFORTUNE, 20, Math.abs(luck)));
                    }
                }
            }
        } else {
            List<ItemStack> stacks = new ArrayList<>();
            stacks.add(entity.getMainHandItem());
            stacks.add(entity.getOffhandItem());

            for(ItemStack stack : stacks) {
                if(stack.get(ComponentRegistry.LUCK) != null) {
                    int luck = stack.get(ComponentRegistry.LUCK);

                    if(luck >= 0) {
                        entity.addEffect(new MobEffectInstance(MobEffectRegistry.LUCK, 20, luck));
                    } else {
                        entity.addEffect(new MobEffectInstance(MobEffectRegistry.MISFORTUNE, 20, Math.abs(luck)));
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if(event.getEntity() instanceof LivingEntity entity)
            entity.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT).onJoinLevel();
    }

    @SubscribeEvent
    public static void onLivingIncomingDamageEvent(LivingIncomingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        ILotmData data = entity.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        Entity attacker = event.getSource().getEntity();

        RandomSource random = entity.getRandom();

        if(entity.hasEffect(MobEffectRegistry.MISFORTUNE)) {
            int misfortuneAmplifier = entity.getEffect(MobEffectRegistry.MISFORTUNE).getAmplifier();
            // Chance is 5% at amplifier 0 and rises 5% per level: amplifier 2 gives 15%, and
            // amplifier 9 or higher is capped at 50%.
            float chance = (float) Math.min(0.5, 0.05 + misfortuneAmplifier * 0.05);
            float roll = random.nextFloat();

            if(roll <= chance) {
                float damage = event.getAmount();

                // Adds 15% to the damage, so 10 becomes 11.5.
                event.setAmount((float) (damage + damage * .15));

                if(!entity.level().isClientSide) {
                    LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.ZOMBIE_ATTACK_IRON_DOOR);
                }

                if(AbilityHelper.hasAbility(Winner.LUCK_CONTROL, entity)) {
                    // Holders of LUCK_CONTROL turn each misfortune hit into 5 stored luck, which
                    // is synced to the client right away.
                    int luck = AbilityHelper.getIntOrDefault(entity, Winner.LUCK_CONTROL, "luck", 0);
                    AbilityHelper.putInt(entity, Winner.LUCK_CONTROL, "luck", luck + 5);

                    if (entity instanceof ServerPlayer serverPlayer) {
                        PacketDistributor.sendToPlayer(serverPlayer, new SyncLotmDataS2CPacket(data.serializeNBT(serverPlayer.registryAccess())));
                    }
                }
            }
        }

        if(entity.hasEffect(MobEffectRegistry.FRENZIED)) {
            // The amount is multiplied by a float in [0, 1), so a frenzied target takes a random
            // fraction of the damage.
            event.setAmount(event.getAmount() * random.nextFloat());
        }

        if(entity.isAlive()) {
            if(entity.hasEffect(MobEffectRegistry.LUCK) || AbilityHelper.hasAbility(Monster.DANGER_PREMONITION, entity)) {
                // The cap is 40% from luck alone and 85% with DANGER_PREMONITION.
                float maxDodgeChance = 0.4f;

                if (AbilityHelper.hasAbility(Monster.DANGER_PREMONITION, entity)) {
                    maxDodgeChance = 0.85f;
                }

                if (attacker != null) {
                    ILotmData attackerData = attacker.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

                    if (attackerData.getCurrentSequence() != null) {
                        // When the attacker's sequence number is lower than the victim's, the cap
                        // drops 0.1 per step. For example, victim 7 and attacker 5 give 0.85 − 0.2
                        // = 0.65, never below 0.
                        if (attackerData.getSequence() < data.getSequence()) {
                            maxDodgeChance = (float) Math.max(0, maxDodgeChance - (data.getSequence() - attackerData.getSequence()) * 0.1);
                        }
                    }
                }

                float dodgeRoll = random.nextFloat();
                int luckAmplifier = entity.hasEffect(MobEffectRegistry.LUCK) ? entity.getEffect(MobEffectRegistry.LUCK).getAmplifier() + 1 : 0;

                // For example, luck level III gives 0.2 + 3 × 0.04 = 0.32. The 0.4 cap is reached
                // at level V.
                float dodgeChance = (float) Math.min(maxDodgeChance, 0.2 + luckAmplifier * 0.04);

                if (dodgeRoll <= dodgeChance) {
                    // Each horizontal push component lies in (−1, 1], which gives a random
                    // sidestep.
                    double motionX = 1.0F - random.nextFloat() * 2.0F;
                    double motionZ = 1.0F - random.nextFloat() * 2.0F;

                    if (!entity.level().isClientSide) {
                        LotmParticle.createInstance(entity.level(), "shockwave", entity.position(), 20, LotmParticle.DataBuilder.builder()
                                .includeInt("color", 0x80aaaaaa)
                                .includeFloat("radius", 1f)
                                .build());
                        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.WITCH_THROW);
                    }

                    entity.addDeltaMovement(new Vec3(motionX, 0.1, motionZ));
                    // Setting hurtMarked makes the server send the new velocity to the player's
                    // client; otherwise the sidestep would not show there.
                    if(entity instanceof Player p) p.hurtMarked = true;

                    event.setCanceled(true);
                }
            }

            if (AbilityHelper.isAbilityActive(Unshadowed.HOLY_ARMOR, entity)) {
                float damage = event.getAmount();
                // Holy armor cuts 15% from whatever amount earlier rules produced.
                event.setAmount((float) (damage - damage * 0.15));
            }

            if ((event.getSource().is(DamageTypes.ON_FIRE) || event.getSource().is(DamageTypes.IN_FIRE)) && AbilityHelper.hasAbility(GenericAbilities.FIRE_RESISTANCE, entity)) {
                event.setCanceled(true);
            }
        }

        if(attacker instanceof LivingEntity) {
            ILotmData attackerData = attacker.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
            RandomSource attackerRandom = ((LivingEntity) attacker).getRandom();

            // Pets never damage their own owner.
            if(attacker instanceof TamableAnimal tamableAnimal && tamableAnimal.getOwner() == entity) {
                event.setCanceled(true);
            }

            if(entity instanceof TamableAnimal tamableVictim) {
                if(attacker instanceof TamableAnimal tamableAttacker) {
                    // Two tamed animals with the same owner cannot hurt each other.
                    if(tamableVictim.getOwner() == tamableAttacker.getOwner()) {
                        event.setCanceled(true);
                    }
                }
            }

            if(((LivingEntity) attacker).hasEffect(MobEffectRegistry.MISFORTUNE)) {
                int misfortuneAmplifier = ((LivingEntity) attacker).getEffect(MobEffectRegistry.MISFORTUNE).getAmplifier();
                // Uses the same 5%-per-level formula as the victim check but rolls with the
                // attacker's random. A hit here cancels the damage entirely.
                float chance = (float) Math.min(0.5, 0.05 + misfortuneAmplifier * 0.05);
                float roll = attackerRandom.nextFloat();

                if(roll <= chance) {
                    if(!attacker.level().isClientSide) {
                        LotmHelper.playAbilitySound(attacker.level(), attacker.getEyePosition(), SoundEvents.WITCH_THROW);
                    }

                    if (AbilityHelper.hasAbility(Winner.LUCK_CONTROL, entity)) {
                        int luck = AbilityHelper.getIntOrDefault(entity, Winner.LUCK_CONTROL, "luck", 0);
                        // The victim, not the attacker, gains 5 luck when the misfortunate
                        // attacker fumbles.
                        AbilityHelper.putInt(entity, Winner.LUCK_CONTROL, "luck", luck + 5);

                        if (entity instanceof ServerPlayer serverPlayer) {
                            PacketDistributor.sendToPlayer(serverPlayer, new SyncLotmDataS2CPacket(data.serializeNBT(serverPlayer.registryAccess())));
                        }
                    }

                    event.setCanceled(true);
                }
            }

            if(((LivingEntity) attacker).hasEffect(MobEffectRegistry.CORROSION)) {
                int corrosionAmplifier = ((LivingEntity) attacker).getEffect(MobEffectRegistry.CORROSION).getAmplifier();
                // Corrosion starts higher than misfortune: 10% at amplifier 0 and 15% at amplifier
                // 1, capped at 50%.
                float chance = (float) Math.min(0.5, 0.1 + corrosionAmplifier * 0.05);
                float roll = attackerRandom.nextFloat();

                if(roll <= chance) {
                    if(!attacker.level().isClientSide) {
                        LotmHelper.playAbilitySound(attacker.level(), attacker.getEyePosition(), SoundEvents.WITCH_THROW);
                    }

                    event.setCanceled(true);
                }
            }

            if((event.getSource().is(DamageTypes.MOB_PROJECTILE) || event.getSource().is(DamageTypes.MOB_ATTACK) || event.getSource().is(DamageTypeTags.IS_PLAYER_ATTACK) || event.getSource().is(DamageTypeTags.IS_PROJECTILE))
                    && AbilityHelper.isAbilityActive(SolarHighPriest.CLEAVE_OF_PURIFICATION, (LivingEntity) attacker)) {
                if(!attacker.level().isClientSide) {
                    LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.FIRE_EXTINGUISH, 2f);
                    LotmHelper.playAbilitySound(attacker.level(), attacker.getEyePosition(), SoundEvents.FIRE_EXTINGUISH, 2f);
                }

                // Built from the original amount, so earlier changes are discarded; 10 original
                // damage becomes 13 even after a misfortune or frenzy change.
                event.setAmount((float) (event.getOriginalAmount() + event.getOriginalAmount() * .3));
            }

            // Only attacks with a weapon item reach these bonuses. They multiply in order, so 10
            // becomes 11 with proficiency, 16.5 with weak spot and 20.625 against undead with eye
            // of death.
            if(event.getSource().getWeaponItem() != null) {
                Item weaponItem = event.getSource().getWeaponItem().getItem();

                if (AbilityHelper.hasAbility(GenericAbilities.COMBAT_PROFICIENCY, (LivingEntity) attacker) && (weaponItem instanceof TieredItem
                        || weaponItem instanceof MaceItem
                        || weaponItem instanceof ProjectileWeaponItem)) {
                    float amount = event.getAmount();
                    event.setAmount(amount + amount * 0.1f);
                }

                if (AbilityHelper.hasAbility(OmniscientEye.WEAK_SPOT, (LivingEntity) attacker)) {
                    float amount = event.getAmount();
                    event.setAmount((float) (amount * 1.5));
                }

                if(AbilityHelper.isAbilityActive(GraveDigger.EYE_OF_DEATH, (LivingEntity) attacker) && entity.getType().is(EntityTypeTags.UNDEAD)) {
                    event.setAmount((float) (event.getAmount() * 1.25));
                }
            }
        }

        if(event.getSource().is(DamageTypeRegistry.PURIFICATION_DAMAGE)) {
            if(entity.getType().is(EntityTypeTags.UNDEAD)) {
                // Like cleave, this rebuilds from the original amount: undead take 150% of the
                // original, and earlier modifiers are overwritten.
                event.setAmount((float) (event.getOriginalAmount() + event.getOriginalAmount() * .5));
            }
        }

        // While WISDOM is active, every hit of any source is dodged, including environmental
        // damage, and the entity gets a random sidestep.
        if(AbilityHelper.isAbilityActive(WisdomAngel.WISDOM, entity)) {
            double motionX = 1.0F - random.nextFloat() * 2.0F;
            double motionZ = 1.0F - random.nextFloat() * 2.0F;

            if (!entity.level().isClientSide) {
                LotmParticle.createInstance(entity.level(), "shockwave", entity.position(), 20, LotmParticle.DataBuilder.builder()
                        .includeInt("color", 0x80aaaaaa)
                        .includeFloat("radius", 1f)
                        .build());
                LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.WITCH_THROW);
            }

            entity.addDeltaMovement(new Vec3(motionX, 0.1, motionZ));

            event.setCanceled(true);
        }

        if(AbilityHelper.isAbilityActive(WisdomAngel.PARRY, entity)) {
            if(!entity.level().isClientSide) {
                LotmParticle.createInstance(entity.level(), "sun_buff_shockwave", entity.position().add(0, entity.getEyeHeight() / 2f, 0), 10, LotmParticle.DataBuilder.builder()
                        .includeInt("color", 0xffc0c0d0)
                        .build());
                LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.ZOMBIE_ATTACK_IRON_DOOR, 2f);
            }

            // Parry blocks all damage, even when there is no attacking entity. Only an attacking
            // entity is struck back.
            event.setCanceled(true);

            if(attacker != null) {
                // Counter-damage is a flat 50, dealt as a mob attack from the defender.
                attacker.hurt(entity.damageSources().mobAttack(entity), 50f);

                Vec3 direction = entity.position().subtract(attacker.position());

                // The vector points from the attacker to the defender, so reversing and scaling by
                // 2 throws the attacker away.
                attacker.addDeltaMovement(direction.reverse().scale(2));
                if(attacker instanceof Player p) p.hurtMarked = true;

                if(!entity.level().isClientSide) {
                    LotmHelper.playAbilitySound(attacker.level(), attacker.getEyePosition(), SoundEvents.ZOMBIE_ATTACK_IRON_DOOR, 2f);
                }
            }
        }

        if(AbilityHelper.isAbilityActive(Telepathist.PARRY, entity)) {
            // Unlike the WisdomAngel parry, this one only blocks hits that have a source entity,
            // so falls, fire and similar damage still land.
            if(attacker != null) {
                if(!entity.level().isClientSide) {
                    LotmParticle.createInstance(entity.level(), "sun_buff_shockwave", entity.position().add(0, entity.getEyeHeight() / 2f, 0), 10, LotmParticle.DataBuilder.builder()
                            .includeInt("color", 0xffc0c0d0)
                            .build());
                    LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.ZOMBIE_ATTACK_IRON_DOOR, 2f);
                }

                event.setCanceled(true);
            }
        }

        if(AbilityHelper.isAbilityActive(BaronOfCorruption.DISTORT_TARGET, entity) && attacker != null) {
            if(!entity.level().isClientSide) {
                LotmParticle.createInstance(entity.level(), "sun_buff_shockwave", entity.position().add(0, entity.getEyeHeight() / 2f, 0), 10, LotmParticle.DataBuilder.builder()
                        .includeInt("color", 0x80202020)
                        .build());
                // Reflects the amount as already modified by the rules above, using the same
                // source. The ability is then switched off, so it answers a single hit.
                attacker.hurt(event.getSource(), event.getAmount());
                LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.ZOMBIE_ATTACK_IRON_DOOR, 2f);
                ((ContinuousAbility) BaronOfCorruption.DISTORT_TARGET).disable(entity);
            }

            event.setCanceled(true);
        }

        if (AbilityHelper.hasAbility(CorpseCollector.DECAY_RESISTANCE, entity)) {
            // Wither, wither-skull and freeze damage drop to 50%, or to 20% when the entity also
            // has ZOMBIE_DISGUISE.
            if (event.getSource().is(DamageTypes.WITHER) || event.getSource().is(DamageTypes.WITHER_SKULL) || event.getSource().is(DamageTypes.FREEZE)) {
                if(AbilityHelper.hasAbility(SpiritMedium.ZOMBIE_DISGUISE, entity) && AbilityHelper.hasAbility(SpiritMedium.ZOMBIE_DISGUISE, entity)) {
                    event.setAmount((float) (event.getAmount() * 0.2));
                } else {
                    event.setAmount((float) (event.getAmount() * 0.5));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        LivingEntity attacker = event.getEntity();
        LivingEntity target = event.getNewAboutToBeSetTarget();

        // Clearing a target is never blocked; only new target choices are checked.
        if(target == null) return;

        if(attacker.hasEffect(MobEffectRegistry.DISTORTION)) {
            event.setCanceled(true);
        }

        // Undead mobs with GLOOMY_PRESENCE may only target whatever last hurt them.
        if (AbilityHelper.hasAbility(CorpseCollector.GLOOMY_PRESENCE, attacker) && attacker.getType().is(EntityTypeTags.UNDEAD)) {
            if (attacker.getLastHurtByMob() != target) {
                event.setCanceled(true);
            }
        }

        if(AbilityHelper.hasAbility(Arbiter.AUTHORITY, target) || AbilityHelper.hasAbility(ShadowMerchant.PACIFYING_AURA, target)) {
            // A mob with less health than the target ignores the target unless the target hurt it
            // last; equal health does not block.
            if(target.getHealth() > attacker.getHealth() && attacker.getLastHurtByMob() != target) {
                event.setCanceled(true);
            }
        }

        if(AbilityHelper.isAbilityActive(Hypnotist.PSYCHOLOGICAL_INVISIBILITY, target)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity target = event.getEntity();
        Entity attacker = event.getSource().getEntity();

        if(attacker instanceof Player player) {
            ILotmData data = attacker.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

            if(target.getType().is(EntityTypeTags.UNDEAD) && data.getCurrentSequence() != null) {
                if(data.getCurrentSequence().hasActingMethod(Sequence.ActingMethods.KILL_UNDEAD)) {
                    // The gain is 10 × the sequence's multiplier, truncated to int: 1.5 gives 15,
                    // and 0.25 gives 2.
                    data.setDigestion(data.getDigestion() + (int) (10 * data.getCurrentSequence().getActingMethodMultiplier(Sequence.ActingMethods.KILL_UNDEAD)));

                    // Only server players are resynced, because packets are sent from the server
                    // side.
                    if(player instanceof ServerPlayer serverPlayer) {
                        PacketDistributor.sendToPlayer(serverPlayer, new SyncLotmDataS2CPacket(data.serializeNBT(serverPlayer.registryAccess())));
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onMobEffectExpired(MobEffectEvent.Expired event) {
        LivingEntity entity = event.getEntity();

        // restore a normal random source once the prophecy wears off
        if(event.getEffectInstance().is(MobEffectRegistry.PROPHECY)) {
            // Only a WheelOfFortuneRandom is swapped out through the accessor. Any other random
            // source is left untouched.
            if(entity.getRandom() instanceof WheelOfFortuneRandom) {
                ((EntityAccessor) entity).setRandom(RandomSource.create());
            }
        }
    }
}
