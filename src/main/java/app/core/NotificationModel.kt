package app.core

/** A notification as the page answer holds it ([ZonedModelMapper] maps it to a list row). */
typealias NotificationModel = NotificationVo2
