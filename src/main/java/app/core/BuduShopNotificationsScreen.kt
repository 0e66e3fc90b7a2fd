/*
 * Renders a paged notifications screen with a toolbar menu that marks everything read, placeholder
 * states for error, loading and empty lists, and footers that track the loading of further pages.
 * NotificationsScreen collects the paged entries and the unread count from NotificationsViewModel,
 * then hands both to NotificationsContent. NotificationsContent chooses a placeholder or draws the
 * list, sending separators to TitleRow and notifications to NotificationContent. Two effects hold
 * shared state in step with the list: one reports read entries back to the view model when the
 * loaded snapshot changes, and the other retries a failed page load after a pause.
 */
package app.core

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import coil3.compose.SubcomposeAsyncImage
import coil3.compose.SubcomposeAsyncImageContent
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * Entry composable for the screen; the Scaffold top bar and the body both read the same paged
 * items, so the menu and the list change together as pages arrive.
 */
@Composable
internal fun NotificationsScreen(
    onBackClick: () -> Unit = {},
    viewModel: NotificationsViewModel,
    locale: Locale,
) {
    val notifications = viewModel.notifications().collectAsLazyPagingItems()
    // The count is passed on as a nullable Int; TitleRow shows no badge when it is null or not
    // positive.
    val unreadCount by viewModel.unreadCount().collectAsStateWithLifecycle()
    // Shared with SmallToolbar as menuExpanded, so the menu item below can close the menu by
    // writing false to it.
    val showMenu = remember { mutableStateOf(false) }
    val contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp)
    val surfaceColor = AppTheme.colors.primary

    Scaffold(
        topBar = {
            SmallToolbar(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateContentSize(),
                onBackClick = onBackClick,
                title = stringResource(R.string.main_notifications),
                menuContent = if (notifications.itemSnapshotList.isNotEmpty()) {
                    {
                        DropdownMenuItem(
                            text = { Text(text = stringResource(R.string.notifications_read_all)) },
                            onClick = {
                                showMenu.value = false
                                viewModel.markAsRead(readAll = true)
                            },
                            contentPadding = contentPadding,
                        )
                    }
                } else {
                    null
                },
                menuExpanded = showMenu,
                backButtonTint = ColorFilter.tint(AppTheme.colors.accent),
                menuIconColor = AppTheme.colors.accent,
            )
        },
        containerColor = surfaceColor,
    ) { innerPadding ->
        NotificationsContent(
            modifier = Modifier.padding(innerPadding),
            notifications = notifications,
            unreadCount = unreadCount,
            locale = locale,
            onLinkClick = viewModel::navigateToShop,
        )
    }

    // Keyed on the snapshot list, so this runs again each time loaded pages change. Example: with
    // a separator and three notifications loaded, two of them with isRead true, their two ids are
    // sent with false.
    LaunchedEffect(notifications.itemSnapshotList) {
        if (notifications.itemCount > 0) {
            val readItems = notifications.itemSnapshotList
                .filterIsInstance<NotificationItem>()
                .filter { it.isRead }
            if (readItems.isNotEmpty()) {
                viewModel.markAsRead(readItems.map { it.id }, false)
            }
        }
    }
}

/**
 * Chooses between a placeholder and the list from the refresh and append load states, and owns the
 * footer and retry behaviour for appended pages.
 */
