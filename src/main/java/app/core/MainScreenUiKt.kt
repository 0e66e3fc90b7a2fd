/*
 * Renders the main screen in Jetpack Compose. It collects flows from a BaseChatScreen view model
 * and shows a shimmer until its loading flag clears, then fades to the full content. The content
 * stacks several layers in one Box: a pull-to-refresh collapsing toolbar over a one-item lazy
 * list, a proposal card, a notifications-disabled dialog, a stacked-events overlay and a
 * subscription selection screen. Most user actions go straight to view model methods. Any
 * composition that sets selectSubscriptionType must first provide LocalViewModelFactory, or
 * creating the subscription view model fails.
 */
package app.core

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * Shows the shimmer while [BaseChatScreen.state] is loading and animates to the content afterwards.
 */
@Composable
internal fun MainScreenUi(
    viewModel: BaseChatScreen,
    onNotificationPermissionConfirmClicked: () -> Unit,
) {
    // Collected with the lifecycle, so the flows are only followed while the owner is at least
    // started; each new value recomposes this function.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    // The banner card: its image, and the page it opens (the card shows only once that is set).
    val userData = viewModel.bannerImageUrl.collectAsStateWithLifecycle()
    // The banner's image and target URL go to Content crosswise: bannerImageUrl arrives as
    // userData and bannerUrl as therapyAdvice, which later becomes the list's statusText.
    val therapyAdvice = viewModel.bannerUrl.collectAsStateWithLifecycle()

    // Keyed on the loading flag, so the state object is rebuilt only when that flag flips. For
    // example, loading true then false yields Loading, then a fresh Content. Error is never
    // produced here.
    val state =
        remember(uiState.value.loading) {
            mutableStateOf(if (uiState.value.loading) ScreenContentState.Loading else ScreenContentState.Content)
        }

    // AnimatedContent animates only when targetState changes, so a refresh that leaves loading
    // false keeps Content on screen with no transition.
    AnimatedContent(
        targetState = state.value,
        modifier = Modifier.fillMaxSize(),
        transitionSpec = fadeTransitionProvider(),
        label = "Animated Content",
    ) {
        // Both Loading and Error map to the shimmer, so this when covers every ScreenContentState
        // value used here.
        when (it) {
            // The main screen shows no error state of its own: its loads report errors elsewhere.
            ScreenContentState.Loading, ScreenContentState.Error -> MainScreenShimmer()
            ScreenContentState.Content -> {
                // orEmpty turns a null banner flow value into an empty string, so Content always
                // receives a non-null String.
                Content(
                    state = uiState.value,
                    userData = userData.value.orEmpty(),
                    therapyAdvice = therapyAdvice.value.orEmpty(),
                    onNotificationsAction = viewModel::onNotificationsAction,
                    onBannerClick = viewModel::onBannerClick,
                    onNotificationPermissionConfirmClicked = onNotificationPermissionConfirmClicked,
                    onCollapsedEventsClick = viewModel::onCollapsedEventsClick,
                    onRefresh = viewModel::onRefresh,
                    onEventClick = viewModel::onEventClick,
                    onMenuTherapyItemClick = viewModel::onMenuTherapyItemClick,
                    onProposalClick = viewModel::onProposalClick,
                    onProposalClose = viewModel::onProposalClose,
                    onDisabledDialogShowed = viewModel::onDisabledDialogShowed,
                    onCollapseClick = viewModel::onCollapseClick,
                    onSubscriptionSelected = viewModel::onSubscriptionSelected,
                    onExitFromSubscriptions = viewModel::onExitFromSubscriptions,
                )
            }
        }
    }
}

// Holder of the factory that creates the subscription selection view model.
val LocalViewModelFactory = staticCompositionLocalOf<SubscriptionViewModelFactoryHolder?> { null }

