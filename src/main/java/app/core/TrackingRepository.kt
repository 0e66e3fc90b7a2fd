/*
 * Caches tracker models in a state flow keyed by string and fills it from network calls passed
 * through a set of mappers. loadTrackers replaces the whole map, while selectTracker,
 * setTrackerValue and updateTrackingDays write single entries, and saveTrackers and deleteTracker
 * drop entries by key substring. Each cache change assigns a new map to the state flow, so
 * observers from observeTrackerByKey are notified. Cache writes happen only after the remote call
 * returns without throwing.
 */
package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

internal class TrackingRepository(
    private val trackerService: TrackingApi,
    private val createTrackerRequestBodyMapper: CreateRequestBodyMapper,
    private val trackingKmpModelMapper: NetworkResponseMapper,
    private val dateMarkRemoteMapper: DateMarkMapper,
    private val personalTrackersKmpModelMapper: DoctorCallResponseMapper,
) : TrackerRepository {

    /**
     * Starts empty, so observers see null for every key until something is loaded.
     */
    private val trackersState = MutableStateFlow<Map<String, TrackingModel>>(LinkedHashMap())

    override suspend fun saveTracker(tracker: ReminderRequest) {
        // Delegates to saveTrackers with a one-element list.
        withContext(Dispatchers.IO) {
            saveTrackers(listOf(tracker))
        }
    }

    override suspend fun saveTrackers(trackers: List<ReminderRequest>) = withContext(Dispatchers.IO) {
        // All trackers are mapped first and then sent in a single createTrackings call.
        val requests = trackers.map(createTrackerRequestBodyMapper::map)
        trackerService.createTrackings(requests)
        // Cached entries are dropped by substring match, so key "a" also removes "ab". This runs
        // only after createTrackings returns without throwing.
        trackers.forEach { tracker ->
            removeTrackersByKeyPart(tracker.trackingId)
        }
    }

    override suspend fun sync() {
        loadTrackers()
    }

    override suspend fun loadPersonalTrackers() = withContext(Dispatchers.IO) {
        personalTrackersKmpModelMapper.mapResponse(trackerService.personalTracking())
    }

    override suspend fun loadRecountIndex(key: String) = withContext(Dispatchers.IO) {
        trackerService.recountTrackings(TrackerKeyRequest(key))
    }

    override suspend fun loadTrackers() = withContext(Dispatchers.IO) {
        // The result replaces the whole cached map, so keys not produced from this response are
        // gone afterwards.
        val trackers = trackerService.trackingList(null).map { trackingKmpModelMapper.mapResponse(it) }
        trackersState.value = trackers.associateByKey()
        trackers
    }

    override suspend fun selectTracker(key: String) = withContext(Dispatchers.IO) {
        // If no returned tracker has a type equal to key, the !! throws and the cache is left
        // unchanged.
        val tracker = trackerService.trackingList(key)
            .map { trackingKmpModelMapper.mapResponse(it) }
            .find { it.type == key }!!
        putTrackerEntry(key, tracker)
    }

    /**
     * No withContext here, so the call runs on the caller's dispatcher and the cache is not
     * touched.
     */
    override suspend fun fetchStartWindow(key: String) = trackerService.startWindow(key)

    override suspend fun setTrackerValue(key: String, trackerId: String, type: String, decision: Decision): Unit = withContext(Dispatchers.IO) {
        trackerService.markTrackings(
            listOf(
                MarkTrackerRequestBody(
                    id = trackerId,
                    trackDates = listOf(TrackerValue(type, dateMarkRemoteMapper.map(decision))),
                )
            )
        )
        // Only an existing cache entry is updated; a missing key stays missing. Example:
        // trackDates {t1: A} with type t2 and decision B becomes {t1: A, t2: B}, while type t1
        // would overwrite A.
        trackersState.value[key]
            ?.copy(
                trackDates = trackersState.value[key]
                    ?.trackDates
                    .orEmpty()
                    .toMutableMap()
                    .apply { put(type, decision) },
            )
            ?.let { putTrackerEntry(key, it) }
    }

    override suspend fun updateTrackingDays(
        trackingKey: String,
        trackerId: String,
        days: DaysDurationModel,
        notificationTime: String,
    ): Unit = withContext(Dispatchers.IO) {
        // Only the day count from days is sent, while the cache below stores the whole
        // DaysDurationModel.
        trackerService.updateTracking(
            id = trackerId,
            body = EditTrackerRequestBody(
                duration = days.days,
                notificationTime = notificationTime,
            ),
        )
        trackersState.value[trackingKey]
            ?.copy(
                duration = days,
                notificationTime = notificationTime,
            )
            ?.let { putTrackerEntry(trackingKey, it) }
    }

    override suspend fun deleteTracker(trackerKey: String, trackerId: String) = withContext(Dispatchers.IO) {
        // If deleteTracking throws, the cached entry remains.
        trackerService.deleteTracking(trackerId)
        // Removal uses trackerKey as a substring, not trackerId.
        removeTrackersByKeyPart(trackerKey)
    }

    override fun observeTrackerByKey(type: String): Flow<TrackingModel?> = TrackerByKeyFlow(trackersState, type)

    private fun putTrackerEntry(key: String, tracker: TrackingModel) {
        // A new map is built because mutating the current one in place would not notify
        // collectors.
        val remaining = trackersState.value.toMutableMap()
        remaining[key] = tracker
        trackersState.value = remaining
    }

    // Drops every cached tracker whose key contains the given part.
    private fun removeTrackersByKeyPart(keyPart: String) {
        val source = trackersState.value
        // LinkedHashMap keeps the surviving entries in their original order, so keys "a", "ab" and
        // "b" with part "a" leave only "b".
        val filtered = LinkedHashMap<String, TrackingModel>()
        source.forEach { (key, value) ->
            if (!key.contains(keyPart)) {
                filtered[key] = value
            }
        }
        trackersState.value = filtered
    }

    // Emits the cached tracker stored under the given key on every state change.
    private class TrackerByKeyFlow(
        private val flow: Flow<Map<String, TrackingModel>>,
        private val type: String,
    ) : Flow<TrackingModel?> {

        override suspend fun collect(collector: FlowCollector<TrackingModel?>) {
            // Each collect wraps its own downstream collector, so every subscriber gets its own
            // mapping.
            flow.collect(TrackerByKeyCollector(collector, type))
        }

        private class TrackerByKeyCollector(
            private val collector: FlowCollector<TrackingModel?>,
            private val type: String,
        ) : FlowCollector<Map<String, TrackingModel>> {

            override suspend fun emit(value: Map<String, TrackingModel>) {
                // Emits null when the key is absent, and emits again whenever any other key
                // changes.
                collector.emit(value[type])
            }
        }
    }
}
