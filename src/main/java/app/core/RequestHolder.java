/*
 * Exposes an ImageRequest together with a RenderableImage response.
 */
package app.core;

import coil3.request.ImageRequest;

public interface RequestHolder {
    ImageRequest getRequest();

    RenderableImage getResponse();
}
