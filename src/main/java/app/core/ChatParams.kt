package app.core

/**
 * Opens a telemedicine consultation's details from the feed: [threadId] is the consultation the
 * entry stands for, [source] the screen it was opened from; [isCancelAvailable] shows the cancel
 * button.
 */
data class ChatParams(
    val threadId: String,
    val title: String? = null,
    val source: ChatSource? = null,
    val isCancelAvailable: Boolean = true,
) : InitParams {
    fun isEnabled(): Boolean = isCancelAvailable
}

/** Where a consultation chat was opened from. */
enum class ChatSource { MAIN }
