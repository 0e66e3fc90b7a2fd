package app.core

import java.time.ZonedDateTime

class ZonedModelMapper {

    fun map(model: NotificationModel): NotificationItem {
        // An empty created string gives null; any other value must parse as a zoned date-time, or
        // parse throws.
        return NotificationItem(
            read = model.read,
            id = model.id,
            message = model.message,
            title = model.title,
            created = if (model.created.isNotEmpty()) ZonedDateTime.parse(model.created) else null,
            type = model.type
        )
    }

}
