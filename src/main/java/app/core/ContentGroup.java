/*
 * Groups a set of child drawing and path contents built from a shape group model, with one
 * optional animated transform. Drawing, bound measuring and path building all walk the children
 * from last to first, combining the caller's matrix with the group transform. The matrix, path and
 * bounds fields are scratch objects reused by every call, so each result is only valid until the
 * next call. When the group is translucent and has two or more drawing children, its alpha is
 * applied once through an offscreen layer rather than passed to each child.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.airbnb.lottie.LottieComposition;

import java.util.ArrayList;
import java.util.List;

public class ContentGroup implements DrawingContent, PathContent, KeyframeAnimation.AnimationListener {

    public final List contents;
    public final AnimatedDrawable drawable;
    public final RectF layerBounds;
    public final boolean hidden;
    public final Paint paint;
    public final Path path;
    /**
     * Reused for every child in getBounds and unioned into the caller's rectangle after each one.
     */
    public final RectF childBounds;
    public final String name;
    /**
     * Shared by getBounds, draw, getPath and getTransformationMatrix, each of which overwrites it.
     */
    public final Matrix matrix;
    /**
     * Filled lazily by getPathList and cached after the first call.
     */
    public List pathContents;
    public TransformAnimation transform;

    /**
     * Contents come from the shape group's items, and the transform is the first
     * AnimatableTransform among those same items.
     */
    public ContentGroup(AnimatedDrawable aDrawable, BaseLayer aLayer, ShapeGroup aShapeGroup, LottieComposition aComposition) {
        this(
                aDrawable,
                aLayer,
                aShapeGroup.getName(),
                aShapeGroup.isHidden(),
                createContents(aDrawable, aComposition, aLayer, aShapeGroup.getItems()),
                findTransform(aShapeGroup.getItems()));
    }

    public ContentGroup(
            AnimatedDrawable aDrawable,
            BaseLayer aLayer,
            String aName,
            boolean aHidden,
            List aContents,
            AnimatableTransform aTransform) {
        this.paint = new LayerPaint();
        this.layerBounds = new RectF();
        this.matrix = new Matrix();
        this.path = new Path();
        this.childBounds = new RectF();
        this.name = aName;
        this.drawable = aDrawable;
        this.hidden = aHidden;
        this.contents = aContents;
        // With a transform, its animations are registered on the layer and this group listens, so
        // each value change invalidates the drawable.
        if (aTransform != null) {
            transform = aTransform.createAnimation();
            transform.addAnimationsToLayer(aLayer);
            transform.addListener(this);
        }

        // Scanning from the last index puts the operands in reverse order: for contents [A, B, C]
        // with A and C operands, the list is [C, A].
        List<PathOperand> pathOperands = new ArrayList<>();
        for (int i = aContents.size() - 1; i >= 0; i--) {
            Content content = (Content) aContents.get(i);
            if (content instanceof PathOperand) {
                pathOperands.add((PathOperand) content);
            }
        }

        // Walking that reversed list backward visits operands in their original order, A then C,
        // each getting an iterator positioned past the last content.
        for (int i = pathOperands.size() - 1; i >= 0; i--) {
            ((PathOperand) pathOperands.get(i)).absorbContent(aContents.listIterator(aContents.size()));
        }
    }

    /**
     * Models whose toContent returns null are dropped, so the result can be shorter than the
     * input.
     */
    public static List createContents(
            AnimatedDrawable aDrawable, LottieComposition aComposition, BaseLayer aLayer, List aContentModels) {
        List<Content> contents = new ArrayList<>(aContentModels.size());
        for (int i = 0; i < aContentModels.size(); i++) {
            ContentModel contentModel = (ContentModel) aContentModels.get(i);
            Content content = contentModel.toContent(aDrawable, aComposition, aLayer);
            if (content != null) {
                contents.add(content);
            }
        }
        return contents;
    }

    /**
     * Only the first matching model is used; null means the group has no transform.
     */
    public static AnimatableTransform findTransform(List aContentModels) {
        for (int i = 0; i < aContentModels.size(); i++) {
            ContentModel contentModel = (ContentModel) aContentModels.get(i);
            if (contentModel instanceof AnimatableTransform) {
                return (AnimatableTransform) contentModel;
            }
        }
        return null;
    }

    @Override
    public void onValueChanged() {
        drawable.invalidateSelf();
    }

    /**
     * Each child, from last to first, gets the incoming contents plus the children after it as its
     * first list, and the children before it as its second. For list [P] and children [X, Y, Z]: Z
     * gets ([P], [X, Y]), Y gets ([P, Z], [X]), X gets ([P, Z, Y], []). The same growing list
     * object is passed to every child.
     */
    @Override
    public void setContents(List list, List list2) {
        List listCopy = new ArrayList(list.size() + contents.size());
        listCopy.addAll(list);
        for (int i = contents.size() - 1; i >= 0; i--) {
            Content content = (Content) contents.get(i);
            content.setContents(listCopy, contents.subList(0, i));
            listCopy.add(content);
        }
    }

    @Override
    public void getBounds(RectF rectF, Matrix matrix, boolean absoluteBounds) {
        this.matrix.set(matrix);
        if (transform != null) {
            this.matrix.preConcat(transform.getMatrix());
        }

        childBounds.set(0.0F, 0.0F, 0.0F, 0.0F);
        for (int i = contents.size() - 1; i >= 0; i--) {
            Content content = (Content) contents.get(i);
            if (content instanceof DrawingContent) {
                ((DrawingContent) content).getBounds(childBounds, this.matrix, absoluteBounds);
                rectF.union(childBounds);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (hidden) {
            return;
        }
        matrix.set(parentMatrix);
        int alpha = parentAlpha;
        if (transform != null) {
            matrix.preConcat(transform.getMatrix());
            // Opacity is a percentage, defaulting to 100 when absent. For opacity 50 and
            // parentAlpha 200: 50 / 100 * 200 / 255 * 255 = 100.
            int opacity = transform.getOpacity() == null ? 100 : ((Integer) transform.getOpacity().getValue()).intValue();
            alpha = (int) (opacity / 100.0F * parentAlpha / 255.0F * 255.0F);
        }

        // Several children under a translucent group are drawn into one offscreen layer,
        // so the group's alpha is applied once instead of to each child.
        boolean isRenderingWithOffScreen = drawable.isLayerOpacityEnabled() && hasMultipleDrawables() && alpha != 255;
        if (isRenderingWithOffScreen) {
            layerBounds.set(0.0F, 0.0F, 0.0F, 0.0F);
            // Bounds are measured with the group matrix already applied, giving the layer's area
            // on the canvas.
            getBounds(layerBounds, matrix, true);
            paint.setAlpha(alpha);
            DrawingUtils.saveLayerCompat(canvas, layerBounds, paint);
        }

        // Inside the offscreen layer children draw fully opaque, since the layer paint carries the
        // group alpha; otherwise they receive the alpha directly.
        int childAlpha = isRenderingWithOffScreen ? 255 : alpha;
        for (int i = contents.size() - 1; i >= 0; i--) {
            Object content = contents.get(i);
            if (content instanceof DrawingContent) {
                ((DrawingContent) content).draw(canvas, matrix, childAlpha);
            }
        }

        if (isRenderingWithOffScreen) {
            // Balances the save done by saveLayerCompat.
            canvas.restore();
        }
    }

    /**
     * Uses only the group transform, not any parent matrix, and returns the shared path, which is
     * empty for a hidden group.
     */
    @Override
    public Path getPath() {
        // Reset to identity so a group without a transform adds child paths unchanged.
        matrix.reset();
        if (transform != null) {
            matrix.set(transform.getMatrix());
        }
        path.reset();
        if (hidden) {
            return path;
        }
        for (int i = contents.size() - 1; i >= 0; i--) {
            Content content = (Content) contents.get(i);
            if (content instanceof PathContent) {
                path.addPath(((PathContent) content).getPath(), matrix);
            }
        }
        return path;
    }

    /**
     * Unlike the other walks, this keeps the children's forward order.
     */
    public List getPathList() {
        if (pathContents == null) {
            pathContents = new ArrayList<>();
            for (int i = 0; i < contents.size(); i++) {
                Content content = (Content) contents.get(i);
                if (content instanceof PathContent) {
                    pathContents.add((PathContent) content);
                }
            }
        }
        return pathContents;
    }

    /**
     * Without a transform this returns the shared scratch matrix reset to identity, which later
     * calls overwrite.
     */
    public Matrix getTransformationMatrix() {
        if (transform != null) {
            return transform.getMatrix();
        }
        matrix.reset();
        return matrix;
    }

    /**
     * Stops as soon as a second drawing child is found.
     */
    public final boolean hasMultipleDrawables() {
        int count = 0;
        for (int i = 0; i < contents.size(); i++) {
            if (contents.get(i) instanceof DrawingContent) {
                count++;
                if (count >= 2) {
                    return true;
                }
            }
        }
        return false;
    }

}
