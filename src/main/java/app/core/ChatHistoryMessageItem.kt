package app.core

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** One message of [ChatHistory], drawn by [LazyListItemContent]'s row for its kind. */
@Composable
fun LazyItemScope.ChatHistoryMessageItem(message: ChatMessage2) {
    with(LazyListItemContent(listOf(message))) { invoke(0) }
}
