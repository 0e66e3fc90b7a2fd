package app.core

/**
 * Which subscription picker the main screen shows: None while no picker is open, Telemed while the
 * telemed appointment's subscription is being chosen.
 */
enum class NotificationState {
    None,
    Telemed,
}
