/*
 * Suspending operations on a sink of QueueItem values; each method takes a Continuation and
 * returns Object, the JVM shape of a Kotlin suspend function.
 */
package app.core;

import kotlin.coroutines.Continuation;

public interface QueueSink {
    Object closeSink(Continuation continuation);

    Object flushFirst(Continuation continuation);

    Object removeItem(QueueItem queueItem, Continuation continuation);

    Object flushSecond(Continuation continuation);

    Object writeItem(QueueItem queueItem, Continuation continuation);
}
