package app.core

/** The meditation player, and the meditation partner's own app (the "more meditations" card). */
interface MeditationStarter {
    fun start(request: MeditationRequest): ButtonItem

    fun startMeditations(): ButtonItem
}

/** What the player plays. */
data class MeditationRequest(val meditation: Meditation) : InitParams

/** The meditation as the player shows it. */
class MeditationMapper {
    fun map(model: MeditationKmpModel): Meditation = Meditation(
        title = model.title,
        alias = model.alias,
        image = model.image,
        audioDuration = model.audioDuration,
        instructionHeader = model.instructionHeader,
        instructionDescription = model.instructionDescription,
        audioUrl = model.audioUrl,
    )
}
