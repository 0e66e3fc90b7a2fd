/*
 * A Throwable that carries only a message and can be constructed only from within this module.
 */
package app.core

class CancellationError internal constructor(message: String) : Throwable(message)
