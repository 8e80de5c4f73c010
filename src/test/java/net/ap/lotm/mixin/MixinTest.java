/*
 * Tests vanilla behaviour the mod changes. Luck Prophecy swaps a target's random, and the loot
 * context built for that target picks up the same random. Awe makes mobs panic. A recipe's lore
 * names a smithing template by its upgrade. Psychological Invisibility hides the player's shadow.
 * zombieAhead turns the player toward +x, and lookAlongZ restores yaw 0 after each test.
 */
package net.ap.lotm.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.ap.lotm.LotmTestBase;
import net.ap.lotm.brewing.LotmPotionRecipe;
import net.ap.lotm.data.LotmSavedData;
import net.ap.lotm.pathway.wheeloffortune.util.WheelOfFortuneRandom;
import net.ap.lotm.register.MobEffectRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MixinTest extends LotmTestBase {
    @Test
    void targetLuckProphecySwapsTheRandomOfTheTargetAndItsLoot() {
        run("/pathway add lotm:wheel_of_fortune 2");
        PathfinderMob zombie = zombieAhead();
        keys("ZXXZ");
        run("tick 1");
        assertInstanceOf(WheelOfFortuneRandom.class, zombie.getRandom());
        // The context is built with its own fresh random, yet getRandom yields the zombie's rigged
        // random while Prophecy lasts.
        LootContext loot = new LootContext(level(), RandomSource.create(), Map.of(LootContextParams.THIS_ENTITY, zombie));
        assertInstanceOf(WheelOfFortuneRandom.class, loot.getRandom());

        // When Prophecy wears off, the mod's effect handler gives the zombie a plain random again.
        run("tick 205");
        assertFalse(zombie.hasEffect(MobEffectRegistry.PROPHECY));
        assertFalse(zombie.getRandom() instanceof WheelOfFortuneRandom);
        // The same loot context no longer returns the rigged random once the zombie's random is
        // plain again, so the random is looked up on each call.
        assertFalse(loot.getRandom() instanceof WheelOfFortuneRandom);
    }

    @Test
    void aweMakesMobsPanic() {
        run("/pathway add lotm:visionary 7");
        PathfinderMob zombie = zombieAhead();
        // At Visionary 7, CCCC casts Awe.
        keys("CCCC");
        run("tick 30");
        assertTrue(zombie.hasEffect(MobEffectRegistry.PANIC));
        // Unhurt and not burning, the zombie's panic goals run only because the effect makes them panic.
        assertTrue(zombie.goalSelector.getAvailableGoals().stream()
                .anyMatch(goal -> goal.getGoal() instanceof PanicGoal && goal.isRunning()));
    }

    @Test
    void recipeNamesASmithingTemplateByItsUpgrade() {
        // computeIfAbsent returns the saved "lotm_data", creating it if needed.
        LotmSavedData saved = level().getDataStorage().computeIfAbsent(LotmSavedData.FACTORY, "lotm_data");
        // The original recipe is kept so it can be put back.
        LotmPotionRecipe before = saved.POTION_RECIPES.get("lotm:soothsayer");
        saved.POTION_RECIPES.put("lotm:soothsayer", new LotmPotionRecipe(() -> Items.NETHER_STAR, () -> Items.NETHER_STAR,
                () -> Items.ELYTRA, () -> Items.ELYTRA, () -> Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE));
        // The finally block restores the original recipe even if the command fails, so other tests
        // see it unchanged.
        try {
            // The command puts the recipe item in inventory slot 0.
            run("/pathway recipe lotm:soothsayer");
        } finally {
            saved.POTION_RECIPES.put("lotm:soothsayer", before);
        }
        var lore = player().getInventory().getItem(0).get(DataComponents.LORE).lines();
        // The fifth lore line names the template by its upgrade's translation key.
        assertEquals("- upgrade.minecraft.netherite_upgrade", lore.get(4).getString());
    }

    @Test
    void psychologicalInvisibilityCastsNoShadow() {
        run("/pathway add lotm:visionary 6");
        // The first VVVC turns invisibility on, and the second turns it off again.
        keys("VVVC");
        run("tick 1");
        assertFalse(shadowDrawn());
        keys("VVVC");
        run("tick 1");
        assertTrue(shadowDrawn());
    }

    @AfterEach
    void lookAlongZ() {
        player().setYRot(0);
    }

    /** Draws the client's player as another client would see it. */
    private static boolean shadowDrawn() {
        Minecraft minecraft = Minecraft.getInstance();
        EntityRenderDispatcher dispatcher = minecraft.getEntityRenderDispatcher();
        // The render uses partial tick 1 and full-bright packed light 0xF000F0.
        dispatcher.render(minecraft.player, 0, 0, 0, 0, 1, new PoseStack(), null, 0xF000F0);
        // lastShadowDrawn reports whether that render drew a shadow.
        return dispatcher.lastShadowDrawn();
    }

    private static PathfinderMob zombieAhead() {
        player().setYRot(-90);
        player().setXRot(0);
        PathfinderMob zombie = (PathfinderMob) game.summon("minecraft:zombie");
        run("tick 1");
        return zombie;
    }
}
