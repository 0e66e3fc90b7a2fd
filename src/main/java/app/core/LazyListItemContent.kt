package app.core

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class LazyListItemContent(private val items: List<ChatMessage>) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        when (val message = items[index]) {
            is ChatMessage.OutputText -> {
                // Each branch passes animateItemPlacement, so rows animate when their positions
                // change; that animation relies on stable item keys.
                ChatMessageViews.showOutgoingTextMessage(message, Modifier.animateItemPlacement())
            }
            is ChatMessage.OutputImage -> {
                ChatMessageViews.showOutgoingImageMessage(message, Modifier.animateItemPlacement(), null)
            }
            is ChatMessage.OutputFile -> {
                ChatMessageViews.showOutgoingFileMessage(message, Modifier.animateItemPlacement())
            }
            is ChatMessage.IncomingText -> {
                ChatMessageViews.showIncomingTextMessage(message, Modifier.animateItemPlacement())
            }
            is ChatMessage.IncomingImage -> {
                ChatMessageViews.showIncomingImageMessage(message, Modifier.animateItemPlacement(), null)
            }
            is ChatMessage.IncomingFile -> {
                ChatMessageViews.showIncomingFileMessage(message, Modifier.animateItemPlacement())
            }
            is ChatMessage.SystemEndOfHistory -> {
                // End-of-history marker carries no message data, only the modifier.
                ChatMessageViews.endOfHistoryMessage(Modifier.animateItemPlacement())
            }
        }
    }
}
