/*
 * Throwable that wraps a cause and takes the cause's string as its message.
 */
package app.core

internal class WrappedException2(cause: Throwable) : Throwable(cause)
