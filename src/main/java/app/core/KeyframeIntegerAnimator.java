/*
 * Animates an int between a keyframe's start and end values by the keyframe progress, using
 * AnimationMath.lerp.
 */
package app.core;

import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class KeyframeIntegerAnimator extends KeyframeAnimation {
    public KeyframeIntegerAnimator(List keyframes) {
        super(keyframes);
    }

    public int getIntValue() {
        return interpolate(getCurrentKeyframe(), interpolatedProgress());
    }

    public int interpolate(Keyframe keyframe, float keyframeProgress) {
        // Both ends must be set; a missing one throws IllegalStateException before any value is
        // read.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        return AnimationMath.lerp(keyframe.getStartValueInt(), keyframe.getEndValueInt(), keyframeProgress);
    }

    /**
     * Returns the same int as interpolate, boxed as an Integer.
     */
    @Override
    public Integer getValue(Keyframe keyframe, float keyframeProgress) {
        return interpolate(keyframe, keyframeProgress);
    }
}
