package app.core

/**
 * The service type codes the subscriptions service sends (a service's `type.code`); any other
 * code is a service of another kind ([ServiceCategory.Other]).
 */
enum class ServiceType(val code: String) {
    Polyclinic("Polyclinic"),
    DoctorCall("DoctorCall"),
    Emergency("Emergency"),
    Stomatology("Stomatology"),
    Hospitalization("Hospitalization"),
    Telemedicine("Telemedicine"),
    Ambulance("Ambulance"),
}
