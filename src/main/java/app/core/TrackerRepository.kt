package app.core

/** The habit trackers kept on the device, synced with the server. */
interface TrackerRepository {
    /** Sends the marks made on the device and takes the server's trackers. */
    suspend fun sync()
}
