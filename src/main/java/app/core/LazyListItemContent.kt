/*
 * Renders one chat list row by looking up the message at an index and dispatching on its
 * ChatMessage2 subtype to the matching outgoing, incoming or end-of-history composable. Every
 * branch passes Modifier.animateItemPlacement(), so rows animate when their position in the list
 * changes, which is why invoke needs a LazyItemScope receiver.
 */
package app.core

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class LazyListItemContent(private val items: List<ChatMessage2>) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // An index outside items throws before any branch is chosen.
        when (val message = items[index]) {
            is ChatMessage2.OutputText -> {
                OutgoingTextMessage(message, Modifier.animateItemPlacement())
            }
            is ChatMessage2.OutputImage -> {
                OutgoingImageMessage(message, Modifier.animateItemPlacement())
            }
            is ChatMessage2.OutputFile -> {
                OutgoingFileMessage(message, Modifier.animateItemPlacement())
            }
            is ChatMessage2.IncomingText -> {
                IncomingTextMessage(message, Modifier.animateItemPlacement())
            }
            is ChatMessage2.IncomingImage -> {
                IncomingImageMessage(message, Modifier.animateItemPlacement())
            }
            is ChatMessage2.IncomingFile -> {
                IncomingFileMessage(message, Modifier.animateItemPlacement())
            }
            is ChatMessage2.SystemEndOfHistory -> {
                // The end-of-history row receives only the modifier and no message.
                EndOfHistorySystemMessage(Modifier.animateItemPlacement())
            }
        }
    }
}
