/*
 * Animates a cube particle from a fixed keyframe timeline, where each frame eases one property
 * between two values over a span of the particle's life, measured from 0 to 1. Over the first
 * fifth the cube fades in, grows from 0 to 2 and spins once on each axis. Until 0.8 it spins twice
 * about Y, then it fades out, shrinks and spins once more. render, called by CubeParticle with the
 * origin at the cube centre, samples each property with get and applies it to the pose stack and
 * the face tints.
 */
package net.ap.lotm.particle.custom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.ap.lotm.particle.EasingTypes;
import net.ap.lotm.util.LotmHelper;
import net.minecraft.client.Camera;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class AnimatedCubeParticle extends CubeParticle {
    private final List<Frame> frames = new ArrayList<>();

    public AnimatedCubeParticle(Vec3 pos, float lifetime, CompoundTag tag, String dimension) {
        super(pos, lifetime, tag, dimension);

        Arrays.fill(tints, 0xFF00FF00);

        // Colours are packed ARGB, so this fades alpha from 0 to full while green stays lit.
        frames.add(new Frame(0, 0.2f, Property.COLOR, 0x00FF00, 0xFF00FF00, EasingTypes.OUT_SINE));

        frames.add(new Frame(0, 0.2f, Property.SCALE_X, 0, 2, EasingTypes.OUT_SINE));
        frames.add(new Frame(0, 0.2f, Property.SCALE_Y, 0, 2, EasingTypes.OUT_SINE));
        frames.add(new Frame(0, 0.2f, Property.SCALE_Z, 0, 2, EasingTypes.OUT_SINE));

        frames.add(new Frame(0, 0.2f, Property.ROTATION_X, 0, 360, EasingTypes.OUT_SINE));
        frames.add(new Frame(0, 0.2f, Property.ROTATION_Y, 0, 360, EasingTypes.OUT_SINE));
        frames.add(new Frame(0, 0.2f, Property.ROTATION_Z, 0, 360, EasingTypes.OUT_SINE));

        frames.add(new Frame(0.2f, 0.8f, Property.ROTATION_Y, 0, 720, EasingTypes.IN_OUT_SINE));

        frames.add(new Frame(0.8f, 1, Property.COLOR, 0xFF00FF00, 0x00FF00, EasingTypes.IN_SINE));

        frames.add(new Frame(0.8f, 1, Property.SCALE_X, 2, 0, EasingTypes.IN_SINE));
        frames.add(new Frame(0.8f, 1, Property.SCALE_Y, 2, 0, EasingTypes.IN_SINE));
        frames.add(new Frame(0.8f, 1, Property.SCALE_Z, 2, 0, EasingTypes.IN_SINE));

        // These restart at 0 after the first phase ended at 360, a full turn, so the angle does
        // not visibly jump.
        frames.add(new Frame(0.8f, 1, Property.ROTATION_X, 0, 360, EasingTypes.IN_SINE));
        frames.add(new Frame(0.8f, 1, Property.ROTATION_Y, 0, 360, EasingTypes.IN_SINE));
        frames.add(new Frame(0.8f, 1, Property.ROTATION_Z, 0, 360, EasingTypes.IN_SINE));
    }

    /**
     * Bounds are inclusive and the first matching frame in list order wins, so at 0.2 ROTATION_Y
     * gives 360 rather than 0. SCALE_X at 0.1 eases a fraction of 0.5 and lerps between 0 and 2.
     * Past every span, the latest-ending finished frame's end value is held; otherwise
     * defaultValue is returned.
     */
    public float get(Property property, float time, float defaultValue) {
        Frame previousFrame = null;
        for (Frame frame : frames) {
            if (frame.property != property) continue;
            if (frame.start <= time && frame.end >= time) {
                float t = (float) frame.easing.apply((time - frame.start) / (frame.end - frame.start));

                // Colours are interpolated per channel
                if (property == Property.COLOR) {
                    return LotmHelper.lerpColor((int) frame.startValue, (int) frame.endValue, t);
                }
                return Mth.lerp(t, frame.startValue, frame.endValue);
            } else if (time > frame.end && (previousFrame == null || previousFrame.end < frame.end)) previousFrame = frame;
        }
        return previousFrame != null ? previousFrame.endValue : defaultValue;
    }

    @Override
    protected void render(PoseStack stack, Camera camera) {
        float time = getDeltaTime() / maxLifetime;

        // Pose order means vertices are rotated Z, then Y, then X, then scaled, then translated;
        // translation has no frames, so it stays 0.
        stack.translate(get(Property.TRANSLATION_X, time, 0), get(Property.TRANSLATION_Y, time, 0), get(Property.TRANSLATION_Z, time, 0));

        stack.scale(get(Property.SCALE_X, time, 1), get(Property.SCALE_Y, time, 1), get(Property.SCALE_Z, time, 1));

        stack.mulPose(Axis.XP.rotationDegrees(get(Property.ROTATION_X, time, 0)));
        stack.mulPose(Axis.YP.rotationDegrees(get(Property.ROTATION_Y, time, 0)));
        stack.mulPose(Axis.ZP.rotationDegrees(get(Property.ROTATION_Z, time, 0)));

        // Passing tints[0] as the default keeps the current colour when no colour frame applies.
        Arrays.fill(tints, (int) get(Property.COLOR, time, tints[0]));


    }

    public enum Property {
        TRANSLATION_X,
        TRANSLATION_Y,
        TRANSLATION_Z,

        SCALE_X,
        SCALE_Y,
        SCALE_Z,

        ROTATION_X,
        ROTATION_Y,
        ROTATION_Z,

        COLOR,
    }

    /**
     * start and end are lifetime fractions, and values are degrees for rotation and packed ARGB
     * for colour.
     */
    public record Frame(float start, float end, Property property, float startValue, float endValue, EasingTypes easing) {}
}
