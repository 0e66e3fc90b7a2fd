package app.core

import app.core.jx0
import app.core.lR

// Returns an empty list without suspending when there is nothing to await.
suspend fun Collection<lR<*>>.awaitAll(): List<*> {
    if (this.isEmpty()) return emptyList<Any?>()
    // toTypedArray copies the collection, so later changes to it are not awaited.
    return AwaitAllAggregator(this.toTypedArray()).await()
}

// Suspends on each element in turn.
suspend fun Collection<jx0>.forEachSuspending() {
    for (j in this) {
        j.m0()
    }
}
