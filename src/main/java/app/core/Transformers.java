package app.core;

public abstract class Transformers {
    /**
     * Buffers the source first, then wraps the buffered source.
     */
    public static final Transformer wrapTransformer(BufferedSource source) {
        return SourceUtils.wrapSource(SourceUtils.bufferSource(source));
    }
}
