package app.core

/** The kind of a consultation in the medical card; [None] for a type the app doesn't know. */
enum class ConsultationType {
    None,
    Telemed,
    OfflineMed,
    Analysis,
    FollowUp,
    Examination,
    DoctorCall,
}
