/*
 * Holds one screen's scroll position, loading and refresh flags, question and media lists, a
 * scroll-to-top request and error text.
 */
package app.core

data class UsefulState (
    val position: Int? = null,
    val loading: Boolean = false,
    val refreshing: Boolean = false,
    val questions: List<PopularQuestion> = emptyList(),
    val meditationItems: List<MediaItem> = emptyList(),
    val mediaItems: List<MediaItem> = emptyList(),
    val scrollToTop: Boolean = false,
    val error: String = "")
