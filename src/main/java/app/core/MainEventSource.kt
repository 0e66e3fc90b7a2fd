package app.core

/** The main screen's events ([MainEventRepository]), with the flag that they need loading again. */
interface MainEventSource {
    var enabled: Boolean

    suspend fun getMainEvents(): List<MainEvent>
}
