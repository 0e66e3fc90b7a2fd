/*
 * Singleton callable that returns the current wall-clock time in milliseconds since the Unix
 * epoch.
 */
package app.core

public object SystemTimeMillisFunction : Function0<Long> {
    public override operator fun invoke(): Long {
        return System.currentTimeMillis()
    }
}
