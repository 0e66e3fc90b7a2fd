/*
 * Returns a keyframe's end text only at progress exactly 1.0 when an end value exists; otherwise
 * it returns the start text, with no blending in between.
 */
package app.core;

import com.airbnb.lottie.value.Keyframe;
import java.util.List;

public class KeyframeValueProvider extends KeyframeAnimation {
    public KeyframeValueProvider(List list) {
        super(list);
    }

    @Override
    public TextDocument getValue(Keyframe keyframe, float f) {
        Object obj;
        return (f != 1.0f || (obj = keyframe.endValue) == null) ? (TextDocument) keyframe.startValue : (TextDocument) obj;
    }
}
