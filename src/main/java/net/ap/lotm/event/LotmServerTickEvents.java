package net.ap.lotm.event;

import net.ap.lotm.pathway.wheeloffortune.CalamityHandler;
import net.ap.lotm.scheduler.LotmScheduler;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "lotm")
public class LotmServerTickEvents {
    @SubscribeEvent
    public static void onServerPreTick(ServerTickEvent.Pre event) {
        // Runs at the start of every server tick, scheduled tasks before calamities. Calamities
        // tick once per level, each in the level of its entity.
        LotmScheduler.tick();
        for (ServerLevel level : event.getServer().getAllLevels())
            CalamityHandler.tick(level);
    }
}
