/*
 * Registers the mod's items in the "lotm" namespace and exposes a hook that attaches the register
 * to the mod event bus. The suppliers build each item only when registration runs. Every item here
 * stacks to one, except the characteristic, which stacks to 16, and the cane, which keeps the
 * default stack size.
 */
package net.ap.lotm.register;

import java.util.function.Supplier;

import net.ap.lotm.item.LotmCaneItem;
import net.ap.lotm.item.LotmPotionItem;
import net.ap.lotm.item.UnshadowedAxe;
import net.ap.lotm.item.UnshadowedMace;
import net.ap.lotm.item.UnshadowedSpear;
import net.ap.lotm.item.UnshadowedSword;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.MaceItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ItemRegistry {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.createItems("lotm");

    public static final Supplier<Item> STONE_GOBLET = ITEMS.register("stone_goblet", () -> new Item(
            new Item.Properties()
                    .stacksTo(1)
    ));

    /**
     * A single item id serves for every potion; the creative tabs produce a separate stack for
     * each sequence through LotmPotionItem.getPotion.
     */
    public static final Supplier<Item> POTION = ITEMS.register("potion", () -> new LotmPotionItem(
            new Item.Properties()
                    .rarity(Rarity.EPIC)
                    .stacksTo(1)
    ));

    public static final Supplier<Item> POTION_RECIPE = ITEMS.register("potion_recipe", () -> new Item(
            new Item.Properties()
                    .rarity(Rarity.EPIC)
                    .stacksTo(1)
    ));

    /**
     * This item is a plain Item, and it is not in the general tab's fixed list.
     */
    public static final Supplier<Item> BEYONDER_CHARACTERISTIC = ITEMS.register("beyonder_characteristic", () -> new Item(
            new Item.Properties()
                    .rarity(Rarity.EPIC)
                    .stacksTo(16)
    ));

    /**
     * No stacksTo call is made here, so the default maximum stack size applies.
     */
    public static final Supplier<Item> CANE = ITEMS.register("cane", () -> new LotmCaneItem(
            new Item.Properties()
                    .rarity(Rarity.UNCOMMON)
    ));

    /**
     * SwordItem.createAttributes adds the given bonus to the tier's damage bonus. Netherite's
     * bonus is 4, so the modifier is 4 + 4 = 8. The speed modifier of -3.4 on the base of 4.0
     * gives an attack speed of 0.6.
     */
    public static final Supplier<Item> UNSHADOWED_SPEAR = ITEMS.register("unshadowed_spear", () -> new UnshadowedSpear(
            new Item.Properties()
                    .attributes(SwordItem.createAttributes(Tiers.NETHERITE, 4, -3.4F))
                    .rarity(Rarity.EPIC)
                    .stacksTo(1)
    ));

    /**
     * The mace takes vanilla mace attributes and the vanilla mace tool component instead of a
     * tier.
     */
    public static final Supplier<Item> UNSHADOWED_MACE = ITEMS.register("unshadowed_mace", () -> new UnshadowedMace(
            new Item.Properties()
                    .attributes(MaceItem.createAttributes())
                    .component(DataComponents.TOOL, MaceItem.createToolProperties())
                    .rarity(Rarity.EPIC)
                    .stacksTo(1)
    ));

    /**
     * The damage modifier is 3 + 4 = 7, and the speed is 4.0 - 2.4 = 1.6.
     */
    public static final Supplier<Item> UNSHADOWED_SWORD = ITEMS.register("unshadowed_sword", () -> new UnshadowedSword(
            new Item.Properties()
                    .attributes(SwordItem.createAttributes(Tiers.NETHERITE, 3, -2.4F))
                    .rarity(Rarity.EPIC)
                    .stacksTo(1)
    ));

    /**
     * AxeItem.createAttributes with netherite gives a damage modifier of 5 + 4 = 9 and an attack
     * speed of 4.0 - 3.0 = 1.0.
     */
    public static final Supplier<Item> UNSHADOWED_AXE = ITEMS.register("unshadowed_axe",
            () -> new UnshadowedAxe(
                    new Item.Properties()
                            .attributes(AxeItem.createAttributes(Tiers.NETHERITE, 5.0F, -3.0F))
                            .rarity(Rarity.EPIC)
                            .stacksTo(1)
            ));


    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
