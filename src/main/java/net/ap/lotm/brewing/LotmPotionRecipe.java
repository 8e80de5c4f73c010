package net.ap.lotm.brewing;

import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;

/**
 * Five ingredients of a potion. Two recipes are equal when they resolve to the same items in the
 * same order, whatever suppliers hold them.
 */
public record LotmPotionRecipe(Supplier<Item> ingredient1, Supplier<Item> ingredient2, Supplier<Item> ingredient3,
                               Supplier<Item> ingredient4, Supplier<Item> ingredient5) {
    private List<Item> items() {
        return List.of(ingredient1.get(), ingredient2.get(), ingredient3.get(), ingredient4.get(), ingredient5.get());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LotmPotionRecipe other && items().equals(other.items());
    }

    @Override
    public int hashCode() {
        return Objects.hash(items().toArray());
    }
}
