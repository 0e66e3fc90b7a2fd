/*
 * Serializable value holder describing one media item and its metadata.
 */
package app.core

import java.io.Serializable

data class MediaContainer(
  val id: String,
  val title: String,
  val artist: String,
  val duration: Long,
  val media: String
) : Serializable
