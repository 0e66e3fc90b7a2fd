/*
 * Writes each log message and any throwable's stack trace to Android's Log.println as separate
 * entries with the same priority and tag; its level must fall within Android's priority range when
 * the tree is built.
 */
package app.core

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter

class AndroidLogTree(override var level: Int = Log.DEBUG) : LogTree {
    override fun log(tag: String?, priority: Int, message: String?, tr: Throwable?) {
        message?.let { Log.println(priority, tag, it) }
        if (tr != null) {
            val stringWriter = StringWriter()
            tr.printStackTrace(PrintWriter(stringWriter))
            Log.println(priority, tag, stringWriter.toString())
        }
    }

    init {
        validateLevel(level)
    }

    fun validateLevel(level: Int) {
        // Passes only VERBOSE through ASSERT inclusive (2 to 7), so a level of 1 or 8 throws
        // IllegalArgumentException.
        require(!(!(level >= Log.VERBOSE) || !(level < Log.ASSERT + 1))) { "Invalid log level: $level" }
    }
}
