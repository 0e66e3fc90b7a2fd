/*
 * Creates a RequestProcessor by constructing a BitmapRequestProcessor from an image loader, a
 * memory-trimming object and a logger, each passed through unchanged.
 */
package app.core;

import coil3.ImageLoader;
import coil3.util.Logger;

public abstract class FlowFactory {
    public static final RequestProcessor create(ImageLoader componentRegistryMarker, MemoryTrimmable requestConfig, Logger requestProcessorOptions) {
        return new BitmapRequestProcessor(componentRegistryMarker, requestConfig, requestProcessorOptions);
    }
}
