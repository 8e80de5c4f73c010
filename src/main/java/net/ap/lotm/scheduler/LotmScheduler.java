package net.ap.lotm.scheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LotmScheduler {

    // Only the server tick runs the tasks, but a client's own use of an ability adds tasks from
    // the client thread, so the list is synchronized.
    private static final List<ScheduledTask> scheduledTasks = Collections.synchronizedList(new ArrayList<>());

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
}
