/*
 * Throwable that wraps another as its cause; its message is the cause's toString().
 */
package app.core

class WrappedException(cause: Throwable) : Throwable(cause)
