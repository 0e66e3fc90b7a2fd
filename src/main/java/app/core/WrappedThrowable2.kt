/*
 * Wraps a throwable as its cause; the message comes from the cause's toString.
 */
package app.core

internal class WrappedThrowable2(cause: Throwable) : Throwable(cause)
