/*
 * Turns a meditation response into the shared model. Each missing text field becomes an empty
 * string and a missing audio duration becomes 0, so the model gets no nulls from the response.
 */
package app.core

internal class MeditationResponseMapper {
    fun map(response: MeditationResponse): MeditationKmpModel {
        return MeditationKmpModel(
            title = response.title.orEmpty(),
            alias = response.alias.orEmpty(),
            image = response.image.orEmpty(),
            audioDuration = response.audioDuration ?: 0,
            instructionHeader = response.instructionHeader.orEmpty(),
            instructionDescription = response.instructionDescription.orEmpty(),
            audioUrl = response.audioUrl.orEmpty()
        )
    }
}
