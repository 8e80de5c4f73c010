/*
 * Builds the Mystery Pryer sequence (number 9) from generic divination plus two passives and a
 * screen overlay. HEALTH_VISION runs only on the client for players: it raycasts for a living
 * entity and shares what it finds in two ways, the static LotmClient.targetIconEntity field and
 * the "health" and "max_health" keys in the player's HEALTH_VISION data. HEALTH_OVERLAY draws only
 * while both keys exist, so clearing them on a miss hides it. KNOWLEDGE_PURSUIT runs only on the
 * server for players, on game ticks divisible by 24000, and picks one chat-announced outcome from
 * a random roll.
 */
package net.ap.lotm.pathway.hermit;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.ap.lotm.LotmClient;
import net.ap.lotm.entity.BeyonderEntity;
import net.ap.lotm.item.PotionRecipeItem;
import net.ap.lotm.loottable.functions.RandomPotionRecipeFunction;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.PassiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.SequenceRegistry;
import net.ap.lotm.pathway.generic.GenericAbilities;
import net.ap.lotm.register.EntityRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;

public class MysteryPryer {
    /**
     * Drawn by HEALTH_OVERLAY as a 32 by 32 image, the full size of the texture.
     */
    public static final ResourceLocation HEART_TEXTURE = LotmHelper.id("textures/pathway/hermit/health_vision_heart.png");

    public static final PassiveAbility HEALTH_VISION = new PassiveAbility((ability, entity) -> {
        if(!(entity instanceof Player)) return;
        if(!entity.level().isClientSide) return;

        // Looks up to 100 away for a living entity; the block and fluid clip modes are passed
        // straight through to AbilityHelper.raycastEntity.
        Optional<LivingEntity> rayResult = AbilityHelper.raycastEntity(ability, entity, 100, ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY);
        if(rayResult.isPresent()) {
            LivingEntity target = rayResult.get();
            // A shared static field, so the last raycast result replaces the previous target; the
            // miss branch sets it back to null.
            LotmClient.targetIconEntity = target;

            // Both keys are written together on a hit, which is the pair HEALTH_OVERLAY checks
            // before drawing anything.
            AbilityHelper.putFloat(entity, ability.getAbility(), "health", target.getHealth());
            AbilityHelper.putFloat(entity, ability.getAbility(), "max_health", target.getMaxHealth());
        } else {
            LotmClient.targetIconEntity = null;

            // Removing both keys on a miss is what stops the overlay from showing the last
            // target's numbers.
            AbilityHelper.removeData(entity, ability.getAbility(), "health");
            AbilityHelper.removeData(entity, ability.getAbility(), "max_health");
        }
    }, LotmHelper.id("hermit_health_vision"), Component.literal("Health Vision"), Component.literal("See the health of all entities you are looking at!"));

    /**
     * The DeltaTracker is not read; the overlay only depends on the local player's stored ability
     * data.
     */
    private static final BiConsumer<GuiGraphics, DeltaTracker> HEALTH_OVERLAY = (graphics, deltaTracker) -> {
        // Nothing is drawn while the GUI is hidden or the debug screen is open.
        if(Minecraft.getInstance().options.hideGui || Minecraft.getInstance().getDebugOverlay().showDebugScreen()) return;
        LocalPlayer player = Minecraft.getInstance().player;
        if(player == null) return;

        // Returns unless both keys exist, so the 1.0 defaults below only serve as fallbacks for
        // the lookup calls.
        if (!AbilityHelper.containsData(player, HEALTH_VISION, "health") || !AbilityHelper.containsData(player, HEALTH_VISION, "max_health")) {
            return;
        }

        float health = AbilityHelper.getFloatOrDefault(player, HEALTH_VISION, "health", 1.0f);
        float maxHealth = AbilityHelper.getFloatOrDefault(player, HEALTH_VISION, "max_health", 1f);

        // Heart drawn at (4, 4) from the texture's top-left corner, covering screen x 4 to 36.
        graphics.blit(HEART_TEXTURE, 4, 4, 0, 0.0f, 32, 32, 32, 32);
        PoseStack poseStack = graphics.pose();
        // The push and pop keep the 1.5 scale from leaking into GUI drawing that happens after
        // this overlay.
        poseStack.pushPose();

        poseStack.scale(1.5f, 1.5f, 1);
        // Coordinates are scaled by 1.5, so (25, 10) lands near (37.5, 15) on screen, just right
        // of the heart. Floats print with a decimal point, so health 14.5 of 20 shows as
        // "14.5/20.0"; color -1 is opaque white.
        graphics.drawString(Minecraft.getInstance().font, Component.literal("%s/%s".formatted(health, maxHealth)), 25, 10, -1);

        poseStack.popPose();
    };

