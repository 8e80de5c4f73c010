package net.ap.lotm.entity.goal;

import java.util.EnumSet;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.register.AttachmentRegistry;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public class MindControl extends Goal {
    private Mob mob;

    /**
     * Both movement and looking are claimed, so other goals that use either of these flags cannot
     * run at the same time as this one.
     */
    public MindControl(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));

    }

    @Override
    public boolean canUse() {
        ILotmData data = mob.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        // This goal can only start on the server side; on a client level it never starts.
        if (mob.level() instanceof ServerLevel server) {
            return true;
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        ILotmData data = mob.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);
        float followRange = 8;
        if (mob.getTarget() != null) {
            followRange = 20;
        }

        return false;
    }

    @Override
    public void tick() {
        ILotmData data = mob.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

    }
}