@Composable
private fun NotificationsContent(
    modifier: Modifier = Modifier,
    notifications: LazyPagingItems<ListEntry>,
    unreadCount: Int?,
    locale: Locale,
    onLinkClick: (String) -> Unit = { _ -> },
) {
    val listState = rememberLazyListState()
    val refreshLoadState = notifications.loadState.refresh
    val appendLoadState = notifications.loadState.append

    // Recomputed only when either load state changes, so initialItemLoading reflects the snapshot
    // at that moment, not on every recomposition.
    val contentState = remember(refreshLoadState, appendLoadState) {
        val initialItemLoading = notifications.itemSnapshotList.isEmpty()

        mutableStateOf(
            when {
                // The error screen appears only when refresh failed and nothing has loaded; a
                // failure with items present keeps the list.
                refreshLoadState is LoadState.Error && initialItemLoading -> LoadingState.Error
                // The full-screen loader is used only for a first load with no append running;
                // later loads show the footer spinner instead.
                refreshLoadState is LoadState.Loading && appendLoadState !is LoadState.Loading && initialItemLoading -> LoadingState.Loading
                // Example: refresh NotLoading with endOfPaginationReached false, append NotLoading
                // with true, and zero items gives Empty. Any mix not matched here gives Nothing,
                // which draws no placeholder.
                refreshLoadState is LoadState.NotLoading && !refreshLoadState.endOfPaginationReached &&
                    appendLoadState is LoadState.NotLoading && appendLoadState.endOfPaginationReached && initialItemLoading -> LoadingState.Empty

                else -> LoadingState.Nothing
            },
        )
    }

    // Placeholders are composed only while the snapshot is empty, so they never sit on top of
    // loaded rows.
    if (notifications.itemSnapshotList.isEmpty()) {
        AnimatedContent(
            contentState.value,
            transitionSpec = contentTransitionSpec(),
        ) { state ->
            when (state) {
                LoadingState.Error -> {
                    // Tapping the error view starts a fresh refresh of the whole paged list, not a
                    // retry of one page.
                    errorState(
                        onClick = { notifications.refresh() },
                    )
                }

                LoadingState.Loading -> {
                    loaderImage()
                }

                LoadingState.Empty -> {
                    EmptyContent()
                }

                else -> Unit
            }
        }
    }

    // The list appears and disappears with an animation based on itemCount, separately from the
    // placeholder branch above.
    AnimatedVisibility(
        notifications.itemCount > 0,
        modifier = Modifier.fillMaxSize(),
    ) {
        LazyColumn(
            modifier = modifier
                .fillMaxSize()
                .animateContentSize(),
            state = listState,
        ) {
            // Reading notifications[index] lets Paging load nearby pages; a null placeholder or an
            // entry of another type falls to else and draws nothing.
            items(notifications.itemCount) { index ->
                when (val item = notifications[index]) {
                    is SeparatorType -> TitleRow(item, unreadCount)
                    is NotificationItem -> NotificationContent(item, locale, onLinkClick)
                    else -> Unit
                }
            }

            // Footer reflects the state of loading the next page
            when {
                // A failed append shows the same spinner as a running one, because the effect
                // below retries it after a pause.
                appendLoadState is LoadState.Error -> {
                    item {
                        LoaderFooter()
                    }
                }

                appendLoadState is LoadState.Loading -> {
                    item {
                        LoaderFooter()
                    }
                }

                // The end-of-list footer needs refresh idle, append finished with its end reached,
                // and at least one item, so an empty list shows EmptyContent rather than this
                // text.
                refreshLoadState is LoadState.NotLoading && appendLoadState is LoadState.NotLoading && appendLoadState.endOfPaginationReached && notifications.itemCount > 0 -> {
                    item {
                        NoMoreNotificationsFooter()
                    }
                }
            }
        }
    }

    // The key is a Boolean, so the effect restarts only when append moves into or out of Error. If
    // the error clears during the 3000 ms delay, the key changes, the coroutine is cancelled and
    // retry is not called.
    LaunchedEffect(
        key1 = appendLoadState is LoadState.Error,
    ) {
        if (appendLoadState is LoadState.Error) {
            delay(3000)
            notifications.retry()
        }
    }
}

/**
 * Draws a section header; animateItem is applied to the text so the header moves with list
 * changes.
 */
@Composable
private fun LazyItemScope.TitleRow(item: SeparatorType, newCount: Int?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFF6F8F8))
            .padding(start = 16.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            modifier = Modifier
                .padding(vertical = 4.dp)
                .animateItem(),
            text = stringResource(item.titleResString),
            fontFamily = AppTypography.fontFamily,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.sp,
            lineHeight = 24.sp,
            style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
        )

        // The count badge belongs to the NEW_TITLE header only. Example: newCount 3 shows "3"; 0
        // or null shows the title alone.
        if (item == SeparatorType.NEW_TITLE && newCount != null && newCount > 0) {
            Box(
                modifier = Modifier
                    .height(20.dp)
                    .background(
                        color = AppTheme.colors.accent,
                        shape = RoundedCornerShape(12.dp),
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    modifier = Modifier
                        .padding(horizontal = 6.dp),
                    text = newCount.toString(),
                    fontFamily = AppTypography.fontFamily,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.sp,
                    lineHeight = 20.sp,
                    color = Color.White,
                    style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
                )
            }
        }
    }
}

