/*
 * Builds the telemedicine specialist selection screen from the view model's state flow, choosing
 * between a shimmer, an error view with retry, and content with a collapsing toolbar over a
 * horizontal pager. In the content state, the loaded SpecialistList sets the pager's page count,
 * fills the offers block and picks either the tab row or a header text. One PagerState is shared
 * by the tab row and the pager: tab clicks scroll it, swipes move it, and its current page appears
 * in the tab highlight. Page changes go back to the view model, which also supplies the starting
 * page.
 */
package app.core

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.launch

// A single page when the urgent specialities list is present but empty.
private fun tabCount(specialists: SpecialistList?): Int =
    if (specialists?.urgentSpecialities?.isEmpty() == true) {
        1
    } else {
        // A null list (no content yet) also counts every tab, so the pager keeps its full page
        // count until an empty urgent list reduces it to one.
        SpecialistTab.entries.size
    }

/**
 * Draws one tab per SpecialistTab entry, and each tab's ordinal is its page index. The highlight
 * and the text colour follow pagerState.currentPage rather than local state, so swipes and clicks
 * stay in step.
 */
@Composable
internal fun specialistTabRow(
    pagerState: PagerState,
    onTabSelected: (Int) -> Unit = {},
) {
    val coroutineScope = rememberCoroutineScope()
    TabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = Modifier.fillMaxWidth(),
        containerColor = AppThemeColors.colors.background,
        indicator = { tabPositions: List<TabPosition> ->
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage]),
                color = AppThemeColors.colors.primary,
            )
        },
        divider = { },
    ) {
        SpecialistTab.entries.forEach { tab: SpecialistTab ->
            val selected = tab.ordinal == pagerState.currentPage
            Tab(
                selected = selected,
                onClick = {
                    coroutineScope.launch {
                        // animateScrollToPage suspends until the scroll ends, so onTabSelected
                        // runs only after the pager has settled on the clicked page.
                        pagerState.animateScrollToPage(tab.ordinal)
                        onTabSelected(tab.ordinal)
                    }
                },
                text = {
                    h4Text(
                        text = stringResource(tab.titleRes),
                        color = if (selected) {
                            AppThemeColors.colors.primary
                        } else {
                            AppThemeColors.colors.textSecondary
                        },
                    )
                },
                selectedContentColor = AppThemeColors.colors.primary,
                unselectedContentColor = AppThemeColors.colors.textSecondary,
            )
        }
    }
}

/**
 * Pairs with tabCount: when the urgent list is present but empty there is one page, so a 48dp
 * header text replaces the tabs. A null or non-empty list shows the tab row.
 */
@Composable
internal fun specialistsAdditionalContent(
    items: ItemList<SpecialityUiModel>?,
    pagerState: PagerState,
    onTabSelected: (Int) -> Unit = {},
) {
    if (items?.isEmpty() == true) {
        Box(
            modifier = Modifier.fillMaxWidth().height(48.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            body1Text(
                text = stringResource(TelemedStrings.telemed_speciality_user_action_header),
                modifier = Modifier.fillMaxSize().padding(16.dp),
            )
        }
    } else {
        specialistTabRow(
            pagerState = pagerState,
            onTabSelected = onTabSelected,
        )
    }
}

/**
 * Maps each page index to a SpecialistTab ordinal. The direct page always renders, and the urgent
 * page renders only when the urgent list has items, leaving the page blank otherwise.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun specialistsPager(
    specialists: SpecialistList,
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    onSpecialistSelected: (SpecialityUiModel, AppointmentMode) -> Unit = { _, _ -> },
    onTabSelected: (Int) -> Unit = {},
) {
    val urgentSpecialists = specialists.urgentSpecialities
    HorizontalPager(
        state = pagerState,
        modifier = modifier.fillMaxWidth(),
    ) { page: Int ->
        if (page == SpecialistTab.DIRECT_DOCTORS.ordinal) {
            DirectSpecialists(
                specialists = specialists,
                onSelect = onSpecialistSelected,
            )
        } else if (page == SpecialistTab.URGENTLY_DOCTORS.ordinal) {
            if (urgentSpecialists.isNotEmpty()) {
                UrgentSpecialists(
                    specialits = urgentSpecialists.toPersistentList(),
                    isLoading = specialists.specialistLoading,
                    onSpecialistUrgentPress = onSpecialistSelected,
                )
            }
        }
    }
    // Keyed on pagerState, so collection restarts only if a new state object is passed.
    // snapshotFlow emits the current page first and then each change, so the callback also fires
    // for the starting page.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { page: Int ->
            onTabSelected(page)
        }
    }
}

/**
 * Shows the offers title above the offers list, and a null items list becomes an empty list.
 */
@Composable
private fun showCentralContent(
    items: ItemList<ConsultationOffer>?,
    modifier: Modifier = Modifier,
    onOfferClick: (ConsultationOffer) -> Unit = {},
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        body1Text(
            text = stringResource(TelemedStrings.telemed_offers_title),
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 24.dp, end = 16.dp),
        )
        TelemedOffers(
            offers = items.orEmpty(),
            onOfferClick = onOfferClick,
        )
    }
}

