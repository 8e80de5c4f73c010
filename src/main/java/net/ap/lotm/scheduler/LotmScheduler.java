package net.ap.lotm.scheduler;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "lotm")
public class LotmScheduler {

    private static final List<ScheduledTask> scheduledTasks = new ArrayList<>();

    public static void tick() {
        // Iterates over a copy so removing finished tasks, or constructing new ones inside
        // trigger(), does not break the loop. Tasks added during a pass are first ticked on the
        // next call.
        for (ScheduledTask task : new ArrayList<>(scheduledTasks)) {
            task.tick();
            if (task.time <= 0) {
                task.trigger();
                scheduledTasks.remove(task);
            }
        }
    }

    public static void add(ScheduledTask task) {
        scheduledTasks.add(task);
    }

    /**
     * Both the server and the client pre-tick events drive the same shared task list.
     */
    @SubscribeEvent
    public static void onServerPreTick(ServerTickEvent.Pre event) {
        tick();
    }

    @SubscribeEvent
    public static void onClientPreTick(ClientTickEvent.Pre event) {
        tick();
    }
}
