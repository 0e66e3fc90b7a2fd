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
 * Chat screen with an optional message on top, an animated body for the loading, error and content
 * states, and an input row. Every state is collected with the lifecycle, so collection stops while
 * the owner is below STARTED.
 */
@Composable
internal fun DoctorChatContentContainer(
    viewModel: BaseScreenPresenter2,
    locale: Locale,
    onSubmit: () -> Unit = {},
    onBack: () -> Unit = {}
) {
    val isProfileRequested = viewModel.getSpecialitiesState().collectAsStateWithLifecycle()
    val isHeaderVisible = viewModel.getTypingState().collectAsStateWithLifecycle()
    val isSearchEnabled = viewModel.getHistoryState().collectAsStateWithLifecycle()
    val messages = viewModel.getMessagesState().collectAsStateWithLifecycle()
    val viewState = viewModel.getProfileState().collectAsStateWithLifecycle()
    // This source needs an initial value, so the list is empty until the first emission.
    val suggestions =
        viewModel.getSuggestions().collectAsStateWithLifecycle(initialValue = ImmutableList.of())
    val selectedItem = viewModel.getSelectedItemState().collectAsStateWithLifecycle()
    val filterStateFilter = viewModel.getFilterStateFlow().collectAsStateWithLifecycle()
    val isLoadingMore = viewModel.getLoadingState().collectAsStateWithLifecycle()
    val isRefreshing = viewModel.getScrollState().collectAsStateWithLifecycle()
    val showEmptyCard = viewModel.getFlagState().collectAsStateWithLifecycle()
    val canScheduleFollowUp = viewModel.getScheduleState().collectAsStateWithLifecycle()
    val canComposeMessage = viewModel.getCardsState().collectAsStateWithLifecycle()
    val isComposeEnabled = viewModel.getChatState().collectAsStateWithLifecycle()
    val hasMoreData = viewModel.getItemsState().collectAsStateWithLifecycle()
    val messageText = viewModel.getCountState().collectAsStateWithLifecycle()
    val isButtonLoading = viewModel.getVisibleState().collectAsStateWithLifecycle()
    val counterValue = viewModel.getCounterState().collectAsStateWithLifecycle()
    val isOptionEnabled = viewModel.getOptionState().collectAsStateWithLifecycle()
    val firstSuggestionLabel = viewModel.getFirstSuggestionLabelState().collectAsStateWithLifecycle()
    val secondSuggestionLabel = viewModel.getSecondSuggestionLabelState().collectAsStateWithLifecycle()
    // Keyed on viewState so a new ScreenState4 is built each time the view state changes; the when
    // has no else, so every ViewState value must map to a screen.
    val screenState = remember(viewState.value) {
        mutableStateOf(
            when (viewState.value) {
                ViewState.LOADING -> ScreenState4.Loading
                ViewState.ERROR -> ScreenState4.Error
                ViewState.SHOW_CONTENT -> ScreenState4.Content
            }
        )
    }
    val currentNetworkState = isSearchEnabled.value
    // A null pair or a null or false second value counts as connected; only an explicit true hides
    // the top message.
    val noConnectivity =
        currentNetworkState != null && currentNetworkState.second == true

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The description is computed twice per recomposition. The text shows only when it is
        // non-empty and noConnectivity is false.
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
        // weight(1f) makes this area take the height left between the top message and the input
        // row, which keeps the input at the bottom.
        AnimatedContent(
            targetState = screenState.value,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            transitionSpec = screenStateTransitionSpec(),
            label = "Animated Content",
            content = { target ->
                when (target) {
                    ScreenState4.Loading -> heartLoaderBox()
                    ScreenState4.Error -> {
                        // The retry passes false to onRefresh.
                        errorState(onRetry = {
                            viewModel.onRefresh(false)
                        })
                    }

                    // Almost every callback goes straight to the presenter. Only onBack comes from
                    // the caller, and extraContent is always null here.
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
                        onScrolledToBottom = viewModel::onScrolledToBottom,
                        onScrolledToLastItem = viewModel::onScrolledToLastItem,
                        onScrolledToFirstItem = viewModel::onScrolledToFirstItem,
                        onSurveyAnswerClicked = viewModel::onSurveyAnswerClicked,
                        onShowErrorDialog = viewModel::showErrorDialog,
                        canScheduleFollowUp = canScheduleFollowUp.value,
                        onErrorDialogShowed = viewModel::errorDialogShowed,
                        onFileMessageClicked = viewModel::onFileMessageClicked,
                        extraContent = null,
                        onReloadFile = viewModel::reloadFile,
                        onResendMessage = viewModel::resendMessage,
                        onRemoveMessage = viewModel::removeMessage,
                        onErrorClicked = viewModel::errorClicked,
                        onResendMessageClicked = viewModel::onResendMessageClicked,
                        onTextMessageClicked = viewModel::onTextMessageClicked,
                        onFileLongClicked = viewModel::onFileLongClicked,
                        onAnswerButtonClicked = viewModel::answerButtonClicked,
                        onDeleteButtonClicked = viewModel::deleteButtonClicked,
                        messageText = messageText.value,
                        onDeleteConfirmationDialogShowed = viewModel::onDeleteConfirmationDialogShowed,
                        onDeleteFile = viewModel::deleteFile,
                        onResendMessageFounded = viewModel::onResendMessageFounded
                    )
                }
            }
        )
        // The input row is removed entirely, not disabled, while hasMoreData is true.
        if (!hasMoreData.value) {
            ChatInputContainer(
                text = canComposeMessage.value,
                modifier = Modifier.fillMaxWidth(),
                isComposeVisible = isComposeEnabled.value,
                isComposeSending = isButtonLoading.value,
                suggestionLabel1 = firstSuggestionLabel.value,
                suggestionLabel2 = secondSuggestionLabel.value,
                onSuggestionDismissed = onSubmit,
                onSearchQueryChanged = viewModel::onMessageChanged,
                onHistoryClearButton = viewModel::sendMessage,
                onAttachClicked = viewModel::onChatImageCLicked,
                onNavigationClicked = viewModel::answerFieldClosed
            )
        }
    }
}
