package app.core

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.Locale

/**
 * One message, drawn by the first commit's row for its kind: the user's text ([ChatOwnMessageUi]:
 * a failed one's icons send it again ([onRetry]) or remove it ([onRemove])), the other side's text
 * ([ChatOperatorMessageUi]: a tap on it answers it ([onAnswer]), or opens the link it holds
 * ([onLink])), files and pictures (a tap downloads and opens one ([onOpenFile]), or opens the
 * downloaded file ([onSelect])) and a removed file.
 */
@Composable
internal fun ChatItemRow(
    item: ChatItem,
    locale: Locale,
    onRetry: (ChatItem) -> Unit,
    onRemove: (ChatItem) -> Unit,
    onOpenFile: (ChatEvent) -> Unit,
    onSelect: (DownloadedFile?) -> Unit,
    onLink: (String) -> Unit,
    onAnswer: (Pair<String, String>, String) -> Unit,
) {
    // A tap on a file's name opens it as its icon does.
    val fileTap = Modifier.fillMaxWidth().clickable { if (item is ChatEvent) onOpenFile(item) }
    when (item) {
        is ChatOwnMessageItem -> ChatOwnMessageUi(
            item, locale, isClickable = true, onErrorClick = onRetry, onRemoveClick = onRemove, onRetryClick = onRetry,
            onSelectMessage = onAnswer,
        )
        is ChatOperatorItem -> ChatOperatorMessageUi(
            item, locale, showStatus = true, onLinkClick = onLink,
            onFileClick = { message, id -> LINK.find(message.second)?.let { onLink(it.value) } ?: onAnswer(message, id) },
            onResendMessageClicked = {},
        )
        is ChatOwnFileItem -> Box(fileTap) {
            ChatOwnFileUi(item, locale, onRetry, onOpenFile, onRetry, onRemove, onSelect, onRetry = { onRetry(item) })
        }
        is ChatOperatorFileItem -> Box(fileTap) { ChatOperatorFileUi(item, locale, { onOpenFile(item) }, onSelect) }
        is ChatOwnImageItem -> Box(fileTap) {
            ChatOwnImageUi(item, locale, onImageIgnoredA = onRetry, onImageIgnoredB = onRemove, onImageIgnoredC = onRetry,
                onAttachmentIgnored = onSelect, onItemIgnored = onOpenFile)
        }
        is ChatOperatorImageItem -> Box(fileTap) { ChatOperatorImageUi(item, locale, onSelect, onOpenFile) }
        else -> ChatOwnDeletedFileUi(item, locale)
    }
}

internal val LINK = Regex("""https?://\S+""")

/** The item's key in a chat's list: the id the app sent it under, else the backend's. */
internal val ChatItem.listKey: String get() = model.traceId.ifEmpty { model.messageId }