/**
 * A fixed 50 dp box keeps the footer height the same whether the append is running or waiting to
 * retry.
 */
@Composable
private fun LoaderFooter() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp),
        contentAlignment = Alignment.Center,
    ) {
        circularProgress(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp),
        )
    }
}

/**
 * Shown once paging has reached its end, as chosen by the footer branch in NotificationsContent.
 */
@Composable
private fun NoMoreNotificationsFooter() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.no_more_notifications),
            fontFamily = AppTypography.fontFamily,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            color = Color(0xFF989898),
        )
    }
}

/**
 * Draws one notification: avatar image, title, HTML body with promo and link handlers, and a
 * formatted time.
 */
@Composable
private fun LazyItemScope.NotificationContent(
    item: NotificationItem,
    locale: Locale,
    onLinkClick: (String) -> Unit = {},
) {
    // Kept here because the click lambdas below run outside composition and cannot read
    // LocalContext themselves.
    val context = LocalContext.current
    val backgroundColor = Color(0xFFF6F8F8)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .graphicsLayer { if (!item.isRead) alpha = 0.5f }
            .animateItem(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // While the image loads a shimmering grey circle holds its place; if loading fails the
        // same circle shows a fallback icon, so the row layout never shifts.
        SubcomposeAsyncImage(
            modifier = Modifier
                .size(25.dp)
                .clip(CircleShape)
                .padding(
                    start = 2.dp,
                    top = 2.dp,
                ),
            model = item.imageUrl,
            contentDescription = null,
            loading = {
                Box(
                    modifier = Modifier
                        .size(25.dp)
                        .background(backgroundColor, shape = CircleShape)
                        .shimmer(),
                )
            },
            success = {
                SubcomposeAsyncImageContent()
            },
            error = {
                Box(
                    modifier = Modifier
                        .size(25.dp)
                        .background(backgroundColor, shape = CircleShape),
                ) {
                    Image(
                        painter = painterResource(id = CollapseIcons.ic_player_25dp),
                        contentDescription = null,
                    )
                }
            },
        )

        Column(
            modifier = Modifier.padding(start = 18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = item.title,
                fontFamily = AppTypography.fontFamily,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
                letterSpacing = 0.sp,
                color = AppTheme.colors.textPrimary,
                style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
            )

            // Promo taps copy the code and show a toast; link taps are routed by the check below.
            HtmlTextWithSpan(
                htmlString = item.body,
                modifier = Modifier.padding(top = 4.dp),
                onPromoClick = {
                    copyPromoCode(it, context)
                },
                onLinkClick = { link ->
                    // Shop links are handled inside the app, others are opened externally
                    if (link.contains("shop.example")) {
                        onLinkClick(link)
                    } else {
                        IntentHelper.openUrl(context, link)
                    }
                },
            )

            Text(
                modifier = Modifier.padding(top = 4.dp),
                text = item.time?.let { formatNotificationTime(it, locale) } ?: "",
                fontFamily = AppTypography.fontFamily,
                fontSize = 10.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 16.sp,
                letterSpacing = 0.sp,
                color = Color(0xFF727272),
                style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
            )
        }
    }
}

/**
 * Copies a promo code to the system clipboard as plain text with an empty label, then shows a
 * confirmation toast.
 */
private fun copyPromoCode(
    promoCode: String,
    context: Context,
) {
    val clipboard = ContextCompat.getSystemService(context, ClipboardManager::class.java)
    val clip = ClipData.newPlainText("", promoCode)
    // If the clipboard service is unavailable the copy is skipped, but the toast below is still
    // shown.
    clipboard?.setPrimaryClip(clip)
    ToastUtils.showToast(context, context.getString(R.string.notifications_toast_text))
}

/**
 * Centred message that fills the available space when the paged list finished with no entries.
 */
@Composable
private fun EmptyContent(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        BodyText(
            text = stringResource(id = R.string.notifications_empty_state),
            color = AppTheme.colors.textPrimary,
        )
    }
}
