package app.core

/** What kind of care a subscription's service gives (see [ServiceInfo.type]). */
enum class ServiceCategory {
    Polyclinic,
    DoctorCall,
    Emergency,
    Stomatology,
    Hospitalization,
    Telemedicine,
    Ambulance,
    Other,
}
