/*
 * Image that draws onto an Android Canvas and reports its size and opacity.
 */
package app.core;

import android.graphics.Canvas;

public interface RenderableImage
{
	void draw(Canvas canvas);

	int getWidth();

	int getHeight();

	boolean isOpaque();

	long getSize();
}
