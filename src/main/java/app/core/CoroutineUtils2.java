/*
 * Holds two dispatcher helpers. withName wraps a dispatcher in NamedDispatcher when a name is
 * given and returns it unchanged for null. requireParallelism rejects any level below one, so 0
 * fails with "...but got 0".
 */
package app.core;

public abstract class CoroutineUtils2 {
    public static final kotlinx.coroutines.CoroutineDispatcher withName(
            final kotlinx.coroutines.CoroutineDispatcher dispatcher,
            final String name
    ) {
        return (name != null ? (kotlinx.coroutines.CoroutineDispatcher) (new NamedDispatcher(dispatcher, name)) : dispatcher);
    }

    public static final void requireParallelism(int parallelism) {
        if (parallelism < 1) {
            String message = "Expected positive parallelism level, but got " + parallelism;
            throw new IllegalArgumentException(message.toString());
        }
    }
}
