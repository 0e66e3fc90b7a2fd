package app.core;

public abstract class FlowFactory {
    /**
     * Always returns a BitmapRequestProcessor built from the three arguments.
     */
    public static final RequestProcessor create(ComponentRegistryScope componentRegistryMarker, RequestConfig requestConfig, ProcessorOptions requestProcessorOptions) {
        return new BitmapRequestProcessor(componentRegistryMarker, requestConfig, requestProcessorOptions);
    }
}
