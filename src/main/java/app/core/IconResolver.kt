package app.core

import java.util.Locale

/** The analytics name of an event's kind, e.g. "telemed" for [EventIcon.TELEMED]. */
object IconResolver {
    fun resolve(icon: EventIcon): String = icon.name.lowercase(Locale.ROOT)
}
