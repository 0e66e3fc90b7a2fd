/*
 * Module-internal Throwable that only wraps a cause, taking its message from the cause's string
 * form.
 */
package app.core

internal class WrappedException5(cause: Throwable) : Throwable(cause)
