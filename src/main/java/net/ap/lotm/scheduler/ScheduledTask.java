/*
 * Tasks register on construction, count down per scheduler tick, and trigger once time reaches
 * zero.
 */
package net.ap.lotm.scheduler;

public abstract class ScheduledTask {

    protected int time;

    public ScheduledTask(int time) {
        this.time = time;

        LotmScheduler.add(this);
    }

    public abstract void trigger();
    public void tick() {
        if (time > 0) time--;
    }
}
