/*
 * Logs through a static two-String method "i" on a class given at runtime, tagging each message
 * "Ktor Client". If the method is absent or invoke fails, the message goes to the fallback sink.
 */
package app.core

import java.lang.reflect.Method

class ReflectiveLogger(
    logClass: Class<*>,
    private val fallback: LogSink2
) : LogSink2 {

    private val tag = "Ktor Client"
    /**
     * The lookup runs once; null sends every message to the fallback.
     */
    private val logMethod = runCatching {
        logClass.getDeclaredMethod(
            "i",
            String::class.java,
            String::class.java
        )
    }.getOrNull()

    override fun log(message: String) {
        val method = logMethod
        if (method == null) {
            fallback.log(message)
            return
        }

        runCatching {
            method.invoke(null, tag, message)
        }.onFailure {
            fallback.log(message)
        }
    }
}
