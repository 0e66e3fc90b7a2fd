package app.core

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class SharedCopyCounter : CopyTracker() {
    override val isRunning: Boolean
        get() = copyCount > 0

    // Releases one shared copy; false once no copies are left.
    override val isCancelled: Boolean
        get() {
            if (copyCount == 0) return false
            val newValue = copyCountUpdater.decrementAndGet(this)
            when {
                // A racing decrement from zero lands at -1; undo it and report no copy.
                newValue == -1 -> {
                    copyCountUpdater.incrementAndGet(this)
                    return false
                }

                // Below -1 means the count was already negative before this call.
                newValue < 0 ->
                    error("Shared copies count is negative: ${newValue + 1}")

                else -> return true
            }
        }

    companion object {
        private val copyCountUpdater = AtomicIntegerFieldUpdater.newUpdater(
            SharedCopyCounter::class.java,
            "copyCount",
        )
    }

    @Volatile
    private var copyCount = 0

    override fun run() {
        // Each run adds one shared copy; each true isCancelled read releases one.
        copyCountUpdater.incrementAndGet(this)
    }
}
