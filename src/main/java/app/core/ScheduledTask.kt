/*
 * Base for named tasks that a ScheduledTaskQueue runs through runOnce; each task binds to at most
 * one queue.
 */
package app.core

abstract class ScheduledTask(
    val name: String,
    val cancelable: Boolean = true,
) {

    var queue: ScheduledTaskQueue? = null
        private set
    var nextExecuteNanoTime = -1L

    /**
     * Assigning the same queue again does nothing, while a different queue throws
     * IllegalStateException.
     */
    fun assignQueue(queue: ScheduledTaskQueue) {
        if (this.queue === queue) {
            return
        }
        check(this.queue == null) { "task is in multiple queues" }
        this.queue = queue
    }

    override fun toString(): String = name

    abstract fun runOnce(): Long
}
