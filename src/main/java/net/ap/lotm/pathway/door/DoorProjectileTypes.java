/*
 * Subscribes a handler with an empty body to the common setup event for the lotm mod id.
 */
package net.ap.lotm.pathway.door;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber(modid = "lotm")
public class DoorProjectileTypes {

    @SubscribeEvent
    public static void register(final FMLCommonSetupEvent event) {
    }


}
