/*
 * Throwable that carries another throwable as its cause and adds nothing else.
 */
package app.core

class WrappedException8(cause: Throwable): Throwable(cause)
