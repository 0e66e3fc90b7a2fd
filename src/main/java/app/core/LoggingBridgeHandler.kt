/*
 * Forwards each java.util.logging record to AppLogger with its logger name, mapped level, message
 * and throwable.
 */
package app.core

import java.util.logging.Handler
import java.util.logging.LogRecord

internal object LoggingBridgeHandler : Handler() {
    override fun publish(record: LogRecord) {
        AppLogger.log(
            loggerName = record.loggerName,
            level = record.toLevel(),
            message = record.message,
            throwable = record.thrown,
        )
    }

    /**
     * Records are passed on at once and nothing is buffered here, so flush and close do nothing.
     */
    override fun flush() = Unit
    override fun close() = Unit
}
