/*
 * Exception with no message or cause, so catchers can tell it apart only by its class.
 */
package com.core.team.notification.impl.exception

class PushNavigationNotSucceed : Exception()
