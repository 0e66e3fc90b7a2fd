package app.core

public class NetworkResponseMapper {
    /**
     * Missing strings become empty, a missing duration is read as -1 (the default duration), and missing track dates an
     * empty map; duplicate dates keep the last answer.
     */
    public fun mapResponse(response: TrackingRemoteModel): TrackingModel = TrackingModel(
        id = response.id.orEmpty(),
        type = response.type,
        title = response.title.orEmpty(),
        subtitle = response.subtitle.orEmpty(),
        notificationText = response.notificationText.orEmpty(),
        questionDialog = response.questionDialog.orEmpty(),
        startDate = response.startDate,
        duration = DaysDurationModel.of(response.duration ?: -1),
        notificationTime = response.notificationTime,
        trackDates = response.trackDates?.associate { model ->
            model.date to when (model.answer) {
                // Any other answer, including null, maps to Unknown.
                TrackDateRemoteModel.Answer.Positive -> Decision.Positive
                TrackDateRemoteModel.Answer.Negative -> Decision.Negative
                else -> Decision.Unknown
            }
        } ?: emptyMap()
    )
}
