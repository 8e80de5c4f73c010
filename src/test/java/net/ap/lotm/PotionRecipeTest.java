/*
 * Tests the per-world potion recipes kept in the mod's saved data. It covers how a recipe item
 * lists them, how they survive a save and reload, how broken or missing entries are rolled again,
 * and how the random-recipe loot function and the daily Hermit knowledge pick sequences. Saved
 * data is read back by copying only lotm_data.dat into a fresh directory and opening a new server
 * on it, so the running world is left as it was. recipes() reads the live map from the overworld's
 * data storage.
 */
package net.ap.lotm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.ap.lotm.brewing.LotmPotionRecipe;
import net.ap.lotm.data.LotmSavedData;
import net.ap.lotm.item.PotionRecipeItem;
import net.ap.lotm.loottable.functions.RandomPotionRecipeFunction;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.SequenceRegistry;
import net.ap.lotm.register.ComponentRegistry;
import net.ap.lotm.register.ItemRegistry;
import net.ap.lotm.register.LootFunctionRegistry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

import org.junit.jupiter.api.Test;

class PotionRecipeTest extends LotmTestBase {
    @Test
    void recipeItemListsTheWorldsRecipeWhichIsSavedAndReadBack() throws Exception {
        // The recipe is read first so the item's lore can be compared, line by line and in order,
        // with the world's own five ingredients.
        LotmPotionRecipe recipe = recipes(level().getServer()).get("lotm:bard");
        run("/pathway recipe lotm:bard");
        ItemStack item = player().getInventory().getItem(0);
        assertEquals("Bard Potion Recipe", item.getHoverName().getString());
        assertEquals(lore(recipe.ingredient1().get(), recipe.ingredient2().get(), recipe.ingredient3().get(),
                recipe.ingredient4().get(), recipe.ingredient5().get()), lore(item));

        // The smithing template is named by its upgrade, not by the shared template name.
        LotmPotionRecipe whiteAngel = recipes(level().getServer()).put("lotm:white_angel", new LotmPotionRecipe(() -> Items.NETHER_STAR, () -> Items.ELYTRA,
                () -> Items.DRAGON_HEAD, () -> Items.END_CRYSTAL, () -> Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE));
        // The temporary white angel recipe ends with a smithing template, whose lore line is the
        // fifth, at index 4.
        run("/pathway recipe lotm:white_angel");
        assertEquals("- upgrade.minecraft.netherite_upgrade", lore(player().getInventory().getItem(1)).get(4));
        // put returned the previous recipe, which is put back so the shared world keeps its own
        // entry for the save below and for later tests.
        recipes(level().getServer()).put("lotm:white_angel", whiteAngel);

        // The world is saved and opened again: the same recipes come back.
        run("save");
        // A second server on the copied file has its own saved-data instance, so equality compares
        // the contents of the two maps.
        Map<String, LotmPotionRecipe> reopened = recipes(new MinecraftServer(copyOfWorld()));
        assertEquals(recipes(level().getServer()), reopened);
    }

    @Test
    void aRecipeWhoseItemsNoLongerExistIsRolledAgainOnLoad() throws Exception {
        // Saving first makes sure the data file is on disk and current before it is copied and
        // edited.
        run("save");
        Path world = copyOfWorld();
        Path file = world.resolve("data/lotm_data.dat");
        CompoundTag tag = NbtIo.read(file);
        // Bard's first ingredient is set to the id lotm:gone and Sun's entry is removed entirely,
        // covering both a broken recipe and a missing one.
        tag.getCompound("data").getCompound("potion_recipes").getCompound("lotm:bard").putString("0", "lotm:gone");
        tag.getCompound("data").getCompound("potion_recipes").remove("lotm:sun");
        NbtIo.write(tag, file);

        Map<String, LotmPotionRecipe> reopened = recipes(new MinecraftServer(world));
        for (String id : List.of("lotm:bard", "lotm:sun")) {
            // After the reroll, the first and fifth ingredients must be real items rather than
            // air.
            assertFalse(reopened.get(id).ingredient1().get() == Items.AIR, id);
            assertFalse(reopened.get(id).ingredient5().get() == Items.AIR, id);
        }
        // An entry left untouched must load back exactly as the running world holds it.
        assertEquals(recipes(level().getServer()).get("lotm:unshadowed"), reopened.get("lotm:unshadowed"));
    }

