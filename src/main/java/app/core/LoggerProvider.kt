/*
 * Creates an SLF4J-backed sink, then picks the delegate that DelegatingLogger wraps; lazyLogger
 * builds this once on first access, while defaultLogger and createLogger build a new sink on each
 * call.
 */
package app.core

import org.slf4j.LoggerFactory
import org.slf4j.helpers.NOPLoggerFactory

/**
 * Выбирает логгер: если привязки SLF4J нет, а android.util.Log доступен, пишет через него
 */
object LoggerProvider {

    val lazyLogger = lazy { defaultLogger() }

    fun defaultLogger(): LogSink2 = createLogger()

    fun createLogger(): LogSink2 = createSlf4jLogger(LogSink2.Factory.DEFAULT).let { providedLogger ->
        val logClass = try {
            Class.forName("android.util.Log")
        } catch (e: ClassNotFoundException) {
            null
        }
        // NOPLoggerFactory means no SLF4J binding is present, so the SLF4J sink alone would drop
        // every message.
        if (logClass == null || LoggerFactory.getILoggerFactory() !is NOPLoggerFactory) {
            DelegatingLogger(delegate = providedLogger)
        } else {
            DelegatingLogger(delegate = ReflectiveLogger(logClass, providedLogger))
        }
    }

    fun createSlf4jLogger(factory: LogSink2.Factory) = object : LogSink2 {
        private val logger = LoggerFactory.getLogger(HttpClient::class.java)

        override fun log(message: String) {
            logger.info(message)
        }
    }
}
