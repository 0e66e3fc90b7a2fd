package app.core

import java.util.Locale

/** The feed's event type as the gateway names it (e.g. "TELEMED"); an unknown one is null. */
class FeedTypeMapper {
    fun map(type: String?): EventIcon? {
        val name = type?.uppercase(Locale.ROOT) ?: return null
        return EventIcon.entries.firstOrNull { it.name == name }
    }
}
