package app.core

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.common.collect.ImmutableList
import java.util.Locale

/**
 * These readers only return the value. A call made during composition still records the read, so
 * the calling scope recomposes whenever that state changes.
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

fun readListValue(state: State<List<Any?>>): List<Any?> = state.value

fun readInputModeValue(state: State<ChatInputMode>): ChatInputMode = state.value

fun readStatusValue(state: State<ChatViewState>): ChatViewState = state.value

fun readContentStatusValue(state: MutableState<ScreenState3>): ScreenState3 = state.value

/**
 * This is the default for the optional callbacks in ChatContent, so a caller may leave them out
 * and taps do nothing.
 */
fun doNothingUnit(): Unit = Unit

fun readImmutableListValue(state: State<ImmutableList<Any>>): ImmutableList<Any> = state.value

fun readFlag2Value(state: State<Boolean>): Boolean = state.value

fun readScrollValue(state: State<ChatScrollState>): ChatScrollState = state.value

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
    // The list stays empty until the flow first emits. The other sources are collected without an
    // initial value.
    val items = viewModel.items.collectAsStateWithLifecycle(initialValue = ImmutableList.of())
    val flag2 = viewModel.flag2.collectAsStateWithLifecycle()
    val scroll = viewModel.scroll.collectAsStateWithLifecycle()
    val loading = viewModel.loading.collectAsStateWithLifecycle()
    val scrollable = viewModel.scrollable.collectAsStateWithLifecycle()
    val selected = viewModel.selected.collectAsStateWithLifecycle()
    val messageText = viewModel.messageText.collectAsStateWithLifecycle()
    val editEnabled = viewModel.editEnabled.collectAsStateWithLifecycle()
    val count = viewModel.count.collectAsStateWithLifecycle()
    val flag = viewModel.flag.collectAsStateWithLifecycle()
    val flag3 = viewModel.flag3.collectAsStateWithLifecycle()
    val title = viewModel.title.collectAsStateWithLifecycle()
    val subtitle = viewModel.subtitle.collectAsStateWithLifecycle()
    val enabled = viewModel.enabled.collectAsStateWithLifecycle()
    val visible = viewModel.visible.collectAsStateWithLifecycle()
    val list = viewModel.list.collectAsStateWithLifecycle()
    val inputMode = viewModel.inputMode.collectAsStateWithLifecycle()
    val messagesState = viewModel.status.collectAsStateWithLifecycle()
    // Reading the status here, outside AnimatedContent, makes the whole of ChatContent recompose
    // on every status change.
    val messageScreenState = readStatusValue(messagesState)
    // Maps the chat view state to the state shown by the animated content
    val contentStatus = remember(messageScreenState) {
        mutableStateOf(
            when (messageScreenState) {
                ChatViewState.LOADING -> ScreenState3.Loading
                ChatViewState.ERROR -> ScreenState3.Error
                ChatViewState.SHOW_CONTENT -> ScreenState3.Content
            }
        )
    }
    Column(modifier = Modifier.fillMaxSize()) {
        // The empty message sits above the animated area, not in place of it, and takes its 120 dp
        // top padding out of the height.
        if (readVisibleValue(visible)) supportChatEmptyMessage(
            Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp, top = 120.dp)
        )
        AnimatedContent(
            modifier = Modifier.fillMaxWidth().weight(1f),
            targetState = readContentStatusValue(contentStatus),
            transitionSpec = fadeTransitionProvider(),
            label = "Animated Content"
        ) {
            // During a fade the outgoing state is still being drawn. Branch on it, not on
            // contentStatus, or both sides would show the new screen.
            when (it) {
                ScreenState3.Loading -> {
                    heartLoaderBox()
                }

                ScreenState3.Error -> {
                    errorState(
                        onRetry = {
                            viewModel.setLoading(false)
                        }
                    )
                }

                ScreenState3.Content -> {
                    ChatListContent(
                        locale = locale,
                        selectedIndex = readIntValue(count),
                        selectedFlag = readFlagValue(flag),
                        list = readListValue(list),
                        items = readImmutableListValue(items),
                        inputMode = readInputModeValue(inputMode),
                        flag2 = readFlag2Value(flag2),
                        scroll = readScrollValue(scroll),
                        loading = readLoadingValue(loading),
                        scrollable = readScrollableValue(scrollable),
                        selected = readSelectedValue(selected),
                        enabled = readEnabledValue(enabled),
                        onAppointmentFormClicked = viewModel::onAppointmentFormClicked,
                        onSurveyAnswerClicked = viewModel::onSurveyAnswerClicked,
                        onFileMessageClicked = viewModel::onFileMessageClicked,
                        onResendMessageFounded = viewModel::onResendMessageFounded,
                        onTextMessageClicked = viewModel::onTextMessageClicked,
                        onRateAssistantClicked = viewModel::onRateAssistantClicked,
                        onSuggestionsClicked = viewModel::sendSuggestion,
                        onResendMessageClicked = viewModel::onResendMessageClicked,
                        onRefresh = onRefresh,
                        answerButtonClicked = viewModel::answerButtonClicked,
                        reloadFile = viewModel::reloadFile,
                        onScrollThresholdAchieved = viewModel::onScrolledToLastItem,
                        onScrolledToFirstItem = viewModel::onScrolledToFirstItem,
                        onMessageErrorDialogShowed = viewModel::errorDialogShowed,
                        onScrolledToBottom = viewModel::onScrolledToBottom,
                        onShowErrorDialog = viewModel::showErrorDialog,
                        resendMessage = viewModel::resendMessage,
                        removeMessage = viewModel::removeMessage,
                        errorClicked = viewModel::errorClicked,
                    )
                }

                else -> {

                }
            }
        }
        // The input bar exists only in MESSAGE_EDIT_TEXT mode. In any other mode the weighted
        // content takes the freed height. Its text lives in the view model, so it survives the bar
        // leaving composition.
        if (readInputModeValue(inputMode) == ChatInputMode.MESSAGE_EDIT_TEXT) {
            ChatInputContainer(
                onLeadingIconClick = onLeadingIconClick,
                text = readStringValue(messageText),
                modifier = Modifier.fillMaxWidth(),
                enabled = readEditEnabledValue(editEnabled),
                visible = readFlagValue3(flag3),
                title = readTitleValue(title),
                subtitle = readSubtitleValue(subtitle),
                onMessageChanged = viewModel::onMessageChanged,
                onSendMessageClicked = viewModel::sendMessage,
                onAnswerFieldClosed = viewModel::answerFieldClosed
            )
        }
    }
}
