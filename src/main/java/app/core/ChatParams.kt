package app.core

/**
 * Opens a consultation's chat from the feed: [threadId] is the consultation the entry stands for,
 * [source] the screen it was opened from.
 */
data class ChatParams(
    val threadId: String,
    val title: String? = null,
    val source: ChatSource? = null,
) : InitParams

/** Where a consultation chat was opened from. */
enum class ChatSource { MAIN }