    @Test
    void lootFunctionReplacesTheStackWithARandomRecipe() {
        // The function is decoded from an empty tag, so it runs with whatever defaults its codec
        // supplies.
        LootItemFunction function = LootFunctionRegistry.RANDOM_POTION_RECIPE.get().codec().codec().decode(new CompoundTag());
        // Three bones go in and a single recipe item comes out, so the input count is not carried
        // over.
        ItemStack stack = function.apply(new ItemStack(Items.BONE, 3), new LootContext(level(), RandomSource.create(1), Map.of()));
        assertTrue(stack.is(ItemRegistry.POTION_RECIPE.get()));
        assertEquals(1, stack.getCount());
        Sequence sequence = SequenceRegistry.SEQUENCE_REGISTRY.get(ResourceLocation.parse(stack.get(ComponentRegistry.SEQUENCE)));
        // The rolled sequence must lie between 2 and 9. The id is shown in the failure message if
        // it does not.
        assertTrue(sequence.getSequence() >= 2 && sequence.getSequence() <= 9, sequence.getId().toString());
        assertEquals(sequence.getName() + " Potion Recipe", stack.getHoverName().getString());
        assertEquals(5, lore(stack).size());

        // Non-standard pathways have no recipe: the loot roll and Mystery Pryer's pick never hand one out.
        RandomSource random = RandomSource.create(2);
        // Two thousand picks from a fixed seed run the same way every time. The
        // getPotionRecipeComponent call only has to finish without throwing for each pick.
        for (int i = 0; i < 2000; i++) {
            stack = function.apply(new ItemStack(Items.BONE), new LootContext(level(), random, Map.of()));
            assertFalse(SequenceRegistry.SEQUENCE_REGISTRY.get(ResourceLocation.parse(stack.get(ComponentRegistry.SEQUENCE))).getPathway().isNonStandard());
            PotionRecipeItem.getPotionRecipeComponent(level(), RandomPotionRecipeFunction.getRandomSequence(random));
        }

        // Mystery Pryer's daily knowledge names a recipe with a sequence name whenever it gives one.
        run("/pathway add lotm:hermit 9");
        long time = level().getGameTime();
        for (int day = 1; day <= 1000; day++) {
            // A Minecraft day is 24000 ticks, so each step sets the clock to the start of a new
            // day before the data ticks once.
            level().setGameTime(24000L * day);
            data(player()).tick();
        }
        // The clock is put back so later tests see the game time as it was.
        level().setGameTime(time);
        assertTrue(printed().contains("Have this random recipe:"), printed());
        // The text right after the colon and line break must not be a bare "Recipe", which is how
        // a recipe without a sequence name would show.
        assertFalse(printed().contains("random recipe:\n Recipe"), printed());
    }

    private static Map<String, LotmPotionRecipe> recipes(MinecraftServer server) {
        // The returned map is the saved data's own field, so put calls on it change the live
        // world's recipes.
        return server.overworld().getDataStorage().get(LotmSavedData.FACTORY, "lotm_data").POTION_RECIPES;
    }

    private static Path copyOfWorld() throws Exception {
        // Only the data file is copied, so the reopened server sees the saved recipes without the
        // rest of the running world.
        Path copy = Files.createTempDirectory("lotm-reopened");
        Files.createDirectories(copy.resolve("data"));
        Files.copy(WORLD.resolve("data/lotm_data.dat"), copy.resolve("data/lotm_data.dat"));
        return copy;
    }

    private static List<String> lore(Item... items) {
        // Each ingredient's description becomes one line prefixed with "- ", the same format as
        // the recipe item's lore.
        return List.of(items).stream().map(item -> "- " + item.getDescription().getString()).toList();
    }

    private static List<String> lore(ItemStack stack) {
        return stack.get(DataComponents.LORE).lines().stream().map(Component::getString).toList();
    }
}
