/*
 * Wraps a throwable as the cause of a new Throwable, whose message comes from that cause.
 */
package app.core

class WrappedThrowable(cause: Throwable) : Throwable(cause)
