/*
 * Wraps a cause exception; its message defaults to that cause's toString().
 */
package com.core.team.notification.impl.exception

class PushWasNotShownException(cause: Exception) : Exception(cause)
