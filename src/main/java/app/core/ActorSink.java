/*
 * Callback contract that accepts a resumed value, tests two values for equality and supplies its
 * Kotlin coroutine context.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;

public interface ActorSink {
    void resume(Object value);

    boolean isEqual(Object first, Object second);

    CoroutineContext getContext();
}
