// Stand-in for Minecraft's DeltaTracker: the partial tick of the frame being drawn.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    /** The client's timer: the host draws frames at the end of a tick, so the partial tick is 1 unless set. */
    class Timer implements DeltaTracker {
        private float partialTick = 1f;

        public void setPartialTick(float partialTick) {
            this.partialTick = partialTick;
        }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return partialTick;
        }
    }
}
