/*
 * Defines three creative inventory tabs. One is a general tab that lists the mod's block and items
 * in a fixed order. The other two are searchable tabs generated from every standard pathway: one
 * holds a potion stack for each sequence, and the other holds a characteristic stack for each
 * sequence. The displayItems lambdas run when the game builds the tab contents, so they read the
 * pathway registry at that point and not when this class loads.
 */
package net.ap.lotm.register;

import java.util.function.Supplier;

import net.ap.lotm.item.LotmPotionItem;
import net.ap.lotm.pathway.Pathway;
import net.ap.lotm.pathway.PathwayRegistry;
import net.ap.lotm.pathway.Sequence;
import net.ap.lotm.pathway.sun.Sun;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CreativeModeTabRegistry {
    private static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "lotm");

    /**
     * The icon is supplied lazily, so the cane item only has to be resolved when the tab is drawn.
     */
    public static final Supplier<CreativeModeTab> LOTM_TAB = CREATIVE_MODE_TABS.register("lotm_tab", () -> CreativeModeTab.builder()
            .icon(() -> ItemRegistry.CANE.get().getDefaultInstance())
            .title(Component.translatable("creative_tab.lotm.lotm_tab"))
            .displayItems((parameters, output) -> {
                // Stacks appear in the tab in the same order as these accept calls.
                output.accept(BlockRegistry.CAULDRON.get());
                output.accept(ItemRegistry.POTION_RECIPE.get());
                output.accept(ItemRegistry.STONE_GOBLET.get());
                output.accept(ItemRegistry.POTION.get());
                output.accept(ItemRegistry.CANE.get());
                output.accept(ItemRegistry.UNSHADOWED_SWORD.get());
                output.accept(ItemRegistry.UNSHADOWED_AXE.get());
                output.accept(ItemRegistry.UNSHADOWED_MACE.get());
                output.accept(ItemRegistry.UNSHADOWED_SPEAR.get());
            }).build());

    /**
     * The icon is the potion stack for the Sun pathway's sequence instance, made by the same
     * helper that fills the tab.
     */
    public static final Supplier<CreativeModeTab> LOTM_POTIONS = CREATIVE_MODE_TABS.register("lotm_potions", () -> CreativeModeTab.builder()
            .icon(() -> LotmPotionItem.getPotion(Sun.INSTANCE.get()))
            .withSearchBar()
            .title(Component.translatable("creative_tab.lotm.lotm_potions"))
            .displayItems((parameters, output) -> {
                // Pathways whose isNonStandard returns true are left out, and the characteristics
                // tab applies the same filter.
                for (Pathway pathway : PathwayRegistry.PATHWAY_REGISTRY.stream().filter(p -> ((!p.isNonStandard()))).toList()) {
                    // The loop walks the sequence array from the highest index down to 0, so for
                    // an array of length 10 the stack for index 9 is listed first and the stack
                    // for index 0 is listed last. Null slots are skipped, so an array with gaps
                    // still lists every sequence it has.
                    for (int i = pathway.sequences.length - 1; i >= 0; i--) {
                        Supplier<Sequence> seq = pathway.sequences[i];
                        if (seq == null) continue;

                        output.accept(LotmPotionItem.getPotion(seq.get()));
                    }
                }
            }).build());

    public static final Supplier<CreativeModeTab> LOTM_BEYONDER_CHARACTERISTICS = CREATIVE_MODE_TABS.register("lotm_beyonder_characteristics", () -> CreativeModeTab.builder()
            .icon(() -> LotmPotionItem.getCharacteristic(Sun.INSTANCE.get()))
            .withSearchBar()
            .title(Component.translatable("creative_tab.lotm.lotm_beyonder_characteristics"))
            .displayItems((parameters, output) -> {
                // Same traversal and ordering as the potions tab, but each sequence produces a
                // characteristic stack instead of a potion.
                for (Pathway pathway : PathwayRegistry.PATHWAY_REGISTRY.stream().filter(p -> ((!p.isNonStandard()))).toList()) {
                    for (int i = pathway.sequences.length - 1; i >= 0; i--) {
                        Supplier<Sequence> seq = pathway.sequences[i];
                        if (seq == null) continue;

                        output.accept(LotmPotionItem.getCharacteristic(seq.get()));
                    }
                }
            }).build());

    public static void register(IEventBus modEventBus) {
        CREATIVE_MODE_TABS.register(modEventBus);
    }
}
