package app.core

import java.io.Serializable

/**
 * Java serialization fails at runtime unless every instructionDescription element is itself
 * Serializable.
 */
data class Meditation(
  val title: String,
  val alias: String,
  val image: String,
  val audioDuration: Int,
  val instructionHeader: String,
  val instructionDescription: List<Any>,
  val audioUrl: String,
) : Serializable {

}
