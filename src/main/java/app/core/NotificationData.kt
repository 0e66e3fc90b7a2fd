package app.core

/** A page of notifications, as the notifications repository returns it. */
typealias NotificationData = NotificationDataKmpModel

/** Maps the notifications service's page answer ([ResponseMapper12]). */
typealias NotificationKmpModelMapper = ResponseMapper12

/** The notifications' mapper as AccountDiModule binds it. */
typealias AccountLocalSource = ResponseMapper12
