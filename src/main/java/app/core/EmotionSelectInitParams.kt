package app.core

import java.time.ZonedDateTime

/**
 * Init params carrying the date and the source that opened the screen.
 */
data class EmotionSelectInitParams constructor(
    val date: ZonedDateTime,
    val screenOpenedSource: String
) : InitParams

/** The emotion selector's params, under the name its view model takes them by. */
typealias MoodTrackingParams = EmotionSelectInitParams
