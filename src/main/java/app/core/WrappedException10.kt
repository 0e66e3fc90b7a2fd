/*
 * Throwable whose only role is to carry another throwable as its cause.
 */
package app.core

class WrappedException(case: Throwable) : Throwable(case)
