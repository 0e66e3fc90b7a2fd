package app.core

import java.time.ZonedDateTime

/**
 * Init params carrying the date and the source that opened the screen.
 */
data class EmotionSelectInitParams constructor(
    val date: ZonedDateTime,
    val screenOpenedSource: ScreenOpenedSource
) : InitParams
