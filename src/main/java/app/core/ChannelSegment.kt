/*
 * Holds one segment of channel slots, keeping each slot's element and state side by side in a
 * single atomic array. The accessors read, write, compare-and-set or swap either half of a slot.
 * The override s handles a cancelled waiter: it decodes from the index whether the cancelled side
 * is a sender, then retries until it can move the slot into a cancelled marker. It then clears the
 * element and reports the cleanup. For a cancelled sender it also hands the dropped element to
 * FX0.a with channel.b.
 */
package app.core

import java.util.concurrent.atomic.AtomicReferenceArray

import kotlin.coroutines.CoroutineContext

internal class ChannelSegment(id: Long, prev: ChannelSegment?, private val channelOrNull: Xj<Any>?, pointers: Int) : Zl1<ChannelSegment>(id, prev, pointers) {

    // Each slot keeps its element at index * 2 and its state at index * 2 + 1.
    val data = AtomicReferenceArray<Any?>(Yj.b * 2)

    /**
     * Throws NullPointerException if the segment was built with a null channel.
     */
    val channel: Xj<Any>
        get() = channelOrNull!!

    override fun r(): Int = Yj.b

    fun getElement(index: Int): Any? = data.get(index * 2)

    fun getState(index: Int): Any? = data.get(index * 2 + 1)

    fun setElement(index: Int, value: Any?) {
        data.set(index * 2, value)
    }

    fun setState(index: Int, value: Any?) {
        data.set(index * 2 + 1, value)
    }

    fun casState(index: Int, from: Any?, to: Any?) = data.compareAndSet(index * 2 + 1, from, to)

    fun getAndSetState(index: Int, value: Any?) = data.getAndSet(index * 2 + 1, value)

    fun cleanElement(index: Int) {
        setElement(index, null)
    }

    /**
     * Reads and then clears as two separate writes, not as one atomic swap.
     */
    fun retrieveElement(index: Int): Any? = getElement(index).also {
        cleanElement(index)
    }

    fun storeElement(index: Int, element: Any?) {
        setElement(index, element)
    }

    fun onSlotCleaned(index: Int, isSender: Boolean) {
        // channel.q1 runs only when isSender is true, with the position c * Yj.b + index.
        if (isSender) channel.q1(c * Yj.b + index)
        t()
    }

    override fun s(index: Int, cause: Throwable?, context: CoroutineContext) {
        // Indices at or above the segment size mark a cancelled sender.
        val isSenderCancelled = index >= Yj.b
        var index = index
        if (isSenderCancelled) index -= Yj.b
        // The element is read before the loop so it can still be handed to FX0.a after the slot is
        // cleared.
        val element = getElement(index)
        while (true) {
            val state = getState(index)
            if (state is UW1 || state is VW1) {
                // A sender cancellation writes Yj.j() and a receiver cancellation writes Yj.i(). A
                // failed CAS means the state changed, so the loop reads it again.
                if (!casState(index, state, if (isSenderCancelled) Yj.j() else Yj.i())) continue
                cleanElement(index)
                // The flag passed is the negation, so q1 fires only when a receiver was cancelled.
                onSlotCleaned(index, !isSenderCancelled)
                if (isSenderCancelled) channel.b?.let { FX0.a(it, element, context) }
                return
            }
            // The slot is already marked cancelled: the element is cleared but no second cleanup
            // report is made.
            if (state === Yj.j() || state === Yj.i()) {
                cleanElement(index)
                if (isSenderCancelled) channel.b?.let { FX0.a(it, element, context) }
                return
            }
            // These two states are transient, so the loop spins until they change.
            if (state === Yj.p() || state === Yj.q()) continue
            // In these states the slot is left as it is.
            if (state === Yj.f() || state === Yj.d || state === Yj.z()) return
            error("unexpected state: $state")
        }
    }
}