/**
 * Children of the outer Box are drawn in order, so the stacked events overlay draws above the
 * list, and the subscription screen draws above both.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun Content(
    state: MainScreenUiState,
    userData: String,
    therapyAdvice: String,
    onBannerClick: () -> Unit = {},
    onNotificationPermissionConfirmClicked: () -> Unit = {},
    onNotificationsAction: () -> Unit = {},
    onCollapsedEventsClick: () -> Unit = {},
    onRefresh: () -> Unit = {},
    onEventClick: (Event) -> Unit = {},
    onMenuTherapyItemClick: (MenuItemType) -> Unit = {},
    onProposalClick: () -> Unit = {},
    onProposalClose: () -> Unit = {},
    onDisabledDialogShowed: () -> Unit = {},
    onCollapseClick: () -> Unit = {},
    onSubscriptionSelected: (SubscriptionOption?) -> Unit = {},
    onExitFromSubscriptions: () -> Unit = {},
) {
    // This one state object is shared by the pullToRefresh modifier and the toolbar layout, so the
    // gesture and its indicator follow the same progress.
    val pullToRefreshState = rememberPullToRefreshState()
    // The screen height in dp becomes the list item's minimum height, so the content fills at
    // least one screen even when it is short.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .background(AppTheme.colors.background),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The pull gesture sits on this inner Box. Overlays added to the outer Box later therefore
        // do not take part in refresh; refreshing itself is driven by state.refreshing from the
        // view model.
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(AppTheme.colors.background)
                    .pullToRefresh(
                        isRefreshing = state.refreshing,
                        state = pullToRefreshState,
                        onRefresh = { onRefresh() },
                    ),
            contentAlignment = Alignment.TopStart,
        ) {
            // The trailing lambda runs with a LazyListScope receiver, which is why
            // buildContentList can be called on it directly.
            MainUiCollapsingToolbarLayout(
                name = state.userName,
                advice = state.advice,
                isRefreshing = state.refreshing,
                pullRefreshState = pullToRefreshState,
                onClickNotification = onNotificationsAction,
                hasNotification = state.isNewNotificationsExist,
            ) {
                buildContentList(
                    screenHeight = screenHeight,
                    state = state,
                    onCollapsedEventsClick = onCollapsedEventsClick,
                    onEventClick = onEventClick,
                    statusText = therapyAdvice,
                    onBannerClick = onBannerClick,
                    userData = userData,
                    onMenuTherapyItemClick = onMenuTherapyItemClick,
                )
            }
            // Copied into a local val so the null check below can smart-cast it to non-null.
            val proposal = state.proposal
            // The card needs both a proposal and the proposalShowed flag; either one missing hides
            // it.
            if (proposal != null && state.proposalShowed) {
                val proposalUiModel = IconResolver.toProposalUiModel(proposal)
                // Aligned to the bottom, so it lies over the end of the list rather than pushing
                // it up.
                Proposal(
                    proposal = proposalUiModel,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    onClick = onProposalClick,
                    onClose = onProposalClose,
                )
            }
            // The dialog stays up while the flag is true. Its negative button calls the view
            // model's onDisabledDialogShowed, and its positive button calls the host's callback.
            if (state.notificationsDisabledDialogShowed) {
                AppAlertDialog(
                    title = stringResource(UiStrings.notifications_disabled_title),
                    message = stringResource(UiStrings.notifications_disabled_subtitle),
                    positiveButton = UiStrings.notifications_disabled_positive_btn,
                    negativeButton = UiStrings.notifications_disabled_negative_btn,
                    onNegativeClick = onDisabledDialogShowed,
                    onPositiveClick = { onNotificationPermissionConfirmClicked() },
                )
            }
        }
        // Fades in and out over 300 ms while state.expanded changes, covering the whole outer Box,
        // status bar padding included.
        AnimatedVisibility(
            visible = state.expanded,
            modifier = Modifier.fillMaxSize(),
            enter =
                fadeIn(
                    animationSpec =
                        keyframes {
                            this.durationMillis = 300
                        },
                ),
            exit =
                fadeOut(
                    animationSpec =
                        keyframes {
                            this.durationMillis = 300
                        },
                ),
        ) {
            // Collapsing goes to onCollapseClick, while selecting an event uses the same
            // onEventClick as the list.
            StackedEvents(
                state = state,
                onActionClick = onCollapseClick,
                onEventClick = onEventClick,
                modifier = Modifier.fillMaxSize(),
            )
        }
        // Shown whenever a subscription type is selected. Its view model is created only on first
        // entry here and then taken from the ViewModelStore that viewModel() uses.
        if (state.selectSubscriptionType != NotificationState.None) {
            // Defaults to null. checkNotNull then throws IllegalStateException only at the moment
            // the factory is asked to create the view model.
            val vmFactory = LocalViewModelFactory.current
            val subscriptionViewModel =
                viewModel<SubscriptionViewModel>(
                    factory =
                        object : ViewModelProvider.Factory {
                            // The holder's factory result is cast to whatever T was asked for;
                            // modelClass is not checked.
                            @Suppress("UNCHECKED_CAST")
                            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                                checkNotNull(vmFactory).factory.create() as T
                        },
                )
            // Each flow feeds one parameter of the call below: showContent→isLoading,
            // guestList→subscriptions, query→error, isSelectingGuest→isRefreshing,
            // isLoading→showDialog, uiState→filter.
            val showLoading by subscriptionViewModel.showContent.collectAsStateWithLifecycle()
            val guestList by subscriptionViewModel.guestList.collectAsStateWithLifecycle()
            val query by subscriptionViewModel.query.collectAsStateWithLifecycle()
            val isSelectingGuestState by subscriptionViewModel.isSelectingGuest.collectAsStateWithLifecycle()
            val action by subscriptionViewModel.isLoading.collectAsStateWithLifecycle()
            val uiState by subscriptionViewModel.uiState.collectAsStateWithLifecycle()
            // Two callbacks leave the subscription view model: onLoadMore goes to
            // onExitFromSubscriptions and onFilterChanged goes to onSubscriptionSelected, both on
            // BaseChatScreen. The others go to subscriptionViewModel.
            SelectSubscriptionScreen(
                isLoading = showLoading,
                subscriptions = guestList,
                error = query,
                isRefreshing = isSelectingGuestState,
                filter = uiState,
                showDialog = action,
                onLoadMore = onExitFromSubscriptions,
                onToggleSubscription = subscriptionViewModel::loadGuests,
                onSubscriptionSelected = subscriptionViewModel::reloadGuests,
                onCancel = subscriptionViewModel::resetActionState,
                onFilterChanged = onSubscriptionSelected,
                onDismissDialog = subscriptionViewModel::hideLoading,
            )
        }
    }
}

/**
 * Adds exactly one lazy item, so the whole scrolling body is a single ConstraintItemContent at
 * least one screen tall.
 */
private fun LazyListScope.buildContentList(
    screenHeight: Dp,
    state: MainScreenUiState,
    onCollapsedEventsClick: () -> Unit,
    onEventClick: (Event) -> Unit,
    statusText: String,
    onBannerClick: () -> Unit,
    userData: String,
    onMenuTherapyItemClick: (MenuItemType) -> Unit,
) {
    item {
        // Inside with, Content() calls the ConstraintItemContent's own Content. The private
        // Content above takes required arguments, so it cannot be the target here.
        with(
            ConstraintItemContent(
                minHeight = screenHeight,
                uiState = state,
                onPrimaryClick = onCollapsedEventsClick,
                onPrimarySelect = onEventClick,
                primaryText = statusText,
                onSecondaryClick = onBannerClick,
                secondaryText = userData,
                onSecondarySelect = onMenuTherapyItemClick,
            )
        ) { Content() }
    }
}
