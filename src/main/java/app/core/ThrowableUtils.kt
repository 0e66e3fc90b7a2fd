package app.core

/**
 * Callers need ThrowableUtils in scope, through import or with(), to use this extension.
 */
object ThrowableUtils {
    // Always keeps the receiver; the other throwable is ignored.
    fun Throwable.selectThrowable(other: Throwable?): Throwable {
        return this
    }
}
