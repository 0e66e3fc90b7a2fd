/*
 * Throwable that only wraps another throwable as its cause.
 */
package app.core

internal class WrappedException3(cause: Throwable) : Throwable(cause)
