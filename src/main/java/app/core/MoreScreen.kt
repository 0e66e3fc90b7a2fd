/*
 * Draws the more tab by collecting the view model's UiState and reducing it to one of three screen
 * states: a shimmer while loading, an error block with retry, or the menu. It cross-fades between
 * them. In the menu state, Content picks the client menu or the signed-out menu by profile role.
 * Both menus put a ToolbarLayout inside a pull-to-refresh box that uses one refresh state. All
 * callbacks Content passes are view model method references, so navigation and refreshing are
 * handled there.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package app.core

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.core.MoreTabViewModel.UiState
import app.core.UserProfile2.ProfileRole

@Composable
fun MoreScreen(viewModel: MoreTabViewModel) {
    // Collection follows the lifecycle, so updates pause while the screen is below the started
    // state, and each new UiState recomposes this function.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on state, the wrapper is rebuilt on every new UiState, so screenState is derived from
    // state and is never written directly.
    val screenState =
        remember(state) {
            mutableStateOf(
                when {
                    // Loading is checked before error, so a state with isLoading true and a
                    // non-empty error still shows the shimmer. The error block appears only once
                    // loading ends.
                    state.isLoading -> MoreScreenState.Loading
                    // Any non-empty error message selects the error screen, even if other fields
                    // such as balanceInfo hold data.
                    state.error.isNotEmpty() -> MoreScreenState.Error
                    else -> MoreScreenState.Content
                },
            )
        }

    // The target is the enum value, not the UiState, so the fade runs only when the screen
    // switches category. Data changes inside the menu recompose it in place.
    AnimatedContent(
        modifier = Modifier.fillMaxSize(),
        targetState = screenState.value,
        transitionSpec = fadeTransitionProvider(),
        label = "Animated Content",
    ) { targetState ->
        when (targetState) {
            MoreScreenState.Loading -> Shimmer()
            // Retry calls reload on the view model. The block has a fixed height of 132dp instead
            // of filling the screen.
            MoreScreenState.Error ->
                errorState(
                    modifier = Modifier.fillMaxWidth().height(132.dp),
                    title = stringResource(R.string.failed_to_load_document_title),
                    message = stringResource(R.string.check_connection),
                    onClick = { viewModel.reload() },
                )

            // The menu is handed the current UiState, so it is redrawn with fresh data without a
            // new transition.
            MoreScreenState.Content -> Content(viewModel, state)
        }
    }
}

@Composable
private fun Content(
    viewModel: MoreTabViewModel,
    state: UiState,
) {
    // The refresh state is remembered inside Content, so it lasts only while the menu is composed
    // and is recreated after a loading or error phase.
    val refreshState = rememberPullToRefreshState()

    // Only the Client role gets the authorized menu. Every other role value falls through to the
    // signed-out menu.
    if (state.profileRole == ProfileRole.Client) {
        AuthorizedItems(
            state = state,
            onUseful = viewModel::navigateToUseful,
            onMedicines = viewModel::navigateToMedicines,
            onOrders = viewModel::navigateToOrders,
            onOrder = viewModel::navigateToAvailableServices,
            onGuaranteeDocuments = viewModel::onGuaranteeDocumentsClicked,
            onFavoriteDoctors = viewModel::navigateToFavoriteDoctors,
            onSupport = viewModel::navigateToSupport,
            onSettings = viewModel::onNavigateToSettings,
            onRefresh = viewModel::onRefresh,
            onLegalInfo = viewModel::navigateToLegalInfo,
            onScrolledToTop = viewModel::onScrolledToTop,
            refreshState = refreshState,
        )
    } else {
        UnAuthorizedItems(
            state = state,
            onUseful = viewModel::navigateToUseful,
            onMedicines = viewModel::navigateToMedicines,
            onTariffs = viewModel::onTariffsClicked,
            onSignUp = viewModel::onSignupClicked,
            onAboutTrial = viewModel::onAboutTrialClicked,
            onSignIn = viewModel::onSignInClicked,
            onRefresh = viewModel::onRefresh,
            onLegalInfo = viewModel::navigateToLegalInfo,
            onScrolledToTop = viewModel::onScrolledToTop,
            refreshState = refreshState,
        )
    }
}

/**
 * Builds the client menu: subscription balance widgets first, then a fixed list of navigation rows
 * separated by dividers, all inside one refreshable toolbar layout.
 */
