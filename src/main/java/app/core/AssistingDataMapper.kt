package app.core

internal class AssistingDataMapper(
    private val doctorKmpModelMapper: DoctorChatMapper,
    private val assistingEventKmpModelMapper: AssistingEventMapper2,
) {
    /**
     * Each event receives its list position as its index. A missing reason becomes empty, and a
     * missing doctor gives null chat info.
     */
    fun map(
        assistingDataResponse: AssistingDataResponse,
        isDetailed: Boolean,
    ): AssistingDataKmpModel {
        return AssistingDataKmpModel(
            assistingReason = assistingDataResponse.reason.orEmpty(),
            doctorChatInfo = assistingDataResponse.doctor?.let {
                doctorKmpModelMapper.mapToChatInfo(it, isDetailed)
            },
            assistingEventModels = assistingDataResponse.eventResponses.mapIndexed { index, eventResponse ->
                assistingEventKmpModelMapper.map(eventResponse, index)
            }
        )
    }
}
