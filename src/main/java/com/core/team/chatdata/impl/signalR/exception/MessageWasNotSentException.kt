/*
 * Exception type carrying a message plus an underlying cause, which may be null.
 */
package com.core.team.chatdata.impl.signalR.exception

class MessageWasNotSentException(
    message: String,
    cause: Throwable?
) : Exception(message, cause)
