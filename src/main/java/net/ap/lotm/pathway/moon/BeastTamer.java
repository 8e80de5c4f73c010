/*
 * Builds the Beast Tamer sequence by copying the Apothecary sequence and adding four stat
 * modifiers, Air Soar and Tame. Tame raycasts up to a strength-scaled range and, on the server,
 * makes a tamable target belong to the user, with sounds and a shockwave particle. A non-tamable
 * target has its cooldown reset and the user is told why.
 */
package net.ap.lotm.pathway.moon;

import java.util.Optional;
import java.util.function.Supplier;

import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.generic.GenericAbilities;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;

public class BeastTamer {
	
	private static final AttributeModifier ARMOR_MODIFIER = new AttributeModifier(LotmHelper.id("beast_tamer_armor"), 4, AttributeModifier.Operation.ADD_VALUE);
	private static final AttributeModifier ATTACK_DAMAGE = new AttributeModifier(LotmHelper.id("beast_tamer_damage"), 2, AttributeModifier.Operation.ADD_VALUE);
	private static final AttributeModifier MOVEMENT_SPEED = new AttributeModifier(LotmHelper.id("beast_tamer_speed"), .015, AttributeModifier.Operation.ADD_VALUE);
	/**
	 * Adds 8 to safe fall distance, so the user can fall 8 more blocks before taking fall damage.
	 */
	private static final AttributeModifier SAFE_FALL_DISTANCE = new AttributeModifier(LotmHelper.id("beast_tamer_fall_distance"), 8, AttributeModifier.Operation.ADD_VALUE);
	
	public static final Ability TAME = new ActiveAbility((ability, user) -> {
		if(!(user instanceof Player p)) return;
		user.swing(InteractionHand.MAIN_HAND);
		
		// The range comes from scaleWithStrength with base 10, so it changes with the ability's
		// strength instead of being fixed at 10.
		final int range = ability.scaleWithStrength(10);
		
		Optional<LivingEntity> rayResult = AbilityHelper.raycastEntity(ability, user, range, ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
		// A miss returns before any cooldown reset, unlike the non-tamable branch below.
		if(rayResult.isEmpty()) return;
		
		LivingEntity target = rayResult.get();
		if(target instanceof TamableAnimal tamable) {
			if(!user.level().isClientSide) {
				// Taming, sounds and particles run only on the server; on the client a tamable hit
				// does nothing beyond the swing.
				tamable.tame(p);
				LotmHelper.playAbilitySound(user.level(), target.getEyePosition(), SoundEvents.WOLF_GROWL);
				LotmHelper.playAbilitySound(user.level(), user.getEyePosition(), SoundEvents.WOLF_GROWL);
				
				LotmParticle.createInstance(tamable.level(), "sun_buff_shockwave",
						tamable.position().add(.0f, tamable.getEyeHeight() / 2f, .0f), 10,
						LotmParticle.DataBuilder.builder().includeInt("color", 0xFFFF1000).build());
			}
		} else {
			// The cooldown reset runs on both sides, but the chat message is sent only from the
			// server so it appears once.
			AbilityHelper.resetCooldown(user, ability);
			if(!user.level().isClientSide) {
				user.sendSystemMessage(Component.literal("Entity is not tamable!").withStyle(ChatFormatting.RED));
			}
		}
	}, 200, "VVVV", LotmHelper.id("tame"), Component.literal("Tame"), Component.literal("Tame the entity you are looking at!"));
	
	public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(8)
			.setId("beast_tamer")
			.setName("Beast Tamer")
			.setPotionColor(0xFF680035)
			.copySequence(Apothecary.INSTANCE.get())
			.addAttributeModifier(Attributes.ARMOR, ARMOR_MODIFIER)
			.addAttributeModifier(Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE)
			.addAttributeModifier(Attributes.MOVEMENT_SPEED, MOVEMENT_SPEED)
			.addAttributeModifier(Attributes.SAFE_FALL_DISTANCE, SAFE_FALL_DISTANCE)
			.addAbility(GenericAbilities.AIR_SOAR)
			.addAbility(TAME)
			.build();
}
