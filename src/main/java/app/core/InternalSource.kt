package app.core

import java.util.Locale

/** Where in the app a screen was opened from, as a link's internal_source names it. */
object InternalSource {
    fun normalize(source: String): String = source.trim().lowercase(Locale.ROOT)
}
