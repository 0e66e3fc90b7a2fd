/*
 * Builds a chat screen in Compose from a presenter's state streams. Each stream is collected with
 * lifecycle awareness at the top of the composable, and reading its value during composition makes
 * a change recompose the screen. The presenter's screen state is mapped to a local ScreenState4,
 * which drives an animated switch between a loader, an error view and the message list. An
 * optional text sits above that area, and an input bar sits below it. User actions go back to the
 * presenter as method references passed into the child composables.
 */
package app.core

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.common.collect.ImmutableList
import java.util.Locale

/**
 * Both callbacks default to no-ops. onBack is handed down to the list, and onSubmit becomes the
 * input bar's onSuggestionDismissed.
 */
@Composable
internal fun DoctorChatContentContainer(
    viewModel: BaseScreenPresenter2,
    locale: Locale,
    onSubmit: () -> Unit = {},
    onBack: () -> Unit = {}
) {
    val isProfileRequested = viewModel.emptyState.collectAsStateWithLifecycle()
    val isHeaderVisible = viewModel.messages.collectAsStateWithLifecycle()
    val isSearchEnabled = viewModel.transientMessage.collectAsStateWithLifecycle()
    val messages = viewModel.isTyping.collectAsStateWithLifecycle()
    val viewState = viewModel.screenState.collectAsStateWithLifecycle()
    // An empty ImmutableList is shown until this stream first emits, so the list never receives
    // null.
    val suggestions =
        viewModel.suggestions.collectAsStateWithLifecycle(initialValue = ImmutableList.of())
    val selectedItem = viewModel.inputMode.collectAsStateWithLifecycle()
    val filterStateFilter = viewModel.survey.collectAsStateWithLifecycle()
    val isLoadingMore = viewModel.isLoadingMore.collectAsStateWithLifecycle()
    val isRefreshing = viewModel.isRefreshing.collectAsStateWithLifecycle()
    val showEmptyCard = viewModel.isScrollDownVisible.collectAsStateWithLifecycle()
    val canScheduleFollowUp = viewModel.isDialogOpen.collectAsStateWithLifecycle()
    val canComposeMessage = viewModel.inputText.collectAsStateWithLifecycle()
    val isComposeEnabled = viewModel.isEnabledState.collectAsStateWithLifecycle()
    val hasMoreData = viewModel.isClosed.collectAsStateWithLifecycle()
    val messageText = viewModel.errorMessage.collectAsStateWithLifecycle()
    val isButtonLoading = viewModel.isSending.collectAsStateWithLifecycle()
    val counterValue = viewModel.selectedOptionIndex.collectAsStateWithLifecycle()
    val isOptionEnabled = viewModel.isOptionsVisible.collectAsStateWithLifecycle()
    val firstSuggestionLabel = viewModel.messageTitle.collectAsStateWithLifecycle()
    val secondSuggestionLabel = viewModel.messageBody.collectAsStateWithLifecycle()
    // Keying remember on viewState.value makes a new state holder whenever the presenter's state
    // changes. The when has no else branch, so it must cover every ChatViewState entry, and a new
    // entry would need its own branch here.
    val screenState = remember(viewState.value) {
        mutableStateOf(
            when (viewState.value) {
                ChatViewState.LOADING -> ScreenState4.Loading
                ChatViewState.ERROR -> ScreenState4.Error
                ChatViewState.SHOW_CONTENT -> ScreenState4.Content
            }
        )
    }
    // The value is a nullable pair, and its second component is compared with == true so that null
    // counts as false. For example, null gives false, Pair(x, false) gives false, and Pair(x,
    // true) gives true.
    val currentNetworkState = isSearchEnabled.value
    val noConnectivity =
        currentNetworkState != null && currentNetworkState.second == true

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // toDescription(locale) is called twice: once for this check and once for the shown text.
        // The text appears only when the description is non-empty and noConnectivity is false.
        if (isProfileRequested.value.toDescription(locale).isNotEmpty() && !noConnectivity) {
            EmptyMessageText(
                message = isProfileRequested.value.toDescription(locale),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 24.dp,
                        top = 120.dp,
                        end = 24.dp
                    )
            )
        }
        // weight(1f) gives this area all the Column height left after the other children. This
        // keeps the input bar at the bottom. The transition runs each time screenState.value
        // changes target.
        AnimatedContent(
            targetState = screenState.value,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            transitionSpec = contentTransitionSpec(),
            label = "Animated Content",
            content = { target ->
                when (target) {
                    // heartLoaderBox is called here for the Loading state.
                    ScreenState4.Loading -> heartLoaderBox()
                    // The retry click calls refreshChatState(false), which is the only action
                    // wired on the error view.
                    ScreenState4.Error -> {
                        errorState(onClick = {
                            viewModel.refreshChatState(false)
                        })
                    }

                    // Each State is unwrapped with .value at this point, so only this content
                    // recomposes with the current values. Every interaction is routed to a
                    // presenter method reference, and extraContent is always null from this
                    // caller.
                    ScreenState4.Content -> ChatListContent(
                        locale = locale,
                        counter = counterValue.value,
                        isOptionEnabled = isOptionEnabled.value,
                        hasMoreData = hasMoreData.value,
                        items = isHeaderVisible.value,
                        onSendSuggestion = viewModel::sendSuggestion,
                        onBack = onBack,
                        messagesFlag = messages.value,
                        suggestions = suggestions.value,
                        selectedItem = selectedItem.value,
                        filterStateFilter = filterStateFilter.value,
                        loadingState = isLoadingMore.value,
                        isRefreshing = isRefreshing.value,
                        showEmptyCard = showEmptyCard.value,
                        onScrolledToBottom = viewModel::onScrollStateChanged,
                        onScrolledToLastItem = viewModel::loadOlderMessages,
                        onScrolledToFirstItem = viewModel::resetSelectedOption,
                        onSurveyAnswerClicked = viewModel::submitSurveyAnswer,
                        onShowErrorDialog = viewModel::openDialog,
                        canScheduleFollowUp = canScheduleFollowUp.value,
                        onErrorDialogShowed = viewModel::clearError,
                        onFileMessageClicked = viewModel::handleItemClick,
                        extraContent = null,
                        onReloadFile = viewModel::editMessage,
                        onResendMessage = viewModel::resendMessage,
                        onRemoveMessage = viewModel::deleteMessage,
                        onErrorClicked = viewModel::retryMessage,
                        onResendMessageClicked = viewModel::showMessageDialog,
                        onTextMessageClicked = viewModel::handleDeepLink,
                        onFileLongClicked = viewModel::onMessageLongClicked,
                        onAnswerButtonClicked = viewModel::setMessageDraft,
                        onDeleteButtonClicked = viewModel::onDeleteConfirmed,
                        messageText = messageText.value,
                        onDeleteConfirmationDialogShowed = viewModel::hideDialog,
                        onDeleteFile = viewModel::trackScreen,
                        onResendMessageFounded = viewModel::hideMenu
                    )
                }
            }
        )
        // The input bar is composed only while the value collected from isClosed is false. Its
        // text, visibility, sending flag and two suggestion labels each come from a separate
        // presenter stream.
        if (!hasMoreData.value) {
            // Query and clear-history events go to the presenter as clearAndSend and
            // sendTextMessage. Navigation clicks go to clearMessageDraft, and attach clicks go to
            // openMediaPicker.
            ChatInputContainer(
                text = canComposeMessage.value,
                modifier = Modifier.fillMaxWidth(),
                isComposeVisible = isComposeEnabled.value,
                isComposeSending = isButtonLoading.value,
                suggestionLabel1 = firstSuggestionLabel.value,
                suggestionLabel2 = secondSuggestionLabel.value,
                onSuggestionDismissed = onSubmit,
                onSearchQueryChanged = viewModel::clearAndSend,
                onHistoryClearButton = viewModel::sendTextMessage,
                onAttachClicked = viewModel::openMediaPicker,
                onNavigationClicked = viewModel::clearMessageDraft
            )
        }
    }
}
