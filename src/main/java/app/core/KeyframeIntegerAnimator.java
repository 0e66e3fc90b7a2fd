package app.core;

import java.util.List;

public class KeyframeIntegerAnimator extends KeyframeAnimation {
    public KeyframeIntegerAnimator(List keyframes) {
        super(keyframes);
    }

    public int getIntValue() {
        return interpolate(currentKeyframe(), interpolatedProgress());
    }

    public int interpolate(AnimationKeyframe keyframe, float keyframeProgress) {
        // Both ends must be set. A keyframe missing either one fails fast instead of interpolating
        // from null.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        return AnimationMath.lerp(keyframe.getStartValueInt(), keyframe.getEndValueInt(), keyframeProgress);
    }

    @Override
    public Integer getValue(AnimationKeyframe keyframe, float keyframeProgress) {
        return interpolate(keyframe, keyframeProgress);
    }
}
