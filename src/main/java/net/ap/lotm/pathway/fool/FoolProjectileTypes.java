/*
 * Hooks the static register method into the common setup event for mod id lotm; its body is empty.
 */
package net.ap.lotm.pathway.fool;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber(modid = "lotm")
public class FoolProjectileTypes {
    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {

    }
}
