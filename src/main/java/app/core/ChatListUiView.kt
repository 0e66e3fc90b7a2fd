/*
 * Shows a chat conversation as a reversed lazy list, with messages grouped under date chips,
 * optional survey answer buttons and suggestions at the bottom, and overlays for a dismiss arrow,
 * a top loading indicator and dialogs. The caller owns all state and callbacks. This view only
 * groups the messages, sends each item type to its own renderer and reports scroll changes back.
 * The scroll effects exist only while messages is non-empty. They jump to item 0 on request,
 * signal when the far end of the list is near, report whether item 0 is showing, and jump to a
 * requested index.
 */
package app.core

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.core.team.chatdata.api.model.SuggestionRemoteModel
import com.google.common.collect.ImmutableList
import java.time.ZonedDateTime
import java.util.Locale

/**
 * A scrollIndex of -1 means no jump is requested. The nullable callbacks are handed on to the item
 * views unchanged, so null disables that action there.
 */
@Composable
fun ChatListUiView(
    locale: Locale,
    modifier: Modifier = Modifier,
    scrollIndex: Int = -1,
    showMessageDetails: Boolean = true,
    onTextChanged: (String) -> Unit = {},
    hasBottomInset: Boolean = false,
    suggestions: List<SuggestionRemoteModel> = emptyList(),
    onSuggestionClick: (SuggestionRemoteModel) -> Unit = {},
    onSurveyDismiss: () -> Unit = {},
    isSurveyVisible: Boolean = false,
    messages: ImmutableList<ChatItem> = ImmutableList.of(),
    inputMode: ChatInputMode = ChatInputMode.NONE,
    showLoadMore: Boolean = false,
    scrollState: ChatScrollState? = null,
    isLoading: Boolean = false,
    scrollToTopOnStart: Boolean = false,
    onScrollStart: () -> Unit = {},
    onScrollEnd: () -> Unit = {},
    onToggled: (Boolean) -> Unit = {},
    onTextSubmitted: (String) -> Unit = {},
    onRefresh: () -> Unit = {},
    showFileError: Boolean = false,
    onDismiss: () -> Unit = {},
    onItemSelected: (DownloadedFile?) -> Unit = {},
    onEventSelected: (() -> Unit)? = null,
    onActionSelected: (ChatEvent) -> Unit = {},
    onMessageClick: (ChatItem) -> Unit = {},
    onMessageLongClick: (ChatItem) -> Unit = {},
    onMessageSwipe: (ChatItem) -> Unit = {},
    onPairSelected: (Pair<*, *>) -> Unit = {},
    onMessageEdit: ((String, ChatItem) -> Unit)? = null,
    onItemIgnored: ((ChatItem) -> Unit)? = null,
    onRetryFlag: (() -> Unit)? = null,
    onItemAction: (() -> Unit)? = null,
    showDeleteDialog: Boolean = false,
    onDeleteConfirm: (() -> Unit)? = null,
    onDeleteCancel: (() -> Unit)? = null,
    onScrolledToIndex: () -> Unit = {},
) {
    // This single state is shared by the LazyColumn and by every scroll effect below. Without it
    // the effects would observe a different list.
    val lazyListState = rememberLazyListState()

    // Grouping runs again only when the messages list changes, because locale is not a key.
    // mutableMapOf keeps insertion order, so groups follow the first appearance of each label.
    // Example: days A, A, B, A give A:[1,2,4] and B:[3], so the fourth message joins the first
    // group rather than starting a new one.
    val groupedMessages = remember(messages) {
        val grouped = mutableMapOf<String, MutableList<ChatItem>>()
        messages.forEach { item ->
            grouped.getOrPut(formatDateLabel(item.time, locale)) { mutableListOf() }.add(item)
        }
        grouped
    }

    // Both paddings work out to the same value. This one pads the list content, while
    // bottomPadding places the dismiss arrow.
    val listBottomPadding = if (hasBottomInset) 16.dp + navBarBottomPadding() else 16.dp
    val bottomPadding = if (hasBottomInset) navBarBottomPadding() + 16.dp else 16.dp

    Box(modifier = modifier.fillMaxSize()) {
        // With reverseLayout, the first item emitted sits at the bottom of the screen. Emission
        // order therefore runs from bottom to top: survey buttons, then suggestions, then message
        // groups, then the loading row.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize(),
            state = lazyListState,
            contentPadding = PaddingValues(
                top = 64.dp,
                bottom = listBottomPadding
            ),
            reverseLayout = true
        ) {
            // The survey block is emitted first, so it sits at the very bottom. heightIn plus
            // verticalScroll lets long option lists scroll inside a capped 160dp box.
            if (inputMode == ChatInputMode.SURVEY_BUTTONS) {
                item {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .navigationBarsPadding()
                            .heightIn(max = 160.dp)
                            .background(
                                AppTheme.colors.sheetBackground,
                                RoundedCornerShape(topStart = 20f, topEnd = 20f)
                            )
                            .padding(16.dp)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // A null scrollState or null options leaves an empty styled column. Each
                        // button submits the option's value, not its label, through
                        // onTextSubmitted.
                        scrollState?.options?.forEach { option ->
                            AppButton(
                                onClick = { onTextSubmitted(option.value) },
                                text = option.label.uppercase(Locale.ROOT),
                                modifier = Modifier.fillMaxWidth(),
                                icon = null,
                                style = ButtonStyle.TONAL,
                                containerColor = AppTheme.colors.accent.copy(alpha = 0.12f),
                                contentColor = AppTheme.colors.accent
                            )
                        }
                    }
                }
            }
            // Suggestions are emitted after the survey block, so they appear just above it.
            if (suggestions.isNotEmpty()) {
                item {
                    SuggestionsRow(Modifier.fillMaxWidth(), suggestions, onSuggestionClick)
                }
            }
            // The list is reversed, so each date header comes after its messages.
            groupedMessages.forEach { (date, msgList) ->
                items(msgList) { chatItem ->
                    when (chatItem) {
                        is TextChatItem -> TextChatItemView(
                            chatItem, locale, showMessageDetails, hasBottomInset, onEventSelected,
                            onTextChanged, onMessageEdit, onRetryFlag, onPairSelected
                        )
                        is EventChatItem -> EventChatItemView(
                            chatItem, locale, onActionSelected, onItemSelected, onRefresh
                        )
                        is FileChatItem -> FileChatItemView(
                            chatItem, locale, onItemSelected, onActionSelected
                        )
                        is RichTextChatItem -> RichTextChatItemView(
                            chatItem, locale, showMessageDetails, hasBottomInset, onMessageSwipe,
                            onMessageLongClick, onMessageClick, onMessageEdit, onRetryFlag, onPairSelected
                        )
                        is AttachmentChatItem -> AttachmentChatItemView(
                            chatItem, locale, onMessageSwipe, onActionSelected, onMessageClick,
                            onMessageLongClick, onItemSelected, onItemIgnored, onItemAction, onRefresh
                        )
                        is MediaChatItem -> MediaChatItemView(
                            chatItem, locale, onMessageSwipe, onMessageLongClick, onMessageClick,
                            onItemSelected, onActionSelected, onItemIgnored, onItemAction
                        )
                        is SystemChatItem -> SystemChatItemView(chatItem, locale)
                        else -> {}
                    }
                }
                // Each group adds exactly one header item after its messages, so item indices
                // count headers as well as messages.
                item {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        LabelText(
                            text = date,
                            modifier = Modifier
                                .background(AppTheme.colors.chipBackground, RoundedCornerShape(20.dp))
                                .padding(horizontal = 16.dp, vertical = 4.dp),
                            color = AppTheme.colors.chipText
                        )
                    }
                }
            }
            // This row is emitted last, so it appears above the oldest group. It is hidden when
            // there are no messages, even while loading.
            if (isLoading && messages.isNotEmpty()) {
                item {
                    LoadMore(Modifier.fillMaxWidth())
                }
            }
        }

        // Both fades last one second and define no intermediate keyframes.
        val fadeInSpec = keyframes<Float> { durationMillis = 1000 }
        val fadeOutSpec = keyframes<Float> { durationMillis = 1000 }
        // The arrow fades in while isSurveyVisible is true. The clickable has no indication, so a
        // tap on the 36dp area calls onSurveyDismiss with no ripple.
        AnimatedVisibility(
            visible = isSurveyVisible,
            modifier = Modifier
                .padding(end = 24.dp, bottom = bottomPadding)
                .align(Alignment.BottomEnd)
                .size(36.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onSurveyDismiss() },
            enter = fadeIn(fadeInSpec),
            exit = fadeOut(fadeOutSpec)
        ) {
            Icon(
                imageVector = Icons.Filled.KeyboardArrowDown,
                contentDescription = null
            )
        }

        // This overlay is separate from the in-list loading row. It stays pinned at top centre
        // over the list and does not scroll with it.
        if (showLoadMore) {
            LoadMore(
                Modifier
                    .padding(top = 8.dp)
                    .align(Alignment.TopCenter)
            )
        }

        // When the delete callbacks are null, confirming or cancelling does nothing here, so
        // showDeleteDialog must be cleared by whoever owns it.
        if (showDeleteDialog) {
            AlertDialogs.Show(
                onConfirm = { onDeleteConfirm?.invoke() },
                onDismiss = { onDeleteCancel?.invoke() },
                title = stringResource(id = R.string.delete_dialog_title),
                subtitle = stringResource(id = R.string.delete_dialog_subtitle),
                positiveResId = R.string.delete_dialog_positive_button,
                negativeResId = R.string.cancel
            )
        }
    }

    // These effects leave composition while messages is empty and start again when messages
    // return. Any effect whose key is still set, such as scrollToTopOnStart being true, then runs
    // again.
    if (messages.isNotEmpty()) {
        // The effect runs on entering composition and whenever the flag changes. Only a true value
        // scrolls and then calls onScrollStart.
        LaunchedEffect(scrollToTopOnStart) {
            if (scrollToTopOnStart) {
                lazyListState.scrollToItem(0)
                onScrollStart()
            }
        }

        // derivedStateOf turns every scroll frame into a single boolean. The effect below
        // therefore restarts only on a flip, and onScrollEnd fires once per transition to true,
        // not on every frame.
        val nearEnd by remember { derivedStateOf { isNearListEnd(lazyListState) } }
        LaunchedEffect(nearEnd) {
            if (nearEnd) onScrollEnd()
        }

        val atTop by remember { derivedStateOf { isAtListTop(lazyListState) } }
        // This runs once with the current value on entering composition, then again on each
        // change. Callers get both true and false.
        LaunchedEffect(atTop) { onToggled(atTop) }

        // Keyed on the index alone, so asking for the same index twice does nothing unless the
        // value changes in between, for example back to -1. The index counts survey, suggestion
        // and header items too.
        LaunchedEffect(scrollIndex) {
            if (scrollIndex == -1) return@LaunchedEffect
            lazyListState.scrollToItem(scrollIndex)
            onScrolledToIndex()
        }
    }

    // This dialog sits outside the messages check and the Box, so it shows even with an empty
    // list. Only the confirm action calls onDismiss.
    if (showFileError) {
        AlertDialogs.Show(
            onConfirm = { onDismiss() },
            subtitle = stringResource(id = R.string.file_error),
            positiveResId = R.string.button_ok
        )
    }
}

/**
 * A missing time gives an empty label, so every undated message falls into one group with a blank
 * chip.
 */
private fun formatDateLabel(time: ZonedDateTime?, locale: Locale): String {
    return time?.let { DateFormatUtils.formatDayMonth(it, locale) } ?: ""
}

/**
 * In the reversed list the highest indices are at the visual top. Example: 50 items with last
 * visible index 41 gives 41 > 40, which is true. With fewer than 10 items the check is always
 * true, for example 8 items with index 7 gives 7 > -2.
 */
private fun isNearListEnd(lazyListState: LazyListState): Boolean {
    val totalItems = lazyListState.layoutInfo.totalItemsCount
    val lastVisibleIndex =
        lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
    val visibleThreshold = 10

    return lastVisibleIndex > (totalItems - visibleThreshold)
}

/**
 * Index 0 is the bottom-most item in the reversed list. The count check keeps an empty list from
 * reporting true.
 */
private fun isAtListTop(lazyListState: LazyListState): Boolean {
    return lazyListState.firstVisibleItemIndex == 0 &&
            lazyListState.layoutInfo.totalItemsCount > 0
}
