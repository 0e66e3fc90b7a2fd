/*
 * Formats the attached data's size with the platform Formatter; a null, zero or negative size
 * gives an empty string.
 */
package app.core

import android.content.Context
import android.text.format.Formatter

internal fun ChatEvent.formatFileSize(context: Context): String {
    val size = model.data?.size

    return when {
        size != null && size > 0 -> Formatter.formatFileSize(context, size.toLong())
        else -> ""
    }
}
