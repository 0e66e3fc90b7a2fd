/*
 * Wraps an actor channel around a coroutine that is created but not run. send, offer, trySend and
 * select registration through onSend call start before delegating, and close calls it after
 * closing. startCoroutine launches the coroutine cancellably, and the coroutine receives from this
 * channel.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlinx.coroutines.channels.ChannelResult

internal class SelectableCoroutineChannel(
    context: CoroutineContext, overflow: ActorChannel,
    coroutine: suspend ReceiveChannel<Any?>.() -> Unit
) : ActorCoroutineBase(context, overflow, false) {
    /**
     * Created unintercepted with this channel as both receiver and completion, so none of its body
     * runs until startCoroutine.
     */
    private var coroutine: Continuation<Unit> = coroutine.createCoroutineUnintercepted(this, this)

    override val onSend: SelectClause2<Any?, SelectableCoroutineChannel>
        get() {
            return SelectClause2Impl(
                clauseObject = this,
                regFunc = SelectableCoroutineChannel::onSendRegFunction as (Any, SelectInstance<*>, Any?) -> Unit,
                processResFunc = super.onSend.processResFunc
            )
        }

    private fun onSendRegFunction(select: SelectInstance<*>, element: Any?) {
        startCoroutine()
        super.onSend.regFunc.invoke(this, select, element)
    }

    override fun startCoroutine() {
        CancellableCoroutines.startCancellable(coroutine, this)
    }

    override fun offer(element: Any?): Boolean {
        start()
        return super.offer(element)
    }

    override suspend fun send(element: Any?) {
        start()
        super.send(element)
    }

    override fun trySend(element: Any?): ChannelResult<Any?> {
        start()
        return super.trySend(element)
    }

    override fun close(cause: Throwable?): Boolean {
        // Start runs after closing, so a coroutine that was never started still runs once the
        // channel is closed.
        return super.close(cause).also {
            start()
        }
    }
}
