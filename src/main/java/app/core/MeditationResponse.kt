/*
 * Models a meditation as it is decoded with kotlinx.serialization, and every field is nullable, so
 * any of them may arrive as null.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fixes the serial name recorded for this class, independent of its Kotlin package.
 */
@Serializable
@SerialName("data.useful.service.MeditationResponse")
data class MeditationResponse(
    val title: String?,
    val alias: String?,
    val image: String?,
    val audioDuration: Int?,
    val instructionHeader: String?,
    val instructionDescription: List<String>?,
    val audioUrl: String?
) {
    override fun toString(): String {
        return "MeditationResponse(title=$title, alias=$alias, image=$image, audioDuration=$audioDuration, instructionHeader=$instructionHeader, instructionDescription=$instructionDescription, audioUrl=$audioUrl)"
    }
}
