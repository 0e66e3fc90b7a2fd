/*
 * Draws an animated stroke whose paint color comes from a keyframe color animation. The
 * constructor passes the stroke's cap, join, miter limit, opacity, width and dash settings to
 * StrokeContent. It also registers the color animation with both this object and the layer. draw
 * then applies the current color and an optional color filter before the base drawing.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

public class ColoredStrokeContent extends StrokeContent {

    public final String name;
    public final boolean hidden;
    public final BaseLayer layer;

    public final BaseAnimation colorAnimation;
    public ColoredStrokeContent(AnimatedDrawable lottieDrawable, BaseLayer layer, StrokeShape stroke) {
        super(
                lottieDrawable,
                layer,
                stroke.getCapType().toPaintCap(),
                stroke.getJoinType().toPaintJoin(),
                stroke.getMiterLimit(),
                stroke.getOpacity(),
                stroke.getWidth(),
                stroke.getLineDashPattern(),
                stroke.getDashOffset());
        this.layer = layer;
        name = stroke.getName();
        hidden = stroke.isHidden();

        colorAnimation = stroke.getColor().createAnimation();
        colorAnimation.addUpdateListener(this);
        layer.addAnimation(colorAnimation);
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (hidden) {
            return;
        }
        // The cast requires createAnimation to return an IntegerKeyframeEvaluator; any other
        // animation type fails with ClassCastException on the first draw.
        paint.setColor(((IntegerKeyframeEvaluator) this.colorAnimation).computeValue());

        // When colorFilterAnimation is null, the paint keeps whatever filter it already had.
        if (colorFilterAnimation != null) {
            paint.setColorFilter((ColorFilter)colorFilterAnimation.getValue());
        }
        super.draw(canvas, parentMatrix, parentAlpha);
    }

    public BaseAnimation colorFilterAnimation;
}
