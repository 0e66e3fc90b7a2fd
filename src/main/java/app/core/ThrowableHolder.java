/*
 * Holds throwables in an AtomicReference through AtomicThrowables. addThrowable returns that
 * helper's boolean result, and getThrowable returns whatever terminate yields.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public final class ThrowableHolder extends AtomicReference {
    private static final long serialVersionUID = 3949248817947090603L;

    public final boolean addThrowable(Throwable th) {
        return AtomicThrowables.addThrowable(this, th);
    }

    public final Throwable getThrowable() {
        return AtomicThrowables.terminate(this);
    }
}