/**
 * Entry composable that wires view model callbacks into the toolbar, tab row and pager. It
 * receives retry, offer clicks, specialist clicks and tab changes from them.
 */
@Composable
internal fun telemedSpecialistsScreen(
    viewModel: TelemedSpecialistsViewModel,
    onBack: () -> Unit = {},
) {
    val scrollBehavior = rememberToolbarScrollBehavior()
    // Collection follows the lifecycle, so state updates are only collected while the screen is at
    // least started.
    val uiState by viewModel.getState().collectAsStateWithLifecycle()
    // Null for every state except content, which is why the helpers below take nullable lists.
    val specialists: SpecialistList? = uiState.asContentState()?.data
    // pageCount is a lambda, so it is read again whenever specialists changes. For example,
    // content arriving with an empty urgent list drops the count to 1.
    val pagerState = rememberPagerState(
        pageCount = { tabCount(specialists) },
        initialPage = viewModel.getSelectedTab(),
    )
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.connection).statusBarsPadding(),
        topBar = {
            if (uiState is SpecialistsState.ContentState) {
                CollapsingToolbar(
                    modifier = Modifier.testTag("ChoiceOfSpecialtyScreen"),
                    title = stringResource(TelemedStrings.call_doctor_choose_title),
                    onNavigationClick = onBack,
                    nestedScrollState = scrollBehavior,
                    centralContent = {
                        if (!specialists?.offersItems.isNullOrEmpty()) {
                            showCentralContent(
                                items = (specialists?.offersItems ?: emptyList()).toPersistentList(),
                                onOfferClick = viewModel::onOfferClicked,
                            )
                        }
                    },
                    additionalContent = {
                        specialistsAdditionalContent(
                            items = specialists?.urgentSpecialities?.toPersistentList(),
                            pagerState = pagerState,
                            onTabSelected = viewModel::onTabSelected,
                        )
                    },
                )
            }
        },
        containerColor = AppThemeColors.colors.background,
        content = { paddingValues: PaddingValues ->
            if (uiState is SpecialistsState.LoadingState && (uiState as SpecialistsState.LoadingState).isLoading) {
                TelemedSpecialistsShimmer()
            } else if (uiState is SpecialistsState.ContentState && specialists != null) {
                specialistsPager(
                    specialists = specialists,
                    pagerState = pagerState,
                    modifier = Modifier.padding(paddingValues),
                    onSpecialistSelected = viewModel::onSpecialistClicked,
                    onTabSelected = viewModel::onTabSelected,
                )
            } else if (uiState is SpecialistsState.ErrorState) {
                // Retry reloads through viewModel.loadAll, and a null message is shown as empty
                // text.
                errorState(
                    onClick = { viewModel.loadAll() },
                    title = stringResource(R.string.default_error_title),
                    message = (uiState as SpecialistsState.ErrorState).message.orEmpty(),
                )
            }
        },
    )
    // This collector and the one inside specialistsPager both call viewModel.onTabSelected. While
    // the pager is shown, each page change reaches the view model twice.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { page: Int ->
            viewModel.onTabSelected(page)
        }
    }
}
