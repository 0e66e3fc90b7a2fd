/*
 * Runs one authorization round at a time: authorize suspends its callers until a result or close
 * callback completes the shared deferred. Every state change is pushed as an AuthEvent to one
 * replaying flow. Only creating the deferred is guarded by the mutex, while the callbacks clear it
 * without taking the lock.
 */
package app.core

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Handles authorization flow requests and emits their results.
 */
internal class AuthSession : ClientGuestHandler {

    private val mutex = Mutex()
    @Volatile
    private var authJob: CompletableDeferred<Unit>? = null
    /**
     * Replays the latest event to new collectors, and DROP_OLDEST makes tryEmit always succeed by
     * discarding the oldest unread event.
     */
    private val resultFlow = MutableSharedFlow<AuthEvent>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override fun startAuth() {
        launchInScope {
            resultFlow.tryEmit(AuthEvent.Irrelevant)
        }
    }

    override suspend fun authorize() {
        mutex.withLock {
            // A caller arriving during an active round skips this block, so no second Received403
            // is emitted, and waits on the same deferred.
            if (authJob?.isActive != true) {
                authJob = CompletableDeferred<Unit>()
                resultFlow.tryEmit(AuthEvent.Received403)
            }
        }

        // Awaited outside the lock so callbacks and other callers are not held up, and it returns
        // at once if authJob was already cleared.
        awaitAuthJob()
    }

    override fun onAuthResult(success: Boolean) {
        // A failed result still releases the waiting callers; only the emitted event differs.
        authJob?.complete(Unit)
        authJob = null
        val event = when {
            success -> {
                AuthEvent.AuthSuccess
            }
            else -> {
                AuthEvent.Irrelevant
            }
        }
        resultFlow.tryEmit(event)
    }

    override fun onAuthClosed() {
        authJob?.complete(Unit)
        authJob = null
        resultFlow.tryEmit(AuthEvent.AuthClosed)
    }

    suspend fun awaitAuthJob() = authJob?.await()

    override fun getResultFlow(): MutableSharedFlow<AuthEvent> {
        return resultFlow
    }

    suspend fun isAuthActive(): Boolean =
        mutex.withLock { authJob?.isActive == true }


    // Runs the block on the calling thread until it completes.
    private fun launchInScope(block: suspend CoroutineScope.() -> Unit) {
        runBlocking(
            CoroutineScope(EmptyCoroutineContext).coroutineContext + Dispatchers.Default
        ) {
            block()
        }
    }
}
