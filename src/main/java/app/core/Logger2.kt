package app.core

import android.util.Log
import timber.log.Timber

/**
 * The app's log, over Timber: every call goes to the trees planted with [LoggerInstance.plant].
 * [Logger], [LoggerInstance] and [AppLogger] are other names for it. As in Timber, a message is a
 * format string for the arguments after it, and a throwable's stack trace is appended to the
 * message.
 */
class Logger2 private constructor() {

    /** A log destination; subclasses write what [log] receives. */
    abstract class Tree : Timber.Tree()

    companion object LoggerInstance {
        val instance: LoggerInstance get() = this

        fun plant(tree: Timber.Tree) = Timber.plant(tree)

        /** The next call on this thread is logged under [tag]. */
        fun tag(tag: String): LoggerInstance {
            Timber.tag(tag)
            return this
        }

        fun tagged(tag: String): LoggerInstance = tag(tag)

        fun log(priority: Int, t: Throwable?, message: String?, vararg args: Any?) =
            Timber.log(priority, t, message, *args)

        fun log(message: String?, vararg args: Any?) = d(message, *args)

        fun log(t: Throwable?) = e(t)

        // Errors

        fun e(t: Throwable?) = log(Log.ERROR, t, null)

        fun e(message: String?, vararg args: Any?) = log(Log.ERROR, null, message, *args)

        fun e(t: Throwable?, message: String?, vararg args: Any?) = log(Log.ERROR, t, message, *args)

        fun error(t: Throwable?) = e(t)

        fun error(message: String?, vararg args: Any?) = e(message, *args)

        fun error(t: Throwable?, message: String?, vararg args: Any?) = e(t, message, *args)

        fun logError(t: Throwable?) = e(t)

        fun logError(t: Throwable?, message: String?) = e(t, message)

        fun logErrorWithMessage(t: Throwable?, message: String?) = e(t, message)

        fun logException(t: Throwable?) = e(t)

        fun exception(t: Throwable?, message: String?) = e(t, message)

        fun logE(message: String?) = e(message)

        /** Something that must never happen: logged at [Log.ASSERT]. */
        fun fatal(t: Throwable?, message: String?) = log(Log.ASSERT, t, message)

        // Warnings

        fun w(t: Throwable?) = log(Log.WARN, t, null)

        fun w(message: String?, vararg args: Any?) = log(Log.WARN, null, message, *args)

        fun w(t: Throwable?, message: String?, vararg args: Any?) = log(Log.WARN, t, message, *args)

        fun warn(t: Throwable?) = w(t)

        fun warn(message: String?, vararg args: Any?) = w(message, *args)

        fun warn(t: Throwable?, message: String?, vararg args: Any?) = w(t, message, *args)

        fun warn(message: String?, t: Throwable?) = w(t, message)

        fun warning(t: Throwable?) = w(t)

        fun warning(message: String?, vararg args: Any?) = w(message, *args)

        // Information

        fun i(message: String?, vararg args: Any?) = log(Log.INFO, null, message, *args)

        fun info(message: String?, vararg args: Any?) = i(message, *args)

        // Debug

        fun d(t: Throwable?) = log(Log.DEBUG, t, null)

        fun d(message: String?, vararg args: Any?) = log(Log.DEBUG, null, message, *args)

        fun debug(t: Throwable?) = d(t)

        fun debug(message: String?, vararg args: Any?) = d(message, *args)

        fun logDebug(t: Throwable?) = d(t)

        fun logDebug(message: String?) = d(message)

        fun logMessage(message: String?) = d(message)
    }
}

/** The same log as [Logger2]. */
typealias Logger = Logger2

/** The same log as [Logger2]. */
typealias LoggerInstance = Logger2.LoggerInstance

/** The same log as [Logger2]. */
typealias AppLogger = Logger2

/** The same log as [Logger2]. */
typealias ErrorLogger = Logger2

/** The same log as [Logger2]. */
typealias MessageLogger = Logger2

/** The same log as [Logger2]. */
typealias ExternalLogger = Logger2
