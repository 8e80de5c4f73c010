/*
 * Defines the Marauder sequence, number 9: fixed attack damage, movement speed and safe fall
 * distance bonuses, the shared air soar ability, and two active abilities. Pick Pocket raycasts
 * from a player to a living target and moves the target's main-hand stack into the player's
 * inventory when the gap between their sequences allows it. Loot Vision, on the server only, scans
 * a cube of blocks around the player for the ores listed in ValuableOres, counts them per ore name
 * and sends a chat report. It adds partial coordinates when the player's sequence is 7 or lower.
 */
package net.ap.lotm.pathway.error;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.particle.custom.LotmParticle;
import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.AbilityHelper;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.generic.GenericAbilities;
import net.ap.lotm.register.AttachmentRegistry;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Marauder {
    /**
     * The three modifiers add flat amounts to the base value: +2 attack damage, +0.02 movement
     * speed and +6 blocks of safe fall distance.
     */
    private static final AttributeModifier ATTACK_DAMAGE = new AttributeModifier(LotmHelper.id("marauder_damage"),
            2, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier MOVEMENT_SPEED = new AttributeModifier(LotmHelper.id("marauder_speed"),
            0.02, AttributeModifier.Operation.ADD_VALUE);
    private static final AttributeModifier SAFE_FALL_DISTANCE = new AttributeModifier(LotmHelper.id("marauder_fall_distance"),
            6, AttributeModifier.Operation.ADD_VALUE);
    public static final Ability PICK_POCKET = new ActiveAbility((a, e) -> {
        if (!(e instanceof Player p))
            return;

        ILotmData data = p.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

        // Range is the strength-scaled 5, replaced by the strength-scaled 50 once the player's
        // sequence is 6 or lower.
        int range = a.scaleWithStrength(5);

        if (data.getSequence() <= 6)
            range = a.scaleWithStrength(50);

        p.swing(InteractionHand.MAIN_HAND);

        Optional<LivingEntity> hitResult = AbilityHelper.raycastEntity(a, e, range, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);

        if (hitResult.isEmpty())
            return;

        LivingEntity target = hitResult.get();

        ILotmData targetData = AbilityHelper.getData(target);

        // Flipping with 9 − sequence makes a larger number mean a stronger entity. A sequence 9
        // thief against a sequence 6 target gives 0 and 3, a difference of 3, which is refused
        // below; a sequence 7 target gives 2 and is allowed.
        int sequence = 9 - data.getSequence();
        int targetSequence = 9 - targetData.getSequence();

        int sequenceDifference = targetSequence - sequence;

        ItemStack stack = target.getItemBySlot(EquipmentSlot.MAINHAND);

        // An empty main hand calls resetCooldown before returning; the too-strong case below does
        // not.
        if (stack.isEmpty()) {
            AbilityHelper.resetCooldown(e, a);

            if (!p.level().isClientSide)
                p.sendSystemMessage(Component.literal("Entity is not holding an item!")
                        .withStyle(ChatFormatting.RED));

            return;
        }

        if (sequenceDifference > 2) {
            if (!p.level().isClientSide)
                p.sendSystemMessage(Component.literal("Target is too strong!")
                    .withStyle(ChatFormatting.RED));

            return;
        }
        // addItem shrinks the copy to what did not fit, and only what went in leaves the target.
        ItemStack stolen = stack.copy();
        p.addItem(stolen);
        // For example, a target holds 16 and the player's inventory has room for 10: the copy ends
        // at 6, and the target's stack shrinks by 16 − 6 = 10.
        target.getItemBySlot(EquipmentSlot.MAINHAND).shrink(stack.getCount() - stolen.getCount());

        // Particles and sounds start only on the server; the shockwave marks the target, and a bat
        // takeoff sound plays at both entities.
        if (!p.level().isClientSide) {
            LotmParticle.createInstance(e.level(), "shockwave", target.getEyePosition(), 10,
                    LotmParticle.DataBuilder.builder()
                            .includeInt("color", 0x60DDDDDD)
                            .includeFloat("radius", 3)
                            .includeFloat("thickness", 0.5f)
                            .build());

            LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.BAT_TAKEOFF, 2.0f);
            LotmHelper.playAbilitySound(target.level(), target.getEyePosition(), SoundEvents.BAT_TAKEOFF, 2.0f);
        }
    }, 400, "CCCC", LotmHelper.id("pick_pocket"), Component.literal("Pick Pocket"),
            Component.literal("Steal the held item of the entity you are looking at! The range of this abilities will increase at higher sequences!"));

    public static final Ability LOOT_VISION = new ActiveAbility((a, e) -> {
        if (!(e instanceof Player))
            return;

        e.swing(InteractionHand.MAIN_HAND);

        // The swing runs on both sides, but the scan and report run only on the server.
        if (e.level().isClientSide)
            return;

        ILotmData data = e.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        int radius = a.scaleWithStrength(5);
        BlockPos pos = e.getOnPos();

        CompoundTag valuableOres = new CompoundTag();

        List<String> positions = new ArrayList<>();

        RandomSource r = e.getRandom();

        // The scan covers a cube of side 2·radius + 1 centred on the block under the player. A
        // radius of 5 means 11 × 11 × 11 = 1331 blocks, each checked against every ore in the
        // enum.
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos blockPos = pos.offset(x, y, z);

                    BlockState block = e.level().getBlockState(blockPos);

                    for (ValuableOres valuableOre : ValuableOres.values()) {
                        if (block.is(valuableOre.block)) {
                            // Each matching block has a 75% chance of adding a partial coordinate
                            // entry, with the shown axis picked at random from three cases. The
                            // count below grows whether or not an entry was added.
                            if (r.nextFloat() <= 0.75) {
                                int randomCoord = r.nextInt(0, 3);

                                switch (randomCoord) {
                                    case 0:
                                        positions.add("\n- %d ?? ??".formatted(blockPos.getX()));
                                        break;
                                    case 1:
                                        positions.add("\n- ?? %d ??".formatted(blockPos.getY()));
                                        positions.add("\n- ?? ?? %d".formatted(blockPos.getZ()));
                                        break;
                                    case 2:
                                        positions.add("\n- ?? ?? %d".formatted(blockPos.getZ()));
                                        break;
                                }
                            }

                            // getInt on a missing key returns 0, so the first match stores 1;
                            // deepslate and plain variants share a name and therefore one count.
                            valuableOres.putInt(valuableOre.name, valuableOres.getInt(valuableOre.name) + 1);
                        }
                    }
                }
            }
        }

        Component valuablePositions = Component.literal(data.getSequence() <= 7 ? "--- Positions ---" : "")
                .withStyle(ChatFormatting.GOLD);

        // Each position wraps the message built so far in a new empty literal, so the list reads
        // in scan order. The gray style goes on the wrapper while the header keeps its own gold
        // style.
        if (data.getSequence() <= 7) {
            for (String valuablePos : positions) {
                valuablePositions = Component.literal("")
                        .append(valuablePositions)
                        .append(valuablePos)
                        .withStyle(ChatFormatting.GRAY);
            }
        }

        Component ironComponent = Component.literal("IRON: %d\n".formatted(valuableOres.getInt("iron")))
                .withStyle(ChatFormatting.GRAY);

        Component goldComponent = Component.literal("GOLD: %d\n".formatted(valuableOres.getInt("gold")))
                .withStyle(ChatFormatting.YELLOW);

        Component emeraldComponent = Component.literal("EMERALD: %d\n".formatted(valuableOres.getInt("emerald")))
                .withStyle(ChatFormatting.GREEN);

        Component diamondComponent = Component.literal("DIAMOND: %d\n".formatted(valuableOres.getInt("diamond")))
                .withStyle(ChatFormatting.AQUA);

        Component netheriteComponent = Component.literal("ANCIENT DEBRIS: %d\n".formatted(valuableOres.getInt("netherite")))
                .withStyle(ChatFormatting.LIGHT_PURPLE);

        // The counts are read by ore name, so an ore added to the enum under a new name also needs
        // a line here to show up.
        Component component = Component.literal("---- Valuables ----\n")
                .withStyle(ChatFormatting.GOLD)
                .append(ironComponent)
                .append(goldComponent)
                .append(emeraldComponent)
                .append(diamondComponent)
                .append(netheriteComponent)
                .append(data.getSequence() <= 7 ? valuablePositions : Component.literal(""));

        e.sendSystemMessage(component);

        LotmHelper.playAbilitySound(e.level(), e.getEyePosition(), SoundEvents.ENCHANTMENT_TABLE_USE);
        // The shockwave is sized by the same scan radius and centred at half eye height.
        LotmParticle.createInstance(e.level(), "sun_buff_shockwave", e.position().add(0, e.getEyeHeight() / 2.0f, 0), 20,
                LotmParticle.DataBuilder.builder()
                        .includeFloat("radius", radius)
                        .includeInt("color", 0xFFFFAA00)
                        .includeFloat("thickness", 2.0f)
                        .build());
    }, 400, "VVVV", LotmHelper.id("loot_vision"), Component.literal("Loot Vision"),
            Component.literal("Search for ores around you!"));

    public static final Supplier<Sequence> INSTANCE = new Sequence.Builder(9)
            .setId("marauder")
            .setName("Marauder").setPotionColor(0xFFABB653)
            .addAbility(GenericAbilities.AIR_SOAR)
            .addAttributeModifier(Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE)
            .addAttributeModifier(Attributes.MOVEMENT_SPEED, MOVEMENT_SPEED)
            .addAttributeModifier(Attributes.SAFE_FALL_DISTANCE, SAFE_FALL_DISTANCE)
            .addAbility(PICK_POCKET)
            .addAbility(LOOT_VISION)
            .build();

    /**
     * Maps each ore block to the name under which it is counted; Loot Vision loops over every
     * value for each scanned block.
     */
    public enum ValuableOres {
        IRON_ORE(Blocks.IRON_ORE, "iron"),
        DEEPSLATE_IRON_ORE(Blocks.DEEPSLATE_IRON_ORE, "iron"),
        GOLD_ORE(Blocks.GOLD_ORE, "gold"),
        DEEPSLATE_GOLD_ORE(Blocks.DEEPSLATE_GOLD_ORE, "gold"),
        EMERALD_ORE(Blocks.EMERALD_ORE, "emerald"),
        DEEPSLATE_EMERALD_ORE(Blocks.DEEPSLATE_EMERALD_ORE, "emerald"),
        DIAMOND_ORE(Blocks.DIAMOND_ORE, "diamond"),
        DEEPLSATE_DIAMOND_ORE(Blocks.DEEPSLATE_DIAMOND_ORE, "diamond"),
        ANCIENT_DEBRIS(Blocks.ANCIENT_DEBRIS, "netherite");

        Block block;
        String name;

        ValuableOres(Block block, String name) {
            this.block = block;
            this.name = name;
        }
    }
}
