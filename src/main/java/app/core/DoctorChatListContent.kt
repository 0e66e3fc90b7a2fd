package app.core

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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.core.team.chatdata.api.model.SuggestionRemoteModel
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * The consultation chat's messages ([items], newest at the bottom) with the suggested answers and,
 * while [inputMode] asks for it, a survey's answers. A tap on a failed message sends it again
 * ([onErrorClicked]), on a file opens it ([onFileMessageClicked]), on a link opens what it names
 * ([onTextMessageClicked]); a long tap selects it ([onFileLongClicked]). Dragging the list hands the
 * keyboard back ([onBack]); at its top the older history loads ([onScrolledToLastItem]);
 * [onScrolledToBottom] is told whether the newest message is in sight. [messageText], once shown in
 * a dialog ([onShowErrorDialog]), is cleared ([onErrorDialogShowed]).
 */
@Composable
internal fun ChatListContent(
    locale: Locale,
    counter: Int,
    isOptionEnabled: Boolean = false,
    hasMoreData: Boolean = false,
    items: List<ChatItem>,
    onSendSuggestion: (SuggestionRemoteModel) -> Unit,
    onBack: () -> Unit,
    messagesFlag: Boolean = false,
    suggestions: List<SuggestionRemoteModel>,
    selectedItem: ChatInputMode,
    filterStateFilter: Survey?,
    loadingState: Boolean,
    isRefreshing: Boolean = false,
    showEmptyCard: Boolean = false,
    onScrolledToBottom: (Boolean) -> Unit = {},
    onScrolledToLastItem: () -> Unit,
    onScrolledToFirstItem: () -> Unit,
    onSurveyAnswerClicked: (String) -> Unit,
    onShowErrorDialog: () -> Unit,
    canScheduleFollowUp: Boolean,
    onErrorDialogShowed: () -> Unit,
    onFileMessageClicked: (ChatEvent) -> Unit,
    extraContent: (@Composable () -> Unit)? = null,
    onReloadFile: (ChatItem) -> Unit,
    onResendMessage: (Pair<*, *>) -> Unit,
    onRemoveMessage: (ChatItem) -> Unit,
    onErrorClicked: (ChatItem) -> Unit,
    onResendMessageClicked: () -> Unit,
    onTextMessageClicked: (String) -> Unit,
    onFileLongClicked: (ChatItem) -> Unit = {},
    onAnswerButtonClicked: (Pair<String, String>, String) -> Unit,
    onDeleteButtonClicked: () -> Unit = {},
    messageText: String = "",
    onDeleteConfirmationDialogShowed: () -> Unit = {},
    onDeleteFile: (String) -> Unit = {},
    onResendMessageFounded: () -> Unit,
) {
    val listState = rememberLazyListState()

    // A new last message scrolls down to it; older history loaded above keeps the place.
    LaunchedEffect(items.lastOrNull()?.listKey) {
        if (items.isNotEmpty()) listState.scrollToItem(items.lastIndex)
    }
    LaunchedEffect(counter) {
        if (counter >= 0 && counter < items.size) {
            listState.scrollToItem(counter)
            onScrolledToFirstItem()
        }
    }
    LaunchedEffect(messageText) {
        if (messageText.isNotEmpty()) {
            onShowErrorDialog()
            onErrorDialogShowed()
        }
    }
    // The collector below outlives this composition: it reads the messages shown now, not those
    // of the first composition (which may have had none yet).
    val shownItems by rememberUpdatedState(items)
    LaunchedEffect(listState) {
        var wasScrolling = false
        snapshotFlow { listState.isScrollInProgress }.collect { scrolling ->
            if (scrolling && !wasScrolling) onBack()
            wasScrolling = scrolling
            if (!scrolling) {
                onScrolledToBottom(!listState.canScrollForward)
                if (listState.firstVisibleItemIndex == 0 && shownItems.isNotEmpty()) onScrolledToLastItem()
            }
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
            items(items, key = { it.listKey }) { item ->
                // A downloaded file opens as a file message's tap does.
                ChatItemRow(
                    item, locale, onErrorClicked, onRemoveMessage, onFileMessageClicked, { (item as? ChatEvent)?.let(onFileMessageClicked) },
                    onTextMessageClicked, onAnswerButtonClicked,
                )
            }
        }
        // The older history is loading.
        if (loadingState) LoadMore(Modifier.align(Alignment.TopCenter).padding(top = 8.dp))
        }
        if (suggestions.isNotEmpty()) {
            Row(modifier = Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                suggestions.forEach { suggestion ->
                    OutlinedButton(onClick = { onSendSuggestion(suggestion) }) { Text(suggestion.title) }
                }
            }
        }
        if (selectedItem == ChatInputMode.SURVEY_BUTTONS) {
            Column(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
                filterStateFilter?.options.orEmpty().forEach { option ->
                    Button(onClick = { onSurveyAnswerClicked(option.value) }, modifier = Modifier.fillMaxWidth()) {
                        Text(option.label)
                    }
                }
            }
        }
    }
}

/**
 * The chat's input: the first commit's [ChatInputBar.ChatInputContainer] (the reply being written to,
 * [suggestionLabel1] and [suggestionLabel2], closed with [onNavigationClicked]; the field, [text] and
 * [onSearchQueryChanged]; one button that picks a file ([onSuggestionDismissed]) while the field is
 * empty and sends its text ([onHistoryClearButton]) once it holds some), after the gallery's button
 * ([onAttachClicked]), which the doctor chat has besides.
 */
@Composable
internal fun ChatInputContainer(
    text: String,
    modifier: Modifier = Modifier,
    isComposeVisible: Boolean,
    isComposeSending: Boolean,
    suggestionLabel1: String,
    suggestionLabel2: String,
    onSuggestionDismissed: () -> Unit,
    onSearchQueryChanged: (String) -> Unit,
    onHistoryClearButton: (String?) -> Unit,
    onAttachClicked: () -> Unit,
    onNavigationClicked: () -> Unit,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.Bottom) {
        IconButton(onClick = onAttachClicked, enabled = isComposeVisible) {
            Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.add_file_from_gallery))
        }
        // The bar gives its own row the modifier it takes as well: a weight handed to it would size
        // that row's height, over the whole screen.
        Box(modifier = Modifier.weight(1f)) {
            ChatInputBar.ChatInputContainer(
                message = text,
                modifier = Modifier.fillMaxWidth(),
                enabled = isComposeVisible && !isComposeSending,
                autoFocus = suggestionLabel2.isNotEmpty(),
                resendId = suggestionLabel2,
                resendText = suggestionLabel1,
                defaultAction = onSuggestionDismissed,
                onTextChange = onSearchQueryChanged,
                // A text of spaces only is no message.
                onMessageChange = { if (it.isNotBlank()) onHistoryClearButton(it) },
                onTrailingClick = onNavigationClicked,
            )
        }
    }
}

/** The empty chat's text ([message]). */
@Composable
internal fun EmptyMessageText(message: String, modifier: Modifier = Modifier) {
    Box(modifier = modifier) {
        Text(text = message, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
    }
}
