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
 * The chat's content: its messages, newest at the bottom, each drawn by the first commit's row for
 * its kind ([ChatItemRow]); the empty chat's card ([EmptyChatPlaceholder]); the operator's suggested
 * answers; and the input ([ChatInputBar.ChatInputContainer]: its button attaches while the field is
 * empty ([onPickFileRequested]) and sends once it holds text), or a survey's answers.
 * [onScrollRequested] runs when the user drags the list.
 */
@Composable
fun ChatContent(
    viewModel: ChatViewModelActions,
    locale: Locale,
    onScrollRequested: () -> Unit,
    onPickFileRequested: () -> Unit,
) {
    val screenState by viewModel.screenState.collectAsStateWithLifecycle()
    val messages by viewModel.messages.collectAsStateWithLifecycle()
    val inputMode by viewModel.inputMode.collectAsStateWithLifecycle()
    val inputText by viewModel.inputText.collectAsStateWithLifecycle()
    val enabled by viewModel.isEnabledState.collectAsStateWithLifecycle()
    val survey by viewModel.survey.collectAsStateWithLifecycle()
    val suggestions by viewModel.suggestions.collectAsStateWithLifecycle()
    val answered by viewModel.messageBody.collectAsStateWithLifecycle()
    val loadingMore by viewModel.isLoadingMore.collectAsStateWithLifecycle()
    val answeredSender by viewModel.messageTitle.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()

    // A new last message scrolls down to it; older history loaded above keeps the place.
    LaunchedEffect(messages.lastOrNull()?.listKey) {
        if (messages.isNotEmpty()) listState.scrollToItem(messages.lastIndex)
    }
    LaunchedEffect(listState) {
        var wasScrolling = false
        androidx.compose.runtime.snapshotFlow { listState.isScrollInProgress }.collect { scrolling ->
            if (scrolling && !wasScrolling) onScrollRequested()
            wasScrolling = scrolling
            // At the top of the list the older history loads.
            if (!scrolling && listState.firstVisibleItemIndex == 0 && messages.isNotEmpty()) viewModel.loadOlderMessages()
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            when (screenState) {
                ChatViewState.LOADING -> heartLoaderBox()
                ChatViewState.ERROR -> errorState(onClick = { viewModel.refreshChatState(true) })
                ChatViewState.SHOW_CONTENT -> if (messages.isEmpty()) {
                    EmptyChatPlaceholder(Modifier.align(Alignment.TopCenter).padding(start = 24.dp, end = 24.dp, top = 120.dp))
                } else {
                    LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
                        items(messages, key = { it.listKey }) { item ->
                            ChatItemRow(
                                item, locale, viewModel::retryMessage, viewModel::deleteMessage, viewModel::handleItemClick,
                                viewModel::setAttachment, viewModel::handleDeepLink, viewModel::setMessageDraft,
                            )
                        }
                    }
                    // The older history is loading.
                    if (loadingMore) LoadMore(Modifier.align(Alignment.TopCenter).padding(top = 8.dp))
                }
            }
        }
        if (suggestions.isNotEmpty()) {
            Row(modifier = Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                suggestions.forEach { suggestion ->
                    OutlinedButton(onClick = { viewModel.sendSuggestion(suggestion) }) {
                        Text(suggestion.title)
                    }
                }
            }
        }
        when (inputMode) {
            ChatInputMode.SURVEY_BUTTONS -> Column(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
                survey?.options.orEmpty().forEach { option ->
                    Button(onClick = { viewModel.submitSurveyAnswer(option.value) }, modifier = Modifier.fillMaxWidth()) {
                        Text(option.label)
                    }
                }
            }
            // The field with one button: attach while it is empty, send once it holds text; a
            // message being answered shows above it.
            ChatInputMode.MESSAGE_EDIT_TEXT -> ChatInputBar.ChatInputContainer(
                message = inputText,
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled,
                autoFocus = answered.isNotEmpty(),
                resendId = answered,
                resendText = answeredSender,
                // The view model holds the field's text: a tap that comes before the bar shows a
                // new text still sends it.
                defaultAction = { viewModel.inputText.value.let { if (it.isEmpty()) onPickFileRequested() else viewModel.sendTextMessage(it) } },
                onTextChange = viewModel::clearAndSend,
                onMessageChange = viewModel::sendTextMessage,
                onTrailingClick = viewModel::clearMessageDraft,
            )
            ChatInputMode.NONE -> Unit
        }
    }
}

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
        is ChatItem2 -> Box(fileTap) { ChatOperatorFileUi(item, locale, { onOpenFile(item) }, onSelect) }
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
