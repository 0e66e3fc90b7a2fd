package app.core

/**
 * Which intake events the backend puts in each course it lists (takingEventsFilterMode, sent as
 * [toLabel]): all of them (None) or by the date of the next event. The course repository keeps
 * one snapshot per filter.
 */
enum class EventFilter {
    None,
    ByNextEventDate,
}

/** The screens' names for [EventFilter]. */
typealias ReminderMode = EventFilter

typealias RefreshMode = EventFilter

typealias LoadMode = EventFilter
