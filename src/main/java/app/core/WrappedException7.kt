/*
 * A Throwable that carries no state beyond the cause it is built with.
 */
package app.core

class WrappedException7(cause: Throwable) : Throwable(cause = cause)
