package app.core

/**
 * The cause's toString() becomes this throwable's message.
 */
class WrappedThrowable(cause: Throwable) : Throwable(cause)
