/*
 * Defines three active abilities that act on the living entity the user is looking at. Each
 * handler swings the main hand and raycasts 5 blocks through AbilityHelper on both sides. The
 * client then returns, and only the server applies damage, effects, sounds and particles. Whip Of
 * Pain applies the INTERROGATION effect that the Interrogate description relies on.
 */
package net.ap.lotm.pathway.justiciar;

import java.util.List;
import java.util.Optional;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.particle.custom.ParticleEmitter;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.register.MobEffectRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;

public class Interrogator {
	
	public static final Ability PSYCHIC_PIERCING = new ActiveAbility((ability, user) -> {
		user.swing(InteractionHand.MAIN_HAND);
		
		// The raycast runs before the client-side return, so both sides swing and search; a miss
		// ends the handler on both sides.
		Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(ability, user, 5, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
		if(hitResult.isEmpty()) return;
		if(user.level().isClientSide) return;
		
		LivingEntity target = hitResult.get();
		
		// Damage scales with the target's maximum health rather than its current health: a target
		// with 20 max health takes 20 × 0.08 = 1.6, and one with 300 takes 24.
		float damage = target.getMaxHealth() * .08f;
		// Uses the user's magic damage source, so the damage is credited to the user's damage
		// sources rather than to a melee hit.
		target.hurt(user.damageSources().magic(), damage);
		
		LotmHelper.playAbilitySound(user.level(), user.getEyePosition(), SoundEvents.BELL_BLOCK, 2);
		// The sound plays at both eye positions so it is heard around the caster and around a
		// target up to 5 blocks away.
		LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.BELL_BLOCK, 2);
		
		// The particle data attaches the target entity along with colour, outline colour and count
		// values for the emitter to read.
		ParticleEmitter.createInstance(target.level(), "fire_explosion",
				target.getEyePosition(), 1, LotmParticle.DataBuilder.builder()
						.includeEntity(target)
						.includeInt("color", 0xFFFFFF00)
						.includeInt("outline_color", 0xFFFFFFAA)
						.includeInt("count", 10)
						.build());
	}, 250, "VVVV", LotmHelper.id("psychic_piercing"), Component.literal("Psychic Piercing"), Component.literal("Create bolts of lightning on the entity you are looking at, imposing pressure on their spirit body and dealing 8% true damage!"));
	public static final Ability WHIP_OF_PAIN = new ActiveAbility((ability, user) -> {
		user.swing(InteractionHand.MAIN_HAND);
		
		Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(ability, user, 5, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
		if(hitResult.isEmpty()) return;
		if(user.level().isClientSide) return;
		
		LivingEntity target = hitResult.get();
		
		// Deals a flat 2.0 magic damage whatever the target's health, unlike Psychic Piercing's
		// percentage.
		target.hurt(user.damageSources().magic(), 2.0f);
		
		// Every effect lasts 160 ticks, which is 8 seconds at 20 ticks per second. Weakness uses
		// amplifier 0 (level I), and the other three use amplifier 1 (level II).
		target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 160, 0));
		target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 160, 1));
		target.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 160, 1));
		// INTERROGATION is the mod's own effect; the Interrogate description says a target
		// carrying it is forced to tell the truth.
		target.addEffect(new MobEffectInstance(MobEffectRegistry.INTERROGATION, 160, 1));
		
		LotmHelper.playAbilitySound(user.level(), user.getEyePosition(), SoundEvents.WARDEN_HURT, 2);
		LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.WARDEN_HURT, 2);
		
		ParticleEmitter.createInstance(user.level(), "bard",
				target.getEyePosition(), 1, LotmParticle.DataBuilder.builder()
						.includeInt("color", 0xFFFFAA00)
						.build());
	}, 300, "VVVC", LotmHelper.id("whip_of_pain"), Component.literal("Whip Of Pain"), Component.literal("Hit the target you are looking at with a mental whip, weakening them and forcing them to tell you the truth!"));
	/**
	 * Lists the three question topics in a fixed order, matching the sneak-to-switch questions in
	 * the Interrogate description.
	 */
	private static List<String> modes = List.of("organization", "sequence", "recipe");
	public static final Ability INTERROGATE = new ActiveAbility((ability, user) -> {
		// Only players can use Interrogate; any other entity returns before anything happens.
		if(!(user instanceof Player p)) return;
		AbilityHelper.getData(user);
		
		// A sneaking use calls resetCooldown and returns before the swing and raycast, so it never
		// questions a target.
		if(user.isShiftKeyDown()) {
			AbilityHelper.resetCooldown(user, ability);
			return;
		}
		
		user.swing(InteractionHand.MAIN_HAND);
		
		Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(ability, user, 5, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
		if(hitResult.isEmpty()) return;
		if(user.level().isClientSide) return;
		
		LivingEntity target = hitResult.get();
		AbilityHelper.getData(target);
		
		// Gathers players inside a box of size 15 around the user's eye position; getEntities
		// excludes the user passed as its first argument, so the user is appended on the next
		// line.
		List<Entity> targets = user.level().getEntities(user, LotmHelper.boxOf(user.getEyePosition(), 15), entity -> entity instanceof Player);
		targets.add(user);
		
		
		// Players are named by their game profile name and every other entity by its display name
		// string.
		String targetName = target instanceof Player targetPlayer ? targetPlayer.getGameProfile().getName() : target.getName().getString();
		
		LotmHelper.playAbilitySound(user.level(), user.getEyePosition(), SoundEvents.VILLAGER_YES);
		
		targets.forEach(entity -> {
			// The cast cannot fail: the filter admits only players, and the user passed the Player
			// check at the start.
			Player p2 = (Player) entity;
		});
		
		ParticleEmitter.createInstance(user.level(), "bard",
				target.getEyePosition(), 1, LotmParticle.DataBuilder.builder()
						.includeInt("color", 0xFFFFAA00)
						.build());
	}, 400, "VVCC", LotmHelper.id("interrogate"), Component.literal("Interrogate"), Component.literal("Interrogate the target to reveal information about themselves with a chance of failure, if the target has the interrogation effect they are forced to tell you the truth, if they are 2 sequences ahead of you there is an 8% chance for them to tell you the truth and if they are 3 or more sequences above you the ability will fail! Sneak use to switch between questions to ask!"));
	
}