    public static final PassiveAbility KNOWLEDGE_PURSUIT = new PassiveAbility((ability, entity) -> {
        if (entity.level().isClientSide) return;
        if (!(entity instanceof Player player)) return;
        // Triggers once per in-game day
        if(entity.level().getGameTime() % 24000 != 0) return;
        // The sound plays at the player's eyes before any outcome, so every trigger is heard.
        LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.ENCHANTMENT_TABLE_USE);
        // nextFloat is in [0, 1), so the roll is 0 to 9; for example 0.37 gives 3.7, truncated to
        // 3, which grants experience.
        int roll = (int) (entity.getRandom().nextFloat() * 10f);
        switch (roll) {
            case 0 -> {
                // Rerolls on NONE, as the loot function does, so a real recipe is named.
                Sequence sequence = RandomPotionRecipeFunction.getRandomSequence(entity.getRandom());
                // Keeps drawing until the result differs from NONE, so it relies on
                // getRandomSequence being able to return another sequence.
                while (sequence.equals(SequenceRegistry.NONE.get())) {
                    sequence = RandomPotionRecipeFunction.getRandomSequence(entity.getRandom());
                }
                // Each message is a "<Knowledge> " prefix colored 0x600080 followed by white text;
                // here the recipe component is appended last.
                entity.sendSystemMessage(Component.literal("<Knowledge> ").withColor(0x600080).append(Component.literal("Have this random recipe:").withStyle(ChatFormatting.WHITE)).append(
                        PotionRecipeItem.getPotionRecipeComponent(entity.level(), sequence)
                ));
            }
            case 1 -> {
                entity.sendSystemMessage(Component.literal("<Knowledge> ").withColor(0x600080).append(Component.literal("The food you ate a bit ago.. it was poisoned!").withStyle(ChatFormatting.WHITE)));
                // 20 ticks per second times 10 gives 200 ticks of Poison at amplifier 0, level I.
                entity.addEffect(new MobEffectInstance(MobEffects.POISON, 20 * 10, 0));
            }
            case 2 -> {
                entity.sendSystemMessage(Component.literal("<Knowledge> ").withColor(0x600080).append(Component.literal("I told the beyonder behind you that he will get the recipe for his next potion if he fights you, good luck!").withStyle(ChatFormatting.WHITE)));
                // The beyonder is positioned and given the player as target before it is added to
                // the level.
                BeyonderEntity beyonder = EntityRegistry.BEYONDER_ENTITY.get().create(entity.level());

                // 3 minus a value in [0, 6) puts the offset in (-3, 3]; for example nextFloat 0.25
                // gives 1.5. The spawn keeps the player's y.
                double offsetX = 3.0f - (entity.getRandom().nextFloat() * 6.0f);
                double offsetZ = 3.0f - (entity.getRandom().nextFloat() * 6.0f);

                beyonder.teleportTo(entity.position().x + offsetX, entity.position().y, entity.position().z + offsetZ);
                beyonder.setTarget(entity);
                entity.level().addFreshEntity(beyonder);
            }
            case 3 -> {
                entity.sendSystemMessage(Component.literal("<Knowledge> ").withColor(0x600080).append(Component.literal("You need to enchant? Have random bits of my knowledge and experience in enchanting!").withStyle(ChatFormatting.WHITE)));
                // Adds 100 experience points, not levels.
                player.giveExperiencePoints(100);
            }
            case 4 -> {
                entity.sendSystemMessage(Component.literal("<Knowledge> ").withColor(0x600080).append(Component.literal("Oops, I gave the zombies too much knowledge, now they know how to fight and their after you!").withStyle(ChatFormatting.WHITE)));
                // Spawns five zombies, each at its own random offset within 3 blocks on x and z,
                // in full iron armor with an iron sword and already targeting the player.
                for(int i = 0; i < 5; i++) {
                    Zombie zombie = EntityType.ZOMBIE.create(entity.level());

                    double offsetX = 3.0f - (entity.getRandom().nextFloat() * 6.0f);
                    double offsetZ = 3.0f - (entity.getRandom().nextFloat() * 6.0f);

                    zombie.teleportTo(entity.position().x + offsetX, entity.position().y, entity.position().z + offsetZ);
                    zombie.setTarget(entity);

                    zombie.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
                    zombie.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
                    zombie.setItemSlot(EquipmentSlot.LEGS, new ItemStack(Items.IRON_LEGGINGS));
                    zombie.setItemSlot(EquipmentSlot.FEET, new ItemStack(Items.IRON_BOOTS));
                    zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));

                    entity.level().addFreshEntity(zombie);
                }
            }
            case 5 -> {
                entity.sendSystemMessage(Component.literal("<Knowledge> ").withColor(0x600080).append(Component.literal("Have a bunch of random knowledge, hope your brain can handle it!").withStyle(ChatFormatting.WHITE)));
                // 600 ticks is 30 seconds; Slowness uses amplifier 2 (level III), Hunger amplifier
                // 1 (level II), the others level I.
                entity.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 20 * 30, 0));
                entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20 * 30, 2));
                entity.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 20 * 30, 0));
                entity.addEffect(new MobEffectInstance(MobEffects.HUNGER, 20 * 30, 1));
            }
            case 6 -> {
                // Collects entities other than the player inside a box built by LotmHelper.boxOf
                // at size 20 around the eyes, keeping only BeyonderEntity instances.
                List<BeyonderEntity> beyonders = entity.level().getEntities(entity, LotmHelper.boxOf(entity.getEyePosition(), 20.0f), target -> target instanceof BeyonderEntity)
                        .stream()
                        .map(target -> (BeyonderEntity) target)
                        .toList();

                if(beyonders.isEmpty()) {
                    entity.sendSystemMessage(Component.literal("<Knowledge> ").withColor(0x600080).append(Component.literal("There are no beyonders near you to worry about!").withStyle(ChatFormatting.WHITE)));
                } else {
                    // Only the first beyonder in the list is reported; a null pathway name is
                    // shown as "???".
                    String pathway = AbilityHelper.getData(beyonders.getFirst()).getCurrentPathway().name;
                    if(pathway == null) pathway = "???";
                    entity.sendSystemMessage(Component.literal("<Knowledge> ").withColor(0x600080).append(Component.literal("A beyonder of the %s pathway named %s is near you, might wanna run!".formatted(pathway, beyonders.getFirst().getName().getString())).withStyle(ChatFormatting.WHITE)));
                }
            }
            case 7 -> {
                entity.sendSystemMessage(Component.literal("<Knowledge> ").withColor(0x600080).append(Component.literal("Pillagers can randomly ambush players, like right now!").withStyle(ChatFormatting.WHITE)));
                // Five pillagers are spawned with the same offset rule as the zombies, each
                // holding a crossbow and targeting the player.
                for(int i = 0; i < 5; i++) {
                    Pillager pillager = EntityType.PILLAGER.create(entity.level());

                    double offsetX = 3.0f - (entity.getRandom().nextFloat() * 6.0f);
                    double offsetZ = 3.0f - (entity.getRandom().nextFloat() * 6.0f);

                    pillager.teleportTo(entity.position().x + offsetX, entity.position().y, entity.position().z + offsetZ);
                    pillager.setTarget(entity);

                    pillager.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.CROSSBOW));

                    entity.level().addFreshEntity(pillager);
                }
            }
            case 8 -> {
                entity.sendSystemMessage(Component.literal("<Knowledge> ").withColor(0x600080).append(Component.literal("Did you know you can advance to the next sequence by drinking the potion? You seem to be progressing slowly!").withStyle(ChatFormatting.WHITE)));
            }
            case 9 -> {
                entity.sendSystemMessage(Component.literal("<Knowledge> ").withColor(0x600080).append(Component.literal("You can use beyonder characteristics as a replacement for recipe ingredients, just make sure you don't die in a fight!").withStyle(ChatFormatting.WHITE)));
            }
            case 10 -> {
                entity.sendSystemMessage(Component.literal("<Knowledge> ").withColor(0x600080).append(Component.literal("You can become immortal if you just dig straight down, you should try it!").withStyle(ChatFormatting.WHITE)));
            }
        }
    }, LotmHelper.id("knowledge_pursuit"), Component.literal("Knowledge Pursuit"), Component.literal("You will occasionally be chased by random knowledge, it may be good or bad!"));

    /**
     * Divination strength 2 is set alongside DIVINATION, and the overlay is registered with the
     * sequence so it draws whenever the sequence's overlays are drawn.
     */
    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(9)
            .setId("mystery_pryer")
            .setName("Mystery Pryer")
            .setPotionColor(0xFF2D2E40)
            .addAbility(GenericAbilities.DIVINATION)
            .setDivinationStrength(2)
            .addAbility(HEALTH_VISION)
            .addScreenOverlay(HEALTH_OVERLAY)
            .addAbility(KNOWLEDGE_PURSUIT)
            .build();
}
