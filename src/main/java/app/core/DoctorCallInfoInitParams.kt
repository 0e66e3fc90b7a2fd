/*
 * Init parameters for a doctor call screen; anotherRequest defaults to false.
 */
package app.core

data class DoctorCallInfoInitParams(
        val anotherRequest: Boolean = false,
) : InitParams
