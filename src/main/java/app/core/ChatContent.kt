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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * The chat's content: its messages (newest at the bottom; a tap on a failed one sends it again, on
 * a file opens it, on a link opens what it names), the operator's suggested answers, and the input (the message field with the
 * attach and send buttons, or a survey's answers). [onScrollRequested] runs when the user drags
 * the list, [onPickFileRequested] on the attach button.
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
    val listState = rememberLazyListState()
    val timeFormat = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(locale)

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
                    Text(
                        text = stringResource(R.string.support_chat_empty_message),
                        modifier = Modifier.align(Alignment.Center).padding(24.dp),
                    )
                } else {
                    LazyColumn(state = listState, modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
                        items(messages, key = { it.listKey }) { item ->
                            ChatMessageRow(item, item.time?.let(timeFormat::format).orEmpty()) {
                                when {
                                    item.isFailed -> viewModel.retryMessage(item)
                                    item is ChatEvent -> viewModel.handleItemClick(item)
                                    // A link in the message (the booking form's): the chat opens what it names.
                                    else -> LINK.find(item.model.message.orEmpty())?.let { viewModel.handleDeepLink(it.value) }
                                }
                            }
                        }
                    }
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
            ChatInputMode.MESSAGE_EDIT_TEXT -> Row(
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onPickFileRequested, enabled = enabled) {
                    Icon(Icons.Filled.Add, contentDescription = null)
                }
                TextField(
                    value = inputText,
                    onValueChange = viewModel::clearAndSend,
                    enabled = enabled,
                    placeholder = { Text(stringResource(R.string.support_chat_input_placeholder)) },
                    modifier = Modifier.weight(1f),
                )
                IconButton(onClick = { viewModel.sendTextMessage(inputText) }, enabled = enabled && inputText.isNotBlank()) {
                    Icon(Icons.Filled.Send, contentDescription = null)
                }
            }
            ChatInputMode.NONE -> Unit
        }
    }
}

/** One message: the user's on the right, the other side's on the left, with its time. */
@Composable
internal fun ChatMessageRow(item: ChatItem, time: String, onClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable(onClick = onClick),
        horizontalAlignment = if (item.isOwn) Alignment.End else Alignment.Start,
    ) {
        Text(item.model.message ?: item.model.data?.fileName.orEmpty())
        Text(time)
    }
}

internal val LINK = Regex("""https?://\S+""")

/** The item's key in a chat's list: the id the app sent it under, else the backend's. */
internal val ChatItem.listKey: String get() = model.traceId.ifEmpty { model.messageId }

internal val ChatItem.isOwn: Boolean get() = this is ChatOwnMessageItem || this is ChatOwnFileItem

internal val ChatItem.isFailed: Boolean get() = status == DeliveryStatus.SHOW_ERROR_OPTION || status == DeliveryStatus.UNDELIVERED
