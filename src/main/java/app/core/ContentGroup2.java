/*
 * Repeats the contents that come before it in a shape list. absorbContent pulls those contents out
 * of the list into one ContentGroup, and draw and getPath then render that group once per copy.
 * The copy count, the index offset and the per-copy transform and opacities come from keyframe
 * animations built from the Repeater in the constructor and registered with the layer; any change
 * to them invalidates the drawable. The matrix and path fields are scratch objects reused on every
 * call.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.airbnb.lottie.utils.MiscUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * Draws the contents before it several times, each copy with its own transform and opacity.
 */
public class ContentGroup2 implements DrawingContent, PathContent, PathOperand,
		KeyframeAnimation.AnimationListener, Content {
	/**
	 * Overwritten for each copy in draw and getPath, so its value only means something inside one
	 * loop pass.
	 */
	public final Matrix matrix = new Matrix();
	/**
	 * The same Path object is reset and refilled by every getPath call and returned to the caller.
	 */
	public final Path path = new Path();
	public final AnimatedDrawable lottieDrawable;
	public final BaseLayer layer;
	public final String name;
	public final boolean hidden;

	/**
	 * Read as a Float and truncated to int for the loop count, so 2.7 copies draws 2.
	 */
	public final KeyframeAnimation copies;
	public final KeyframeAnimation offset;
	public final TransformAnimation transform;

	/**
	 * Null until absorbContent builds it; setContents, getBounds, draw and getPath all go through
	 * it, so they rely on absorbContent having run first.
	 */
	public ContentGroup contentGroup;

	public ContentGroup2(
			AnimatedDrawable lottieDrawable, BaseLayer layer, Repeater repeater) {
		this.lottieDrawable = lottieDrawable;
		this.layer = layer;
		this.name = repeater.getName();
		this.hidden = repeater.isHidden();
		// Each animation is registered with the layer, which drives its progress, and this object
		// listens so that value changes reach onValueChanged.
		copies = repeater.getCopies().createAnimation();
		layer.addAnimation(copies);
		copies.addUpdateListener(this);

		offset = repeater.getOffset().createAnimation();
		layer.addAnimation(offset);
		offset.addUpdateListener(this);

		transform = repeater.getTransform().createAnimation();
		transform.addAnimationsToLayer(layer);
		transform.addListener(this);
	}

	@Override
	public void onValueChanged() {
		// A change to the copies, offset or transform animation requests a redraw of the whole
		// drawable.
		lottieDrawable.invalidateSelf();
	}

	@Override public void setContents(List contentsBefore, List contentsAfter) {
		contentGroup.setContents(contentsBefore, contentsAfter);
	}

	@Override public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
		contentGroup.getBounds(outBounds, parentMatrix, applyParents);
	}

	@Override public void absorbContent(ListIterator iterator) {
		// The group is built only once; later passes leave the list untouched.
		if (contentGroup != null) {
			return;
		}
		// Move back to this item.
		while (iterator.hasPrevious() && iterator.previous() != this) {}
		List<Content> contents = new ArrayList<>();
		// Every item before this repeater is taken out of the shared list while walking backwards,
		// so the group built below stands in for all of them.
		while (iterator.hasPrevious()) {
			contents.add((Content) iterator.previous());
			iterator.remove();
		}
		// Restores front-to-back order: a list [A, B, repeater] collects [B, A], which becomes [A,
		// B].
		Collections.reverse(contents);
		// The group always gets the fixed name "Repeater" and no transform of its own.
		contentGroup = new ContentGroup(lottieDrawable, layer, "Repeater", hidden, contents, null);
	}

	@Override public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
		float copies = (Float) this.copies.getValue();
		float offset = (Float) this.offset.getValue();
		// Opacities are stored as percentages, so 100 becomes 1.0 and 0 becomes 0.0.
		float startOpacity = (Float) this.transform.getStartOpacity().getValue() / 100f;
		float endOpacity = (Float) this.transform.getEndOpacity().getValue() / 100f;

		// Copies are painted from the highest index down, so copy 0 is drawn last and ends up on
		// top.
		for (int i = (int) copies - 1; i >= 0; i--) {
			matrix.set(parentMatrix);
			// Each copy's repeater transform is applied inside the parent matrix; with offset 0.5,
			// copy 1 uses step 1.5.
			matrix.preConcat(transform.getMatrixForRepeater(i + offset));

			// With 4 copies, opacities 1.0 to 0.0 and parentAlpha 200, copy 3 gets 0.25 and alpha
			// 50, copy 2 gets 100, and copy 0 gets 200; the end opacity itself is never reached
			// because i/copies stays below 1.
			float contentAlpha =
					MiscUtils.lerp(startOpacity, endOpacity, i / copies);
			int alpha = (int) (parentAlpha * contentAlpha);
			contentGroup.draw(canvas, matrix, alpha);
		}
	}

	@Override public Path getPath() {
		// Unlike draw, each copy is placed with the repeater transform alone, with no parent
		// matrix.
		Path contentPath = contentGroup.getPath();
		path.reset();
		float copies = (Float) this.copies.getValue();
		float offset = (Float) this.offset.getValue();
		for (int i = (int) copies - 1; i >= 0; i--) {
			matrix.set(transform.getMatrixForRepeater(i + offset));
			path.addPath(contentPath, matrix);
		}
		return path;
	}
}
