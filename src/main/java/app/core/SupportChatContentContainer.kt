/*
 * Shows a support chat screen whose content comes from a BaseChatViewModel's flows, which are
 * collected into Compose state that follows the lifecycle. The chat view state picks one of three
 * panes (loader, error with retry, or message list), and AnimatedContent switches between them.
 * The empty-chat message sits above that pane and the text input bar below it. The top-level read
 * helpers return a State's value, so the composable that calls them is subscribed to that state.
 * User actions are passed to the view model as method references.
 */
package app.core

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.core.team.chatdata.api.model.SuggestionRemoteModel
import com.google.common.collect.ImmutableList
import java.util.Locale

/**
 * Each helper only returns state.value, and reading it during composition makes the calling
 * composable recompose whenever that state changes.
 */
fun readStringValue(state: State<String>): String = state.value

fun readEditEnabledValue(state: State<Boolean>): Boolean = state.value

fun readIntValue(state: State<Int>): Int = state.value

fun readFlagValue(state: State<Boolean>): Boolean = state.value

fun readFlagValue3(state: State<Boolean>): Boolean = state.value

fun readTitleValue(state: State<String>): String = state.value

fun readSubtitleValue(state: State<String>): String = state.value

fun readEnabledValue(state: State<Boolean>): Boolean = state.value

fun readVisibleValue(state: State<Boolean>): Boolean = state.value

fun readListValue(state: State<List<ChatItem>>): List<ChatItem> = state.value

fun readInputModeValue(state: State<ChatInputMode>): ChatInputMode = state.value

fun readStatusValue(state: State<ChatViewState>): ChatViewState = state.value

/**
 * Takes a MutableState because contentStatus is created with mutableStateOf below.
 */
fun readContentStatusValue(state: MutableState<ScreenContentState>): ScreenContentState = state.value

/**
 * Serves as the default for both optional callbacks of ChatContent, so a caller that omits them
 * gets a handler that does nothing.
 */
fun doNothingUnit(): Unit = Unit

fun readImmutableListValue(state: State<List<SuggestionRemoteModel>>): List<SuggestionRemoteModel> = state.value

fun readFlag2Value(state: State<Boolean>): Boolean = state.value

/**
 * The value may be null, and it is handed on unchanged to ChatListContent.
 */
fun readScrollValue(state: State<ChatScrollState?>): ChatScrollState? = state.value

fun readLoadingValue(state: State<Boolean>): Boolean = state.value

fun readScrollableValue(state: State<Boolean>): Boolean = state.value

fun readSelectedValue(state: State<Boolean>): Boolean = state.value

