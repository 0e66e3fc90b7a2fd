/*
 * Holds a meditation's display and audio data and derives a minutes:seconds label from its
 * duration.
 */
package app.core

data class MeditationKmpModel(
    val title: String,
    val alias: String,
    val image: String,
    val audioDuration: Int,
    val instructionHeader: String,
    val instructionDescription: List<String>,
    val audioUrl: String
) {
    /**
     * For example, 125 gives "2:05"; minutes are not wrapped at an hour, so 3725 gives "62:05".
     */
    val formattedDuration: String
        get() = "${audioDuration / 60}:${(audioDuration % 60).toString().padStart(2, '0')}"
}
