/*
 * Formats task-runner log lines and durations, writing each line at fine level to TaskRunner's
 * logger.
 */
package app.core

import okhttp3.internal.concurrent.TaskRunner

object LogFormatter {

    fun log(task: ScheduledTask, queue: TaskQueue, message: String) {
        logMessage(task, queue, message)
    }

    /**
     * Rounds half away from zero into µs, ms or s, and the thresholds stop a result like "1000
     * µs". For example, 999_500 ns becomes "1 ms" and -1_500_000 ns becomes "-2 ms".
     */
    fun formatDuration(durationNanos: Long): String {
        val formatted = when {
            durationNanos <= -999_500_000 -> "${(durationNanos - 500_000_000) / 1_000_000_000} s "
            durationNanos <= -999_500 -> "${(durationNanos - 500_000) / 1_000_000} ms"
            durationNanos <= 0 -> "${(durationNanos - 500) / 1_000} µs"
            durationNanos < 999_500 -> "${(durationNanos + 500) / 1_000} µs"
            durationNanos < 999_500_000 -> "${(durationNanos + 500_000) / 1_000_000} ms"
            else -> "${(durationNanos + 500_000_000) / 1_000_000_000} s "
        }

        // The seconds unit carries a trailing space, so padding right-aligns every result in six
        // columns.
        return "%6s".format(formatted)
    }

    fun logMessage(task: ScheduledTask, queue: TaskQueue, message: String) {
        val logger = TaskRunner.logger
        // Pads the message to 22 characters so that task names line up.
        logger.fine("${queue.name} ${"%-22s".format(message)}: ${task.name}")
    }
}