@Composable
fun ChatContent(
    viewModel: BaseChatViewModel,
    locale: Locale,
    onLeadingIconClick: () -> Unit = ::doNothingUnit,
    onRefresh: () -> Unit = ::doNothingUnit
) {
    // The suggestions stay empty until the flow first emits. The other sources are collected without an
    // initial value.
    val items = viewModel.suggestions.collectAsStateWithLifecycle(initialValue = ImmutableList.of())
    // Calling collectAsStateWithLifecycle without an initial value requires a StateFlow, whose
    // current value is the first state. Collection pauses while the lifecycle is below STARTED.
    val flag2 = viewModel.isTyping.collectAsStateWithLifecycle()
    val scroll = viewModel.survey.collectAsStateWithLifecycle()
    val loading = viewModel.isLoadingMore.collectAsStateWithLifecycle()
    val messageText = viewModel.inputText.collectAsStateWithLifecycle()
    val editEnabled = viewModel.isEnabledState.collectAsStateWithLifecycle()
    val count = viewModel.selectedOptionIndex.collectAsStateWithLifecycle()
    val title = viewModel.messageTitle.collectAsStateWithLifecycle()
    val subtitle = viewModel.messageBody.collectAsStateWithLifecycle()
    val enabled = viewModel.isDialogOpen.collectAsStateWithLifecycle()
    val list = viewModel.messages.collectAsStateWithLifecycle()
    val inputMode = viewModel.inputMode.collectAsStateWithLifecycle()
    val messagesState = viewModel.screenState.collectAsStateWithLifecycle()
    // The empty chat's message shows while the loaded chat has no messages.
    val visible = remember { derivedStateOf { messagesState.value == ChatViewState.SHOW_CONTENT && list.value.isEmpty() } }
    // Reading the value here recomposes ChatContent on each screen state change, and that value is
    // the key for the remember below.
    val messageScreenState = readStatusValue(messagesState)
    // Maps the chat view state to the state shown by the animated content
    val contentStatus = remember(messageScreenState) {
        mutableStateOf(
            when (messageScreenState) {
                ChatViewState.LOADING -> ScreenContentState.Loading
                ChatViewState.ERROR -> ScreenContentState.Error
                ChatViewState.SHOW_CONTENT -> ScreenContentState.Content
            }
        )
    }
    // From top to bottom the column holds the optional empty message, the animated pane, and the
    // optional input bar.
    Column(modifier = Modifier.fillMaxSize()) {
        // Composed only while visible is true, with 24dp side padding and 120dp top padding.
        if (readVisibleValue(visible)) SupportChatEmptyMessage(
            Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp, top = 120.dp)
        )
        // weight(1f) gives the pane all the height the other two children leave. The label names
        // the animation in Compose tooling.
        AnimatedContent(
            modifier = Modifier.fillMaxWidth().weight(1f),
            targetState = readContentStatusValue(contentStatus),
            transitionSpec = fadeTransitionProvider(),
            label = "Animated Content"
        ) {
            // While a transition runs, this lambda is composed for both the outgoing and the
            // incoming state, so both panes can appear together.
            when (it) {
                ScreenContentState.Loading -> {
                    heartLoaderBox()
                }

                ScreenContentState.Error -> {
                    // Retrying calls refreshChatState with false.
                    errorState(
                        onClick = {
                            viewModel.refreshChatState(false)
                        }
                    )
                }

                ScreenContentState.Content -> {
                    // The values are read here, so the list recomposes on their changes. onBack
                    // takes the caller's onRefresh rather than a view model method.
                    ChatListContent(
                        locale = locale,
                        counter = readIntValue(count),
                        suggestions = readImmutableListValue(items),
                        items = readListValue(list),
                        selectedItem = readInputModeValue(inputMode),
                        messagesFlag = readFlag2Value(flag2),
                        filterStateFilter = readScrollValue(scroll),
                        loadingState = readLoadingValue(loading),
                        canScheduleFollowUp = readEnabledValue(enabled),
                        onSurveyAnswerClicked = viewModel::submitSurveyAnswer,
                        onFileMessageClicked = viewModel::handleItemClick,
                        onResendMessageFounded = viewModel::hideMenu,
                        onTextMessageClicked = viewModel::handleDeepLink,
                        onSendSuggestion = viewModel::sendSuggestion,
                        onResendMessageClicked = viewModel::showMessageDialog,
                        onBack = onRefresh,
                        onAnswerButtonClicked = viewModel::setMessageDraft,
                        onReloadFile = viewModel::editMessage,
                        onScrolledToLastItem = viewModel::loadOlderMessages,
                        onScrolledToFirstItem = viewModel::resetSelectedOption,
                        onErrorDialogShowed = viewModel::clearError,
                        onShowErrorDialog = viewModel::openDialog,
                        onResendMessage = viewModel::resendMessage,
                        onRemoveMessage = viewModel::deleteMessage,
                        onErrorClicked = viewModel::retryMessage,
                    )
                }

                else -> {

                }
            }
        }
        // In any other input mode no input bar is composed, and the animated pane fills the rest
        // of the column.
        if (readInputModeValue(inputMode) == ChatInputMode.MESSAGE_EDIT_TEXT) {
            // A non-empty subtitle turns on autoFocus and is also passed as resendId, with the
            // title as resendText. An empty subtitle gives autoFocus false.
            ChatInputBar.ChatInputContainer(
                defaultAction = onLeadingIconClick,
                message = readStringValue(messageText),
                modifier = Modifier.fillMaxWidth(),
                enabled = readEditEnabledValue(editEnabled),
                autoFocus = readSubtitleValue(subtitle).isNotEmpty(),
                resendText = readTitleValue(title),
                resendId = readSubtitleValue(subtitle),
                onTextChange = viewModel::clearAndSend,
                onMessageChange = viewModel::sendTextMessage,
                onTrailingClick = viewModel::clearMessageDraft
            )
        }
    }
}
