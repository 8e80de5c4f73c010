/*
 * Builds recipe displays for a sequence from the world's saved recipe table. getPotionRecipe
 * returns a named recipe item whose lore lists five ingredient names, and getPotionRecipeComponent
 * returns the same list as one chat text. Both read the LotmSavedData stored under "lotm_data" in
 * the overworld's data storage. On the client, in other dimensions, or when no data has been
 * saved, they fall back to a bare recipe item or empty text. getItemName turns each ingredient
 * into display text.
 */
package net.ap.lotm.item;

import java.util.HashMap;
import java.util.List;

import net.ap.lotm.brewing.LotmPotionRecipe;
import net.ap.lotm.data.LotmSavedData;
import net.ap.lotm.mixin.SmithingTemplateItemAccessor;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.register.ComponentRegistry;
import net.ap.lotm.register.ItemRegistry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SmithingTemplateItem;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class PotionRecipeItem extends Item {
    public static HashMap<String, LotmPotionRecipe> POTION_RECIPES;

    public PotionRecipeItem(Properties pProperties) {
        super(pProperties);
    }

    public static ItemStack getPotionRecipe(Level level, Sequence sequence) {
        // The recipe table is read only from the server's overworld storage, so other levels get a
        // plain stack with no sequence, name or lore.
        if (!(level instanceof ServerLevel serverLevel)) return new ItemStack(ItemRegistry.POTION_RECIPE.get());
        if (serverLevel.dimension() != ServerLevel.OVERWORLD) return new ItemStack(ItemRegistry.POTION_RECIPE.get());

        // Unlike computeIfAbsent, get does not create the data, so a world where it was never
        // saved yields null here.
        LotmSavedData data = serverLevel.getDataStorage().get(new SavedData.Factory<>(LotmSavedData::create, LotmSavedData::load), "lotm_data");

        if (data == null) return new ItemStack(ItemRegistry.POTION_RECIPE.get());

        // The key is the sequence id as text, the same form the SEQUENCE component stores.
        LotmPotionRecipe recipe = data.POTION_RECIPES.get(sequence.getId().toString());

        ItemStack stack = new ItemStack(ItemRegistry.POTION_RECIPE.get());
        stack.set(ComponentRegistry.SEQUENCE, sequence.getId().toString());
        Component component = Component.literal(sequence.getName() + " Potion Recipe").setStyle(Style.EMPTY.withItalic(false).withColor(sequence.getPotionColor()));
        stack.set(DataComponents.CUSTOM_NAME, component);
        // There is one lore line per ingredient in order 1 to 5, each prefixed "- " and tinted
        // with the potion colour; each ingredient is unwrapped with get() when the lore is built.
        ItemLore lore = new ItemLore(List.of(
                Component.literal("- " + getItemName(recipe.ingredient1().get())).setStyle(Style.EMPTY.withItalic(false).withColor(sequence.getPotionColor())),
                Component.literal("- " + getItemName(recipe.ingredient2().get())).setStyle(Style.EMPTY.withItalic(false).withColor(sequence.getPotionColor())),
                Component.literal("- " + getItemName(recipe.ingredient3().get())).setStyle(Style.EMPTY.withItalic(false).withColor(sequence.getPotionColor())),
                Component.literal("- " + getItemName(recipe.ingredient4().get())).setStyle(Style.EMPTY.withItalic(false).withColor(sequence.getPotionColor())),
                Component.literal("- " + getItemName(recipe.ingredient5().get())).setStyle(Style.EMPTY.withItalic(false).withColor(sequence.getPotionColor()))
        ));
        stack.set(DataComponents.LORE, lore);

        return stack;
    }

    public static Component getPotionRecipeComponent(Level level, Sequence sequence) {
        if (!(level instanceof ServerLevel serverLevel)) return Component.empty();
        if (serverLevel.dimension() != ServerLevel.OVERWORLD) return Component.empty();

        LotmSavedData data = serverLevel.getDataStorage().get(new SavedData.Factory<>(LotmSavedData::create, LotmSavedData::load), "lotm_data");

        if (data == null) return Component.empty();

        LotmPotionRecipe recipe = data.POTION_RECIPES.get(sequence.getId().toString());

        // Each line starts with "\n" so the title and ingredients sit below whatever text this is
        // appended to; for a sequence named X with ingredients A to E it yields "\nX Recipe\n-
        // A\n- B\n- C\n- D\n- E".
        return Component.literal("\n" + sequence.getName() + " Recipe").setStyle(Style.EMPTY.withItalic(false).withColor(sequence.getPotionColor()))
                .append(Component.literal("\n- " + getItemName(recipe.ingredient1().get())).setStyle(Style.EMPTY.withItalic(false).withColor(sequence.getPotionColor())))
                .append(Component.literal("\n- " + getItemName(recipe.ingredient2().get())).setStyle(Style.EMPTY.withItalic(false).withColor(sequence.getPotionColor())))
                .append(Component.literal("\n- " + getItemName(recipe.ingredient3().get())).setStyle(Style.EMPTY.withItalic(false).withColor(sequence.getPotionColor())))
                .append(Component.literal("\n- " + getItemName(recipe.ingredient4().get())).setStyle(Style.EMPTY.withItalic(false).withColor(sequence.getPotionColor())))
                .append(Component.literal("\n- " + getItemName(recipe.ingredient5().get())).setStyle(Style.EMPTY.withItalic(false).withColor(sequence.getPotionColor())));
    }

    /**
     * Smithing templates show a shared item name, so their upgrade description, reached through
     * the accessor mixin, is used to tell them apart; other items use their normal description.
     */
    private static String getItemName(Item item) {
        if (item instanceof SmithingTemplateItem)
            return ((SmithingTemplateItemAccessor) item).getUpgradeDescription().getString();

        return item.getDescription().getString();
    }
}
