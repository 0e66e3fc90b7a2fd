/*
 * Renders the consultations tab from a view model's UI state and paged events.
 * ConsultationsTabScreen collects both, calls onResume when the screen resumes, and shows either
 * the sign-in button or AuthorizedConsultationsTabUi. That composable chooses between a full
 * loader, an error view, an empty state or the list, wraps the choice in pull-to-refresh, and
 * calls items.refresh() whenever the UI state turns refreshing. ConsultationsContent draws the
 * filter chips, the event rows and an append footer, and saves and restores the scroll position
 * through a pair owned by the caller.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems

@Composable
fun ConsultationsContent(
    tabScrollState: Pair<Int, Int>,
    items: LazyPagingItems<EventPresentationModel>,
    onFilterSelected: (ConsultationsFilter) -> Unit,
    filter: ConsultationsFilter,
    onEventClick: (EventPresentationModel) -> Unit,
    saveTabScrollPosition: (Int, Int) -> Unit = { first, second -> }
) {
    // Scroll state is local to this composition, so it is moved back to the caller's saved
    // position by the LaunchedEffect below.
    val state = rememberLazyListState()
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalColors.current.background)
            .testTag("ConsultationsContentTag"),
        state = state,
        contentPadding = PaddingValues(bottom = 64.dp),
    ) {
        // Only the append state drives the footer; the refresh state is handled by
        // AuthorizedConsultationsTabUi before this list is shown.
        val loadState = items.loadState.append
        // The filter chips are always list item 0, so each event at paging index n sits at list
        // index n + 1.
        item { Tags(filter, onFilterSelected) }
        // An empty snapshot shows a loader under the chips; with a filter other than All and no
        // events, the caller routes here, so this loader is what appears.
        if (items.itemSnapshotList.isEmpty()) {
            item {
                heartLoaderBox(Modifier.fillMaxWidth().height(162.dp))
            }
        } else {
            // Reading items[index] also tells paging which position is on screen, which can start
            // loading the next page; a null entry would throw at the non-null assertion.
            items(items.itemCount) { index ->
                val it = items[index]!!
                EventView(
                    eventPresentationModel = it,
                    onClick = {
                        saveTabScrollPosition(
                            state.firstVisibleItemIndex,
                            state.firstVisibleItemScrollOffset
                        )
                        onEventClick(it)
                    }
                )
            }
            // A failed append shows a retry footer, and items.retry() repeats only the failed
            // load.
            if (loadState is LoadState.Error) {
                item {
                    Box(Modifier.fillMaxWidth().height(162.dp), contentAlignment = Alignment.Center) {
                        ErrorFooter(onClick = { items.retry() })
                    }
                }
            } else if (loadState is LoadState.Loading) {
                item {
                    heartLoaderBox(Modifier.fillMaxWidth().height(162.dp))
                }
            }
        }
    }
    // Restore the saved scroll position of this tab
    LaunchedEffect(tabScrollState) {
        // Runs again only when the pair changes; for example (3, 40) scrolls so list index 3, the
        // fourth event, is at the top shifted up by 40 pixels.
        state.scrollToItem(tabScrollState.first, tabScrollState.second)
    }
}

@Composable
fun ConsultationsTabScreen(
    viewModel: BaseFeatureViewModel,
    pullToRefreshEnabled: Boolean,
    tabScrollState: Pair<Int, Int>,
    saveTabScrollPosition: (Int, Int) -> Unit
) {
    // state supplies the UI state, including authorized and refreshing, while events supplies the
    // paged events.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // The paged events come from a flow separate from the UI state, so their load states are read
    // from the LazyPagingItems rather than from state.
    val items = viewModel.events.collectAsLazyPagingItems()
    val lifecycleEvent = rememberLifecycleEvent()
    // Keyed on the latest lifecycle event, so onResume is called once for each ON_RESUME,
    // including a return from another screen.
    LaunchedEffect(lifecycleEvent) {
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME) viewModel.onResume()
    }
    // Unauthorized users see only the sign-in button; no list or refresh UI is composed.
    if (state.value.authorized) {
        AuthorizedConsultationsTabUi(
            items = items,
            uiState = state.value,
            tabScrollState = tabScrollState,
            onFilterSelected = viewModel::onFilterSelected,
            pullToRefreshEnabled = pullToRefreshEnabled,
            onEventClick = viewModel::onEventClick,
            onRefreshClick = viewModel::onRefreshClick,
            saveTabScrollPosition = saveTabScrollPosition
        )
    } else {
        AuthButton(
            onClick = viewModel::onAuthClick,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp)
        )
    }
}

@Composable
private fun TagItem(
    textRes: Int,
    selected: Boolean,
    onClick: () -> Unit
) {
    val text = stringResource(textRes)
    captionText(
        text = text,
        modifier = Modifier
            .height(30.dp)
            .fillMaxHeight()
            .clip(RoundedCornerShape(8.dp))
            .background(
                if (selected) LocalColors.current.accent else LocalColors.current.surface
            )
            .clickableWithRipple(onClick = onClick)
            .padding(8.dp),
        color = if (selected) LocalColors.current.onAccent else LocalColors.current.onSurface,
    )
}

/**
 * The row holds just the upcoming and past chips, so when the filter is All neither chip is
 * highlighted.
 */
