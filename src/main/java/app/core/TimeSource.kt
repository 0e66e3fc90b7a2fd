/*
 * Global clock whose readings come from the replaceable timeSource, which is system time by
 * default.
 */
package app.core

object TimeSource {
    public var timeSource: Function0<Long> = SystemTimeMillisFunction

    public fun getCurrentTimeMillis(): Long {
        return timeSource.invoke()
    }
}
