package app.core

/**
 * Opens the ambulance call screen.
 */
interface AmbulanceStarter {
    fun start(): AppScreen
}
