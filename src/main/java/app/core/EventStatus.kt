package app.core

/** Where a medical card event stands; [None] for a status the app doesn't know. */
enum class EventStatus {
    None,
    New,
    Planned,
    Next,
    Completed,
    Canceled,
    Close,
}
