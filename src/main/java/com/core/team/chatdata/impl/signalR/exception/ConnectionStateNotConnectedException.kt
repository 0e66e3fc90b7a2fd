/*
 * Exception type holding only a message; its constructor never takes a cause.
 */
package com.core.team.chatdata.impl.signalR.exception

class ConnectionStateNotConnectedException(
    message: String
) : Exception(message)
