package app.core

import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal class SuspendMutex : SharedFlowSlot<SlotOwner>() {
    private val waiter = AtomicReference<Any?>(null)

    override fun tryAcquireLock(context: SlotOwner): Boolean = tryLock(context)
    override fun releaseAndGetWaiters(context: SlotOwner): Array<Continuation<*>?> = cancelWaiters(context)

    private fun tryLock(context: SlotOwner): Boolean {
        if (AtomicRefs.load(waiter) != null) {
            return false
        }

        // NONE marks the slot as taken with no waiter.
        AtomicRefs.store(waiter, NONE)
        return true
    }

    // Suspends until unlock() resumes the stored continuation; returns at once if a wake-up is already pending.
    suspend fun lock() = suspendCancellableCoroutine<Unit> { continuation ->
        if (!waiter.compareAndSet(NONE, continuation)) {
            // The swap fails when a wake-up is already pending, so the caller continues without
            // suspending.
            continuation.resume(Unit)
        }
    }

    private fun cancelWaiters(context: SlotOwner): Array<Continuation<*>?> {
        AtomicRefs.store(waiter, null)
        return SlotDefaults.EMPTY_CONTINUATIONS
    }

    // Resumes a waiting continuation, or marks a wake-up as pending when none is waiting.
    fun unlock() {
        while (true) {
            when (val currentWaiter = AtomicRefs.load(waiter)) {
                // Repeated unlocks collapse into one pending wake-up; a freed slot ignores them.
                null,
                PENDING ->
                    return

                NONE -> {
                    if (waiter.compareAndSet(currentWaiter, PENDING)) return
                }

                else -> {
                    // Switch back to NONE before resuming, so a racing unlock() cannot resume the
                    // same continuation twice.
                    if (waiter.compareAndSet(currentWaiter, NONE)) {
                        val continuation = currentWaiter as CancellableContinuation<Unit>
                        continuation.resume(Unit)
                        return
                    }
                }
            }
        }
    }

    // Resets the state to NONE and reports whether a wake-up was pending.
    fun isCancelled(): Boolean {
        // The !! throws if the slot was freed (null).
        val waiter = waiter.getAndSet(NONE)!!
        return waiter === PENDING
    }
}
