package app.core

import kotlinx.coroutines.flow.Flow

/** The habit trackers kept on the device, synced with the server. */
interface TrackerRepository {
    /** Sends the marks made on the device and takes the server's trackers. */
    suspend fun sync()

    /** Starts a tracker with its reminder. */
    suspend fun saveTracker(tracker: ReminderRequest)

    /** Starts several trackers at once, each with its reminder. */
    suspend fun saveTrackers(trackers: List<ReminderRequest>)

    /** The user's started trackers and those the user may start. */
    suspend fun loadPersonalTrackers(): PersonalTrackersModel

    /** The health index after the tracking [key] (the tracking's id) ended. */
    suspend fun loadRecountIndex(key: String): TrackerProgress

    suspend fun loadTrackers(): List<TrackingModel>

    /** Loads the tracker of type [key] into the cache that [observeTrackerByKey] follows. */
    suspend fun selectTracker(key: String)

    /** The intro of the tracker of type [key]. */
    suspend fun fetchStartWindow(key: String): StartWindowResponse

    /** Marks the day [type] (an ISO date) of the tracking [trackerId] of type [key]. */
    suspend fun setTrackerValue(key: String, trackerId: String, type: String, decision: Decision)

    suspend fun updateTrackingDays(trackingKey: String, trackerId: String, days: DaysDurationModel, notificationTime: String)

    suspend fun deleteTracker(trackerKey: String, trackerId: String)

    fun observeTrackerByKey(type: String): Flow<TrackingModel?>
}
