package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow as ScreenState
import kotlinx.coroutines.flow.flow

class LazilySharingStarted: SharingStrategy {
    // Emits START once, as soon as the first subscriber appears, and never stops.
    override fun start(subscriptionCount: ScreenState<Int>): Flow<SharingPhase> = flow {
        // This flag stops START from being emitted again when the count drops to zero and later
        // rises.
        var started = false
        subscriptionCount.collect { count ->
            if (count > 0 && !started) {
                started = true
                emit(SharingPhase.START)
            }
        }
    }
    override fun toString(): String = "SharingStarted.Lazily"
}
