/*
 * Maps a NotificationModel to a NotificationItem, renaming fields and parsing createAt as a zoned
 * date-time.
 */
package app.core

import java.time.ZonedDateTime

class ZonedModelMapper {

    fun map(model: NotificationModel): NotificationItem {
        // An empty createAt yields a null time, while a non-empty createAt that cannot be parsed
        // throws DateTimeParseException.
        return NotificationItem(
            isUnread = model.isNew,
            id = model.id,
            body = model.text,
            title = model.title,
            time = if (model.createAt.isNotEmpty()) ZonedDateTime.parse(model.createAt) else null,
            imageUrl = model.iconUrl
        )
    }

}
