/*
 * Copies an assisting event response's consultation and avatar ids into a main event model.
 */
package app.core

class ResponseMapper {
    fun toResult(response: AssistingEventResponse): AssistingMainEventModel {
        return AssistingMainEventModel(response.consultationId, response.avatarId)
    }
}
