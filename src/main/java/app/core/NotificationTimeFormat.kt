package app.core

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/** A notification's time as "day month, hours:minutes" in the user's [locale] and time zone. */
fun formatNotificationTime(time: ZonedDateTime, locale: Locale): String =
    time.withZoneSameInstant(java.time.ZoneId.systemDefault())
        .format(DateTimeFormatter.ofPattern("d MMMM, HH:mm", locale))

/** The crossfade between the notifications list's placeholders. */
fun <S> contentTransitionSpec(): AnimatedContentTransitionScope<S>.() -> ContentTransform =
    { fadeIn() togetherWith fadeOut() }
