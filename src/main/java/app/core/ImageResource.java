/*
 * Adapts an AnimatedDrawable to Glide's resource wrapper, reporting the drawable class and size
 * and taking part in Glide's initialize and recycle steps.
 */
package app.core;

import com.bumptech.glide.load.engine.Initializable;

public class ImageResource extends ResourceWrapper implements Initializable {

  public ImageResource(AnimatedDrawable bitmapResource) {
    super(bitmapResource);
  }

  /**
   * The reported class is always AnimatedDrawable, whatever object the wrapper holds.
   */
  @Override public Class getResourceClass() {
    return AnimatedDrawable.class;
  }

  /**
   * Glide counts this number toward its memory cache, so the frame size is what gets budgeted.
   */
  @Override public int getSize() {
    return ((AnimatedDrawable) drawable).getFrameSize();
  }

  @Override
  public void initialize() {
    ((AnimatedDrawable) drawable).getBitmap().prepareToDraw();
  }

  /**
   * The drawable is stopped before it is released.
   */
  @Override
  public void recycle() {
    ((AnimatedDrawable) drawable).stop();
    ((AnimatedDrawable) drawable).release();
  }
}
