/*
 * Passes the source through SourceUtils.bufferSource, then wraps the result with
 * SourceUtils.wrapSource.
 */
package app.core;

import okio.BufferedSource;

public abstract class Transformers {
    public static final NetworkResponseBody wrapTransformer(BufferedSource source) {
        return SourceUtils.wrapSource(SourceUtils.bufferSource(source));
    }
}
