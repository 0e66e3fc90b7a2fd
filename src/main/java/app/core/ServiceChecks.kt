/*
 * Each extension returns true if any Subscription2 service has the named category; an empty list
 * gives false.
 */
package app.core

fun Subscription2.hasAmbulance(): Boolean {
    return this.services.any { it.type == ServiceCategory.Ambulance }
}

fun Subscription2.hasDoctorCall(): Boolean {
    return this.services.any { it.type == ServiceCategory.DoctorCall }
}

fun Subscription2.hasTelemedicine(): Boolean {
    return this.services.any { it.type == ServiceCategory.Telemedicine }
}
