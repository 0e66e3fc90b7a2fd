/*
 * Keyframe animation that produces integers by evaluating a Lottie keyframe's start and end
 * Integer values at the current progress through IntEvaluator.
 */
package app.core;

import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class IntegerKeyframeEvaluator extends KeyframeAnimation {
  public IntegerKeyframeEvaluator(List keyframes) {
    super(keyframes);
  }

  public int computeValue() {
    return this.interpolate(this.getCurrentKeyframe(), this.getProgress());
  }

  public int interpolate(Keyframe keyframe, float progress) {
    // A missing start or end value raises IllegalStateException rather than falling back to a
    // default.
    if (keyframe.startValue != null && keyframe.endValue != null) {
      // Progress is clamped to the range 0 to 1 before evaluation.
      return IntEvaluator.evaluate(MathUtils.clamp(progress, 0.0F, 1.0F), (Integer)keyframe.startValue, (Integer)keyframe.endValue);
    } else {
      throw new IllegalStateException("Missing values for keyframe.");
    }
  }

  @Override
  public Integer getValue(Keyframe keyframe, float progress) {
    return this.interpolate(keyframe, progress);
  }
}
