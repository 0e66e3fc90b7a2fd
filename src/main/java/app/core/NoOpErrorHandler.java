/*
 * Error handler tied to a Job whose shouldSuppress returns false for every Throwable.
 */
package app.core;

public final class NoOpErrorHandler extends ErrorHandlerBase {
    public NoOpErrorHandler(kotlinx.coroutines.Job c) {
        super(c);
    }

    @Override
    public boolean shouldSuppress(Throwable error) {
        return false;
    }
}
