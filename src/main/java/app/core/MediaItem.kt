/*
 * Display data for a media card; every field has a default, and the background defaults to a
 * transparent colour.
 */
package app.core

data class MediaItem(
    val title: String = "",
    val imageUrl: String = "",
    val backgroundColor: String = "#00000000",
    val audioDuration: String = "",
    val onClick: () -> Unit = {},
    val isLastCardMeditation: Boolean = false
)
