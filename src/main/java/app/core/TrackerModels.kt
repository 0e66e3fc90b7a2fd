package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A day's answer on a tracker, as the calendar, the repository and the push's answers name it. */
typealias CalendarMark = Markerable.CalendarMark
typealias Decision = Markerable.CalendarMark

/** The day was answered, yes or no. */
fun Decision.isTracked(): Boolean = this != Decision.Unknown

/** How many days a tracker runs. */
enum class DaysDurationModel(val days: Int) {
    Seven(7), Fourteen(14), TwentyOne(21);

    companion object {
        /** The duration of [days] days; any other number is the default 21. */
        fun of(days: Int): DaysDurationModel = entries.firstOrNull { it.days == days } ?: TwentyOne
    }
}

typealias DaysDurationKmpModel = DaysDurationModel
typealias TrackingModel = TrackingKmpModel

/** A started tracker's reminder: the tracker [trackingId] (its type), from [reminderDate] for [period], daily at [time]. */
data class ReminderRequest(
    val trackingId: String,
    val reminderDate: String,
    val period: DaysDurationModel,
    val time: String,
)

@Serializable
@SerialName("data.tracker.service.request.CreateTrackerRequestBody")
data class CreateTrackerRequestBody(val type: String, val startDate: String, val duration: Int, val notificationTime: String)

class CreateRequestBodyMapper {
    fun map(reminder: ReminderRequest) =
        CreateTrackerRequestBody(reminder.trackingId, reminder.reminderDate, reminder.period.days, reminder.time)
}

/** A day of a tracking and its answer (null while not answered). */
@Serializable
data class TrackDateRemoteModel(val date: String, val answer: Answer? = null) {
    enum class Answer { Positive, Negative }
}

typealias TrackDate = TrackDateRemoteModel
typealias TrackerValue = TrackDateRemoteModel

class DateMarkMapper {
    fun map(decision: Decision): TrackDateRemoteModel.Answer? = when (decision) {
        Decision.Positive -> TrackDateRemoteModel.Answer.Positive
        Decision.Negative -> TrackDateRemoteModel.Answer.Negative
        Decision.Unknown -> null
    }
}

/** A tracker's intro: its title, its points and its picture's path on the host. */
@Serializable
data class StartWindowResponse(val title: String, val items: List<String>, val path: String)

@Serializable
data class RecountTrackingsRequestBody(val trackingId: String)

/** The health index after a tracking and its change in percent points. */
@Serializable
data class RecountTrackingsResponse(val healthIndexScore: Int, val healthIndexDiffPercent: Int)

typealias TrackerKeyRequest = RecountTrackingsRequestBody
typealias TrackerProgress = RecountTrackingsResponse

@Serializable
data class PersonalTrackersRemoteResponse(
    val createdTrackings: List<CreatedTrackingRemote>,
    val allowedTrackings: List<AllowedTrackingRemote>,
) {
    @Serializable
    data class CreatedTrackingRemote(
        val id: String, val iconUrl: String, val type: String, val title: String, val state: String,
        val countDayMarked: Int, val countDayTotal: Int,
    )

    @Serializable
    data class AllowedTrackingRemote(val id: String, val iconUrl: String, val type: String, val title: String, val subtitle: String)
}

typealias PersonalTrackingResponse = PersonalTrackersRemoteResponse

data class PersonalTrackersModel(
    val createdTrackings: List<CreatedTrackingModel>,
    val allowedTrackings: List<AllowedTrackingKmpModel>,
)

/** The tracking calls of the health index service. */
interface TrackingApi {
    suspend fun startWindow(type: String?): StartWindowResponse
    suspend fun trackingList(type: String?): List<TrackingRemoteModel>
    suspend fun recountTrackings(body: RecountTrackingsRequestBody): RecountTrackingsResponse
    suspend fun personalTracking(): PersonalTrackingResponse
    suspend fun createTrackings(body: List<CreateTrackerRequestBody>)
    suspend fun markTrackings(body: List<MarkTrackerRequestBody>)
    suspend fun updateTracking(id: String, body: EditTrackerRequestBody)
    suspend fun deleteTracking(id: String)
}
