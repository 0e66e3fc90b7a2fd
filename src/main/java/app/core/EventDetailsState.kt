/*
 * Screen state: an optional event, loading initially true, and an empty error text.
 */
package app.core

data class EventDetailsState(
    val assistingEvent: EventPresentation? = null,
    val loading: Boolean = true,
    val error: String = ""
)
