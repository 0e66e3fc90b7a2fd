/*
 * Throwable whose only content is the given detail message.
 */
package app.core

class ClientError(cause: String) : Throwable(cause)
