/*
 * Exception subclass that carries only a caller-supplied message and no cause.
 */
package com.core.team.telemedappointment.impl.presentation.doctor.datetime.exception

class EmptyIntervalsException(message: String) : Exception(message)
