/*
 * Keeps the pool of collector slots for a shared flow: allocateSlot hands out a slot and freeSlot
 * returns it. Both change slots, nCollectors and nextIndex under the object's own lock, and
 * subclasses supply the slot and array factories. The subscription count flow is created only on
 * first read, and both methods adjust it outside the lock after the counter has changed.
 * Continuations returned when a slot is freed are also resumed outside the lock.
 */
package app.core

import kotlin.coroutines.resume
import kotlinx.coroutines.flow.StateFlow

abstract class AbstractSharedFlow {
    var slots: Array<AbstractSharedFlowSlot<*>?>? = null
        private set
    var nCollectors: Int = 0
        private set
    private var nextIndex: Int = 0
    private var _subscriptionCount: SubscriptionCountStateFlow? = null

    val subscriptionCount: StateFlow<Int>
        get() = synchronized(this) {
            _subscriptionCount ?: SubscriptionCountStateFlow(nCollectors).also { _subscriptionCount = it }
        }

    @Suppress("UNCHECKED_CAST")
    fun allocateSlot(): AbstractSharedFlowSlot<*> {
        val countFlow: SubscriptionCountStateFlow?
        val slot = synchronized(this) {
            val current = slots
            // Grow the slot array by doubling once every slot is taken
            val slots = when {
                current == null -> createSlotArray(2).also { this.slots = it }
                // When every slot is taken the array doubles and keeps the old slots in place; for
                // example, 2 slots with 2 collectors become 4.
                nCollectors >= current.size -> current.copyOf(2 * current.size).also { this.slots = it }
                else -> current
            }
            var index = nextIndex
            var slot: AbstractSharedFlowSlot<*>
            // Scan the slots circularly from nextIndex until one can be allocated
            do {
                slot = slots[index] ?: createSlot().also { slots[index] = it }
                index++
                if (index >= slots.size) index = 0
            } while (!(slot as AbstractSharedFlowSlot<Any>).allocateLocked(this))
            // The search resumes after the slot just taken instead of rescanning from zero.
            nextIndex = index
            nCollectors++
            countFlow = _subscriptionCount
            slot
        }
        countFlow?.increment(1)
        return slot
    }

    /** Creates a new, unallocated slot. */
    abstract fun createSlot(): AbstractSharedFlowSlot<*>

    /** Creates an empty slot array of the given size. */
    abstract fun createSlotArray(size: Int): Array<AbstractSharedFlowSlot<*>?>

    @Suppress("UNCHECKED_CAST")
    fun freeSlot(slot: AbstractSharedFlowSlot<*>) {
        val countFlow: SubscriptionCountStateFlow?
        val resumes = synchronized(this) {
            nCollectors--
            countFlow = _subscriptionCount
            // With no collectors left, the next search starts again at index 0.
            if (nCollectors == 0) nextIndex = 0
            (slot as AbstractSharedFlowSlot<Any>).freeLocked(this)
        }
        for (cont in resumes) cont?.resume(Unit)
        countFlow?.increment(-1)
    }
}
