/*
 * Subscribes a static handler for the lotm mod to the common setup event; the handler performs no
 * work.
 */
package net.ap.lotm.pathway.mother;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber(modid = "lotm")
public class MotherProjectileTypes {
    @SubscribeEvent
    public static void register(FMLCommonSetupEvent event) {

    }
}
