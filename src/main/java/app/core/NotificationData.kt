package app.core

/** A page of notifications, as the notifications repository returns it. */
typealias NotificationData = NotificationDataKmpModel

/** Maps the notifications service's page answer ([NotificationResponseMapper]). */
typealias NotificationKmpModelMapper = NotificationResponseMapper

/** The notifications' mapper as AccountDiModule binds it. */
typealias AccountLocalSource = NotificationResponseMapper
