/*
 * Carries the mutable state of one spell cast: the working position and rotation start at the
 * caster's eyes, and actions read and set its fields to steer the rest of the run. SpellHandler
 * hands the same instance to delayed and repeated continuations, so changes carry over between
 * them.
 */
package net.ap.lotm.pathway.whitetower.spell;

import java.util.ArrayList;
import java.util.List;

import net.ap.lotm.data.ILotmData;
import net.ap.lotm.entity.CustomProjectileEntity;
import net.ap.lotm.register.AttachmentRegistry;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class SpellExecutionData {
    public Vec3 pos;
    public Vec2 rotation;
    public List<Entity> targets;
    public int echo = 0;
    public boolean stopExecution = false;
    public int delayTicks = 0;
    public int repeats = 0;
    public boolean rideProjectile = false;
    public int sayRepeats = 0;
    public float accelerate = 0;
    public int bounce = 0;
    public CustomProjectileEntity projectile;
    public boolean projectileImpact = false;

    public SpellExecutionData(LivingEntity caster){
        this.pos = caster.getEyePosition();
        // x holds the pitch and y holds the yaw.
        this.rotation = new Vec2(caster.getXRot(), caster.getYRot());

        this.targets = new ArrayList<>();
    }

    /**
     * Reading the echo count also resets it to zero, so the count is used by exactly one action.
     */
    public int popEcho(){
        int returnEcho = echo;
        echo = 0;
        return returnEcho;
    }

    public int popRepeats(){
        int returnRepeats = repeats;
        repeats = 0;
        return returnRepeats;
    }

    /* Return min when the caster's sequence is at or above the given sequence. For each sequence below it, add the level increment onto min. */
    public int scaleWithSequence(LivingEntity caster, int sequence, int min, int levelIncrement){
        ILotmData data = caster.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

        if(data.getSequence() >= sequence) return min;

        // For example, a required sequence of 7, a caster at sequence 5, a min of 2 and an
        // increment of 3 give 2 + 2 * 3 = 8, while a caster at sequence 9 gets 2.
        return min + ((sequence - data.getSequence()) * levelIncrement);
    }

    /**
     * Applies the same rule with float values, so a fractional increment such as 0.5 per sequence
     * keeps its fraction.
     */
    public float scaleWithSequence(LivingEntity caster, int sequence, float min, float levelIncrement){
        ILotmData data = caster.getData(AttachmentRegistry.LOTM_DATA_ATTACHMENT);

        if(data.getSequence() >= sequence) return min;

        return min + ((sequence - data.getSequence()) * levelIncrement);
    }
}
