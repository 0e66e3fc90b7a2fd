package app.core;

/**
 * Exposes an image request together with its rendered image.
 */
public interface RequestHolder {
    ImageRequest2 getRequest();

    RenderableImage getResponse();
}
