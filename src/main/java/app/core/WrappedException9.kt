/*
 * Wraps any throwable as the cause of a new Throwable.
 */
package app.core

class WrappedException9(cause: Throwable) : Throwable(cause)
