/*
 * Has no message or cause, so callers can recognise it only by its type.
 */
package com.core.team.auth.impl.ui.sms

class OpenOfferException : Exception()
