/*
 * Renders a subscription-selection screen in Compose. SelectSubscriptionScreen passes its state
 * and callbacks to SelectSubscriptionCommonUi, then adds effects keyed on the lifecycle event, the
 * filter and the dialog flag. The common UI draws a scaffold with a collapsing toolbar and shows
 * one of three things: an error view, a loader or a pull-to-refresh list. The Boolean callback
 * receives true from a pull refresh and false from a click on the error view.
 */
package app.core

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle

@Composable
fun SelectSubscriptionCommonUi(
    onCheckedChange: (Boolean) -> Unit = {},
    onBack: () -> Unit = {},
    isRefreshing: Boolean = false,
    isLoading: Boolean=false,
    subscriptions: List<GuestItem> = emptyList(),
    errorMessage: String=""
) {
    // The same behavior object goes to the toolbar and to the scaffold's nestedScroll, so list
    // scrolling reaches the toolbar.
    val scrollBehavior = rememberToolbarScrollBehavior()
    val pullToRefreshState = rememberPullToRefreshState()
    val backgroundColor = AppTheme.colors.background
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.connection)
        .statusBarsPadding(),
        topBar = {
            CollapsingToolbar(
                title = stringResource(RString.select_subscription_menu_title),
                nestedScrollState = scrollBehavior,
                onNavigationClick = onBack
            )
        },
        containerColor = backgroundColor
    ) { padding ->
        when{
            (errorMessage.isNotEmpty()) -> {
                // The error is checked first, so a non-empty message replaces the loader even
                // while isLoading is true.
                errorState(
                    onClick = { onCheckedChange(false) },
                    message =errorMessage
                )

            }
            isLoading->heartLoaderBox()
            else -> {
                // The indicator is placed after the LazyColumn inside this Box, so it draws above
                // the list and uses the same state that pullToRefresh updates.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .pullToRefresh(
                            state = pullToRefreshState,
                            isRefreshing = isRefreshing,
                            onRefresh = {
                                onCheckedChange.invoke(true)
                            }
                        )
                ) {

                    LazyColumn(Modifier.fillMaxWidth()) {
                        items(subscriptions) { item ->
                            SubscriptionItem(
                                data = item,
                                modifier = Modifier
                                    .clickableWithRipple {
                                        // Each row calls its own item's onClick with false and
                                        // does not call the screen-level callback.
                                        item.onClick(false)
                                    }
                            )
                        }
                    }

                    PullToRefreshIndicator(
                        pullRefreshState = pullToRefreshState,
                        isRefreshing = isRefreshing
                    )
                }
            }
        }

    }

}


@Composable
fun SelectSubscriptionScreen(
    isLoading: Boolean,
    subscriptions: List<GuestItem>,
    error: String,
    isRefreshing: Boolean,
    filter: SubscriptionOption = SubscriptionOption.Default,
    showDialog: Boolean = false,
    onLoadMore: () -> Unit = {},
    onToggleSubscription: (Boolean) -> Unit = {},
    onSubscriptionSelected: () -> Unit = {},
    onCancel: () -> Unit = {},
    onFilterChanged: (SubscriptionOption) -> Unit = {},
    onDismissDialog: () -> Unit = {},
) {

    // Each new lifecycle event changes this key and restarts the first LaunchedEffect below.
    val event = rememberLifecycleEvent()

    // onBack is wired to onLoadMore, so the toolbar's navigation click runs the load-more
    // callback.
    SelectSubscriptionCommonUi(
        isLoading=isLoading,
        subscriptions = subscriptions,
        errorMessage = error,
        isRefreshing = isRefreshing,
        onCheckedChange= onToggleSubscription,
        onBack = onLoadMore
    )

    LaunchedEffect(event) {
        // Only ON_RESUME acts. Leaving the screen and coming back changes the event, so
        // onSubscriptionSelected runs again on every resume.
        if (event == Lifecycle.Event.ON_RESUME) {
            onSubscriptionSelected()
        }
    }

    // Any option other than the default one is forwarded once it is set
    LaunchedEffect(filter) {
        // onCancel runs before onFilterChanged. A change back to Default does nothing. Setting the
        // same option again does not restart the effect.
        if (filter != SubscriptionOption.Default) {
            onCancel.invoke()
            onFilterChanged.invoke(filter)
        }
    }

    LaunchedEffect(showDialog) {
        // This runs only when showDialog turns true: onDismissDialog runs first, then onLoadMore.
        // A change to false does nothing.
        if (showDialog) {
            onDismissDialog()
            onLoadMore()
        }
    }

}
