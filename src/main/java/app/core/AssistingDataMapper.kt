/*
 * Converts an AssistingDataResponse into an AssistingDataKmpModel, handing the doctor to the chat
 * mapper and each event to the event mapper.
 */
package app.core

internal class AssistingDataMapper(
    private val doctorKmpModelMapper: DoctorChatMapper,
    private val assistingEventKmpModelMapper: AssistingEventMapper2,
) {
    fun map(
        assistingDataResponse: AssistingDataResponse,
        isDetailed: Boolean,
    ): AssistingDataKmpModel {
        // A null reason becomes an empty string and a null doctor stays null; isDetailed reaches
        // only the doctor mapping, and each event is mapped with its position in the list.
        return AssistingDataKmpModel(
            reason = assistingDataResponse.reason.orEmpty(),
            doctor = assistingDataResponse.doctor?.let {
                doctorKmpModelMapper.mapToChatInfo(it, isDetailed)
            },
            events = assistingDataResponse.eventResponses.mapIndexed { index, eventResponse ->
                assistingEventKmpModelMapper.map(eventResponse, index)
            }.toMutableList()
        )
    }
}
