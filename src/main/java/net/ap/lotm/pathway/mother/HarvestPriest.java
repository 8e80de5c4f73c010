/*
 * Defines the Grow ability and three private flat attribute modifiers (+1 attack damage, +0.005
 * movement speed, +2 safe fall distance). On the server, Grow bonemeals each bonemealable block in
 * a box around the user that reports it can still grow, and it also plays a leaf sound.
 */
package net.ap.lotm.pathway.mother;

import net.ap.lotm.pathway.Ability;
import net.ap.lotm.pathway.ActiveAbility;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public class HarvestPriest {
    /**
     * ADD_VALUE adds the amount straight onto the attribute, so this modifier raises attack damage
     * by one point wherever it is applied.
     */
    private static final AttributeModifier ATTACK_DAMAGE = new AttributeModifier(
            LotmHelper.id("harvest_priest_damage"),
            1,
            AttributeModifier.Operation.ADD_VALUE
    );
    private static final AttributeModifier MOVEMENT_SPEED = new AttributeModifier(
            LotmHelper.id("harvest_priest_speed"),
            0.005,
            AttributeModifier.Operation.ADD_VALUE
    );
    private static final AttributeModifier SAFE_FALL_DISTANCE = new AttributeModifier(
            LotmHelper.id("harvest_priest_fall_distance"),
            2,
            AttributeModifier.Operation.ADD_VALUE
    );

    public static final Ability GROW = new ActiveAbility(
            ((ability, entity) -> {
                entity.swing(InteractionHand.MAIN_HAND);
                // BlockPos.containing floors each coordinate, so a user at (10.7, 64.0, -3.2) is
                // centred on block (10, 64, -4).
                final BlockPos pos = BlockPos.containing(entity.position());
                final int range = 5;
                // The loops cover x and z from -5 to 5 and y from -1 to 1. That is an 11 by 3 by
                // 11 box of 363 positions around the feet block.
                for (int x = -range; x <= range; x++) {
                    for (int y = -1; y <= 1; y++) {
                        for (int z = -range; z <= range; z++) {
                            final BlockPos blockPos = pos.offset(x,y,z);
                            final BlockState state = entity.level().getBlockState(blockPos);

                                // Block states are read on both sides, but growth happens only on
                                // a ServerLevel, where performBonemeal receives the level's random
                                // source.
                                if (entity.level() instanceof ServerLevel serverLevel) {
                                    // Only bonemealable blocks that can still grow are touched.
                                    // Every other block in the box is left alone.
                                    if (state.getBlock() instanceof BonemealableBlock bonemealableBlock && bonemealableBlock.isValidBonemealTarget(serverLevel, blockPos, state)) bonemealableBlock.performBonemeal(serverLevel, entity.level().getRandom(), blockPos, state);
                                }

                        }
                    }
                }
                if (!entity.level().isClientSide) {
                    LotmHelper.playAbilitySound(entity.level(), entity.getEyePosition(), SoundEvents.AZALEA_LEAVES_PLACE);
                }
            }),
            200,
            "CCCC",
            LotmHelper.id("grow"),
            Component.literal("Grow"),
            Component.literal("Grow all plants around you!")
    );


}
