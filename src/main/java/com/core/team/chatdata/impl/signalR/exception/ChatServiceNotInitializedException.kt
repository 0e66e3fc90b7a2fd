/*
 * Exception subclass that carries only a caller-supplied message and no cause.
 */
package com.core.team.chatdata.impl.signalR.exception

class ChatServiceNotInitializedException(message: String) : Exception(message)
