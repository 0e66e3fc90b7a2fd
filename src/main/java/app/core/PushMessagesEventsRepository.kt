package app.core

/** Where a tapped push message asked the app to go, kept until the main screen handles it. */
interface PushMessagesEventsRepository {
    fun getPendingTarget(): NavigationTarget?

    fun clear()
}
