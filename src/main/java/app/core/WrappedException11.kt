/*
 * Throwable that only wraps another throwable, which it takes as its cause.
 */
package app.core

class WrappedException(cause: Throwable) : Throwable(cause)
