// Stand-in for Minecraft's Input: the movement keys held and the impulses made from them.
package net.minecraft.client.player;

public class Input {
    public float leftImpulse;
    public float forwardImpulse;
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
    public boolean jumping;
    public boolean shiftKeyDown;

    /** Turns the held keys into impulses: forward/back and left/right, each -1, 0 or 1. */
    public void tick() {
        forwardImpulse = up == down ? 0 : up ? 1 : -1;
        leftImpulse = left == right ? 0 : left ? 1 : -1;
    }
}
