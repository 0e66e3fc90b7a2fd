/*
 * Treats a StatusReader as successful only when its errorCode is exactly 0.
 */
package app.core

 internal val StatusReader.isSuccessCode: Boolean
    get() = errorCode in 0..0
