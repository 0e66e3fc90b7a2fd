package app.core

/** The kind of a medical card event, as its card shows it (icon, colour, status line). */
enum class EventType {
    None,
    Telemed,
    OfflineMed,
    Analysis,
    FollowUp,
    Examination,
    DoctorCall,
}