@Composable
private fun AuthorizedItems(
    state: UiState,
    refreshState: PullToRefreshState,
    onScrolledToTop: () -> Unit = {},
    onLegalInfo: () -> Unit = {},
    onOrder: (SubscriptionType, String) -> Unit = { _, _ -> },
    onOrders: () -> Unit = {},
    onGuaranteeDocuments: () -> Unit = {},
    onFavoriteDoctors: () -> Unit = {},
    onSupport: () -> Unit = {},
    onSettings: () -> Unit = {},
    onRefresh: () -> Unit = {},
    onUseful: () -> Unit = {},
    onMedicines: () -> Unit = {},
) {
    // The whole menu is one lazy item, so the rows are laid out as a single block in the toolbar's
    // list rather than as separate list entries.
    val contentItem: LazyListScope.() -> Unit = {
        item {
            Column {
                // Each balanceInfo entry becomes one widget. An empty list skips straight to the
                // rows.
                if (state.balanceInfo.isNotEmpty()) {
                    val balance =
                        state.balanceInfo.map { it.toSubscriptionInfo(onClick = onOrder) }
                    balance.forEach {
                        it.CommonWidget(onOrder = onOrder)
                    }
                }

                ListItem(titleRes = R.string.useful_block_title, onClick = onUseful)
                divider()
                ListItem(titleRes = R.string.drugs_title, onClick = onMedicines)
                divider()
                ListItem(titleRes = R.string.my_orders_title, onClick = onOrders)
                divider()
                ListItem(
                    titleRes = R.string.guarantee_text,
                    onClick = onGuaranteeDocuments,
                    iconRes = R.drawable.ic_refound_type_1_24,
                )
                divider()
                ListItem(titleRes = R.string.favourite_doctors, onClick = onFavoriteDoctors)
                divider()
                ListItem(titleRes = R.string.support_title, onClick = onSupport)
                divider()
                // Settings is the last row and is taller than the 64dp default, at 72dp.
                ListItem(
                    titleRes = R.string.settings_options,
                    onClick = onSettings,
                    height = 72.dp,
                )
            }
        }
    }

    // The background comes before the status bar padding, so its colour fills the area under the
    // status bar. The refresh indicator stays visible while UiState.isRefreshing is true.
    Box(
        modifier =
        Modifier.fillMaxSize()
            .background(AppTheme.colors.background)
            .pullToRefresh(
                state = refreshState,
                isRefreshing = state.isRefreshing,
                onRefresh = onRefresh,
            ).statusBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The toolbar's back-click slot is what calls onLegalInfo.
        ToolbarLayout(
            uiState = state,
            pullRefreshState = refreshState,
            titleRes = R.string.more,
            onBackClick = onLegalInfo,
            onScrolledToTop = onScrolledToTop,
            content = contentItem,
        )
    }
}

/**
 * One clickable menu row of fixed height, 64dp unless overridden. The title is on the left, an
 * optional subtitle below it, and an optional icon pushed to the right edge by SpaceBetween.
 */
@Composable
private fun ListItem(
    titleRes: Int,
    onClick: () -> Unit,
    subtitle: String = "",
    height: Dp = 64.dp,
    iconRes: Int? = null,
) {
    // The remembered interaction source keeps ripple and press state across recompositions of the
    // row.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier =
        Modifier
            .height(height)
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(color = AppTheme.colors.ripple),
                onClick = onClick,
            ).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Column {
            body1Text(stringResource(titleRes))
            // The subtitle line is composed only for a non-empty string, so rows without one keep
            // a single-line title.
            if (subtitle.isNotEmpty()) body2Text(subtitle, color = AppTheme.colors.textSecondary)
        }

        iconRes?.let { Image(painter = painterResource(id = iconRes), contentDescription = "") }
    }
}

/**
 * Builds the signed-out menu with the same refreshable frame as the client menu. The rows
 * themselves come from UnAuthorizedItem, which also receives the UiState.
 */
@Composable
private fun UnAuthorizedItems(
    state: UiState,
    refreshState: PullToRefreshState,
    onScrolledToTop: () -> Unit = {},
    onLegalInfo: () -> Unit = {},
    onSignUp: () -> Unit = {},
    onAboutTrial: () -> Unit = {},
    onSignIn: () -> Unit = {},
    onTariffs: () -> Unit = {},
    onRefresh: () -> Unit = {},
    onUseful: () -> Unit = {},
    onMedicines: () -> Unit = {},
) {
    val contentItem: LazyListScope.() -> Unit = {
        item {
            UnAuthorizedItem(
                onSignUp = onSignUp,
                onAboutTrial = onAboutTrial,
                onSignIn = onSignIn,
                onTariffs = onTariffs,
                onUseful = onUseful,
                state = state,
                onMedicines = onMedicines,
            )
        }
    }

    // The modifiers match the client menu, so pulling down calls the same onRefresh from the view
    // model for either role.
    Box(
        modifier =
        Modifier.fillMaxSize()
            .background(AppTheme.colors.background)
            .pullToRefresh(
                state = refreshState,
                isRefreshing = state.isRefreshing,
                onRefresh = onRefresh,
            ).statusBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        // No titleRes is passed here, unlike the client menu, so the toolbar falls back to
        // ToolbarLayout's own default title.
        ToolbarLayout(
            uiState = state,
            pullRefreshState = refreshState,
            onBackClick = onLegalInfo,
            onScrolledToTop = onScrolledToTop,
            content = contentItem,
        )
    }
}
