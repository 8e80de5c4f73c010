/*
 * Common event handlers. When the overworld server level loads, it makes sure the mod's saved data
 * exists, refreshes its potion recipes and publishes them through a static field on the recipe
 * item. Item tooltips gain a luck or misfortune line taken from an item component.
 */
package net.ap.lotm.event;

import net.ap.lotm.data.LotmSavedData;
import net.ap.lotm.item.PotionRecipeItem;
import net.ap.lotm.register.ComponentRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

@EventBusSubscriber(modid = "lotm")
public class LotmEvents {
    @SubscribeEvent
    public static void onLevelLoaded(LevelEvent.Load event){
        if(event.getLevel() instanceof ServerLevel level) {
            // Only the overworld carries the saved data, which keeps one shared copy per server.
            if(level.dimension() != ServerLevel.OVERWORLD)
                return;
            // computeIfAbsent creates and registers the data under "lotm_data" when none is
            // stored. The following get then returns that same instance.
            level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(LotmSavedData::create, LotmSavedData::load), "lotm_data");
            LotmSavedData data = level.getDataStorage().get(new SavedData.Factory<>(LotmSavedData::create, LotmSavedData::load), "lotm_data");
            if(data==null)
                return;
            data.updateRecipes();
            // From this load on, the static field points at this data's recipe list for every user
            // of the item class.
            PotionRecipeItem.POTION_RECIPES = data.POTION_RECIPES;
        }
    }
    @SubscribeEvent
    public static void onItemTooltipEvent(ItemTooltipEvent event){
        ItemStack stack = event.getItemStack();
        // Items without the luck component get no extra tooltip line.
        if(stack.get(ComponentRegistry.LUCK)==null)
            return;
        int luck = stack.get(ComponentRegistry.LUCK);
        Component component;
        // Zero counts as luck. Negative values show as misfortune with the sign dropped, so -3
        // becomes "Misfortune 3".
        if(luck>=0)
            component = Component.literal("Luck "+luck).withStyle(ChatFormatting.GREEN);
        else
            component = Component.literal("Misfortune "+Math.abs(luck)).withStyle(ChatFormatting.RED);
        event.getToolTip().add(component);
    }
}