@Composable
private fun Tags(
    filter: ConsultationsFilter,
    onFilterSelected: (ConsultationsFilter) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 0.dp)
            .height(46.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        TagItem(
            textRes = StringRes.upcoming,
            selected = filter == ConsultationsFilter.FutureEvents
        ) {
            onFilterSelected(ConsultationsFilter.FutureEvents)
        }
        TagItem(
            textRes = StringRes.past,
            selected = filter == ConsultationsFilter.PastEvents
        ) {
            onFilterSelected(ConsultationsFilter.PastEvents)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AuthorizedConsultationsTabUi(
    items: LazyPagingItems<EventPresentationModel>,
    uiState: ConsultationsUiState,
    tabScrollState: Pair<Int, Int>,
    onFilterSelected: (ConsultationsFilter) -> Unit = {},
    pullToRefreshEnabled: Boolean = true,
    onEventClick: (EventPresentationModel) -> Unit = {},
    onRefreshClick: () -> Unit = {},
    saveTabScrollPosition: (Int, Int) -> Unit = { first, second -> }
) {
    val pullToRefreshState = rememberPullToRefreshState()
    val refresh = items.loadState.refresh
    // Despite its name this is the pull gesture's enabled flag: true only when pulling is allowed,
    // the user is authorized and refresh is neither loading nor failed. It is recomputed when the
    // paging load states or pullToRefreshEnabled change.
    val loadingState by remember(pullToRefreshEnabled, items.loadState) {
        derivedStateOf {
            pullToRefreshEnabled &&
                refresh !is LoadState.Loading &&
                uiState.authorized &&
                refresh !is LoadState.Error
        }
    }
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .pullToRefresh(
                state = pullToRefreshState,
                isRefreshing = uiState.refreshing,
                onRefresh = onRefreshClick,
                enabled = loadingState
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        val isLoading = refresh is LoadState.Loading
        when {
            // The full-screen loader is used only for a refresh that runs while no append is
            // loading; for example refresh Loading with append NotLoading shows the loader, while
            // refresh Loading with append Loading falls through to the later branches.
            isLoading && items.loadState.append !is LoadState.Loading ->
                heartLoaderBox(Modifier.background(LocalColors.current.background))

            // A failed refresh replaces the whole tab with an error view whose button reloads from
            // the start.
            refresh is LoadState.Error ->
                errorState(onClick = items::refresh)

            // The empty-state illustration is shown only when no filter is narrowing the list;
            // filtered empty results go to ConsultationsContent instead.
            items.itemSnapshotList.isEmpty() &&
                uiState.consultationsFilter == ConsultationsFilter.All &&
                !isLoading &&
                refresh !is LoadState.Error ->
                AppointmentEmptyState()

            else -> ConsultationsContent(
                tabScrollState = tabScrollState,
                items = items,
                onFilterSelected = onFilterSelected,
                filter = uiState.consultationsFilter,
                onEventClick = onEventClick,
                saveTabScrollPosition = saveTabScrollPosition,
            )
        }
        // Declared after the content so the Box draws the indicator on top of it.
        PullToRefreshIndicator(
            pullRefreshState = pullToRefreshState,
            isRefreshing = uiState.refreshing
        )
    }
    // The view model signals a refresh by setting refreshing, which reloads the paged items here;
    // switching back to false does nothing.
    LaunchedEffect(uiState.refreshing) {
        if (uiState.refreshing) {
            items.refresh()
        }
    }
}
