package app.core

import java.io.Serializable

/**
 * What the player shows and plays; Serializable, as the player's init params are.
 */
data class Meditation(
  val title: String,
  val alias: String,
  val image: String,
  val audioDuration: Int,
  val instructionHeader: String,
  val instructionDescription: List<String>,
  val audioUrl: String,
) : Serializable {

}
