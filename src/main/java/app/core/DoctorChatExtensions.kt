/*
 * Turns a chat Message into the localized description shown for it.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import java.util.Locale

@Composable
internal fun Message.toDescription(locale: Locale): String {
    // A hidden message gets a fixed string; a not-urgent one fills a template with its dotted date
    // and its time in the given locale; any other kind yields an empty string.
    return when (this) {
        Message.HiddenMessage -> stringResource(
            StringResources4.chat_empty_message_telemed_description
        )

        is Message.NotUrgentMessage -> {
            stringResource(
                StringResources4.chat_empty_message_telemed_description_not_urgent,
                DateFormatUtils.formatDottedDate(date, locale),
                DateFormatUtils.formatTime(date, locale)
            )
        }

        else -> ""
    }
}
