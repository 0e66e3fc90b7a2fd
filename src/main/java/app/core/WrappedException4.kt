/*
 * Throwable wrapping a cause; its message comes from the cause's toString.
 */
package app.core

internal class WrappedException4(cause: Throwable) : Throwable(cause)
