/*
 * Builds the Apothecary sequence, which has two potion-brewing active abilities, a client-side
 * health vision passive and a HUD overlay. Health Vision raycasts each time it runs. It stores the
 * target's current and maximum health as "health" and "max_health" in the user's ability data, and
 * it sets LotmClient.targetIconEntity. The overlay reads those two keys back and draws them beside
 * a heart icon. The overlay shows nothing unless both keys are present, and Health Vision removes
 * both keys when its ray hits nothing.
 */
package net.ap.lotm.pathway.moon;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.ap.lotm.LotmClient;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.ClipContext;

public class Apothecary {
	
	public static final ResourceLocation HEART_TEXTURE = LotmHelper.id("textures/gui/pathway/moon/health_indicator.png");
	
	public static final Ability ENHANCEMENT_POTION = new ActiveAbility((ability, user) -> {
		if(!(user instanceof Player player)) return;
		player.swing(InteractionHand.MAIN_HAND);
		// The potion is built and added to the inventory before the client-side return, so this
		// part runs on both sides and only the sound and particles wait for the server.
		ItemStack stack = new ItemStack(Items.POTION);
		stack.set(DataComponents.CUSTOM_NAME, Component.literal("Enhancing Potion").withStyle(style -> style.withItalic(false).withColor(ChatFormatting.GREEN)));
		// Every effect lasts 600 ticks (30 seconds). The amplifier comes from scaleWithStrength
		// with base 1, so it changes with the ability's strength instead of being fixed.
		stack.set(DataComponents.POTION_CONTENTS, new PotionContents(Optional.empty(), Optional.empty(),
				List.of(
						new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 600, ability.scaleWithStrength(1)),
						new MobEffectInstance(MobEffects.JUMP, 600, ability.scaleWithStrength(1)),
						new MobEffectInstance(MobEffects.DAMAGE_BOOST, 600, ability.scaleWithStrength(1))
				)));
		
		player.addItem(stack);
		if (player.level().isClientSide) return;
		// Passing null as the player to playSound means no listener is excluded, so the user hears
		// the brewing sound as well.
		player.level().playSound(null, BlockPos.containing(player.getEyePosition()), SoundEvents.BREWING_STAND_BREW, SoundSource.PLAYERS, 1, 1);
		
		// The shockwave is centred halfway up the user's eye height, so an eye height of 1.62
		// places it 0.81 above the feet.
		LotmParticle.createInstance(user.level(), "sun_buff_shockwave",
				user.position().add(.0f, user.getEyeHeight() / 2f, .0f), 10,
				LotmParticle.DataBuilder.builder().includeInt("color", 0xFF00FFAA).build());
	}, 1200, "CCCV", LotmHelper.id("enhancement_potion"), Component.literal("Enhancement Potion"), Component.literal("Create a potion that enhances speed and strength!"));
	public static final Ability HEALING_POTION = new ActiveAbility((ability, user) -> {
		if(!(user instanceof Player player)) return;
		player.swing(InteractionHand.MAIN_HAND);
		ItemStack stack = new ItemStack(Items.POTION);
		stack.set(DataComponents.CUSTOM_NAME, Component.literal("Healing Potion").withStyle(style -> style.withItalic(false).withColor(ChatFormatting.RED)));
		// These effects last 200 ticks (10 seconds), with amplifiers from scaleWithStrength at
		// base 2 rather than 1.
		stack.set(DataComponents.POTION_CONTENTS, new PotionContents(Optional.empty(), Optional.empty(),
				List.of(
						new MobEffectInstance(MobEffects.REGENERATION, 200, ability.scaleWithStrength(2)),
						new MobEffectInstance(MobEffects.SATURATION, 200, ability.scaleWithStrength(2))
				)));
		
		player.addItem(stack);
		if (player.level().isClientSide) return;
		LotmHelper.playAbilitySound(player.level(), player.getEyePosition(), SoundEvents.BREWING_STAND_BREW);
		
		LotmParticle.createInstance(user.level(), "sun_buff_shockwave",
				user.position().add(.0f, user.getEyeHeight() / 2f, .0f), 10,
				LotmParticle.DataBuilder.builder().includeInt("color", 0x0FFFF200).build());
	}, 1800, "CCCC", LotmHelper.id("healing_potion"), Component.literal("Healing Potion"), Component.literal("Create a potion that enhances healing!"));
	public static final PassiveAbility HEALTH_VISION = new PassiveAbility((ability, user) -> {
		if(!(user instanceof Player)) return;
		// Runs only on the client, because the values it writes feed the client's HUD overlay and
		// the client's target icon.
		if(!user.level().isClientSide) return;
		
		// Reaches 100 blocks and passes fluid mode ANY, unlike the 5-block NONE raycasts used
		// elsewhere.
		Optional<LivingEntity> rayResult = AbilityHelper.raycastEntity(ability, user, 100, ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
		
		if(rayResult.isPresent()) {
			LivingEntity target = rayResult.get();
			
			// Shares the looked-at entity with client code through a static field, which is
			// cleared on a miss.
			LotmClient.targetIconEntity = target;
			
			AbilityHelper.putFloat(user, ability.getAbility(), "health", target.getHealth());
			AbilityHelper.putFloat(user, ability.getAbility(), "max_health", target.getMaxHealth());
		} else {
			LotmClient.targetIconEntity = null;
			// Removing both keys on a miss is what hides the overlay, since it checks for their
			// presence before drawing.
			AbilityHelper.removeData(user, ability.getAbility(), "health");
			AbilityHelper.removeData(user, ability.getAbility(), "max_health");
		}
	}, LotmHelper.id("apothecary_health_vision"), Component.literal("Health Vision"), Component.literal("See the health of all entities you are looking at!"));
	
	private static final BiConsumer<GuiGraphics, DeltaTracker> HEALTH_OVERLAY = (graphics, deltaTracker) -> {
		// Draws nothing while the GUI is hidden (F1) or the debug screen is open.
		if (Minecraft.getInstance().options.hideGui) return;
		if (Minecraft.getInstance().getDebugOverlay().showDebugScreen()) return;
		
		LocalPlayer player = Minecraft.getInstance().player;
		if(player == null) return;
		
		// Both keys must exist; one alone is not enough to draw a partial readout.
		if(!AbilityHelper.containsData(player, HEALTH_VISION, "health") ||
				!AbilityHelper.containsData(player, HEALTH_VISION, "max_health"))
			return;
		
		float health = AbilityHelper.getFloatOrDefault(player, HEALTH_VISION, "health", 1);
		float maxHealth = AbilityHelper.getFloatOrDefault(player, HEALTH_VISION, "max_health", 1);
		
		// Draws the whole 32×32 heart texture at screen position (4, 4).
		graphics.blit(HEART_TEXTURE, 4, 4, 0, 0, 32, 32, 32, 32);
		
		PoseStack poseStack = graphics.pose();
		
		poseStack.pushPose();
		// The text coordinates are scaled with the pose, so (25, 10) lands at about (37.5, 15) on
		// screen. The push and pop keep the 1.5 scale from affecting later HUD drawing.
		poseStack.scale(1.5f, 1.5f, 1f);
		// Floats are formatted with %s, so a target at 14.5 of 20 shows as "14.5/20.0".
		graphics.drawString(Minecraft.getInstance().font, Component.literal("%s/%s".formatted(health, maxHealth)), 25, 10, 0xFFFFFFFF);
		poseStack.popPose();
	};
	
	/**
	 * Chains the id, display name and potion colour with the three abilities and the health
	 * overlay; build returns the result as a Supplier.
	 */
	public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(9)
			.setId("apothecary")
			.setName("Apothecary")
			.setPotionColor(0xFFE1C8E5)
			.addAbility(ENHANCEMENT_POTION)
			.addAbility(HEALING_POTION)
			.addAbility(HEALTH_VISION)
			.addScreenOverlay(HEALTH_OVERLAY)
			.build();
}
