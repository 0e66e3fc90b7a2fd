/*
 * Shows the recommendations screen from a view model's state flow, which is collected with
 * lifecycle awareness and switched between content, error and loading shimmer under a small
 * toolbar. For content, RecommendationsContent walks the ordered list of recommendation parts and
 * turns each kind into lazy-list entries through its own composable. Every click callback is a
 * view-model method reference passed straight down, so this code keeps no state of its own and
 * only forwards user actions.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.collections.immutable.toPersistentList

/**
 * The no-op defaults let the content be composed without any handlers; the screen below always
 * supplies all five.
 */
@Composable
private fun RecommendationsContent(
    uiState: RecommendationsViewModel.UiState.Content,
    modifier: Modifier = Modifier,
    onHealthIndexClick: () -> Unit = {},
    onRiskClick: (RiskTypeKmpModel) -> Unit = {},
    onOfferClick: (ConsultationOffer) -> Unit = {},
    onTrackerClick: (UsefulHabits) -> Unit = {},
    onRecommendationsClick: (id: Int, isStoryActive: Boolean) -> Unit = { _, _ -> }
) {
    LazyColumn(
        modifier = modifier
            .fillMaxSize(),
        contentPadding = PaddingValues(bottom = 16.dp)
    ) {
        // Parts are emitted in list order with no keys, so each lazy entry is identified by its
        // position in uiState.items; the when must cover every part type the list can hold.
        uiState.items.forEach { item ->
            when (item) {
                is RecommendationModulesPart.Title -> item {
                    TitleItem(stringResource(item.titleRes))
                }
                is RecommendationModulesPart.HealthIndex -> item {
                    HealthIndexItem(
                        healthIndex = item,
                        onHealthIndexClick = onHealthIndexClick
                    )
                }
                is RecommendationModulesPart.PersonalRiskItem -> {
                    // This local modifier shadows the parameter, so the grid entries carry only
                    // the 16dp side padding and not the Scaffold padding passed in.
                    val modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp)

                    // Unlike the other parts, this one becomes several lazy entries, with two
                    // columns and 10dp gaps; each cell gets both its own risk and the whole part
                    // as riskItem.
                    gridItems(
                        items = item.items(),
                        columns = 2,
                        modifier = modifier,
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        firstRowTopPadding = 12.dp,
                        verticalSpacing = 10.dp
                    ) { risk ->
                        PersonalRiskItem(
                            risk = risk,
                            riskItem = item,
                            onRiskClick = onRiskClick
                        )
                    }
                }
                is RecommendationModulesPart.Offers -> item {
                    // toPersistentList builds an immutable list from item.offers whenever this
                    // entry composes, which TelemedOffers takes as its offers type.
                    TelemedOffers(
                        modifier = Modifier.padding(top = 2.dp),
                        offers = item.offers.toPersistentList(),
                        onOfferClick = onOfferClick
                    )
                }
                is UsefulHabits -> item {
                    // The Column only adds 10dp above the habits block; RecommendationRow below
                    // uses the same wrapper.
                    Column (
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        UsefulHabitsItem(
                            usefulHabits = item,
                            onTrackerClick = onTrackerClick
                        )
                    }
                }
                is RecommendationRow -> item {
                    Column (
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        RecommendationItem(
                            recommendationRow = item,
                            onRecommendationClick = onRecommendationsClick
                        )
                    }
                }
                // Separator is matched by equality rather than is, so it is a single object; it
                // only inserts a 16dp gap.
                RecommendationModulesPart.Separator -> item { Spacer(modifier = Modifier.height(16.dp)) }
            }
        }
        // With the 16dp bottom content padding, the list always ends with 94dp of empty space
        // after the last part.
        item {
            Spacer(modifier = Modifier.height(78.dp))
        }
    }
}

@Composable
fun RecommendationsScreen(viewModel: RecommendationsViewModel) {
    // The by delegate reads the latest state, and collection pauses while the lifecycle is below
    // STARTED.
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    // Only the content branch applies the Scaffold paddingValues; the error view and the shimmer
    // are composed without them.
    Scaffold(
        topBar = {
            SmallToolbar(onBackClick = viewModel::onBackClick)
        },
        containerColor = AppTheme.colors.background,
        content = { paddingValues ->
            when (uiState) {
                is RecommendationsViewModel.UiState.Content -> RecommendationsContent(
                    modifier = Modifier.padding(paddingValues),
                    // a delegated property is not smart-cast, so the state is cast explicitly
                    uiState = uiState as RecommendationsViewModel.UiState.Content,
                    onHealthIndexClick = viewModel::onHealthIndexClick,
                    onRiskClick = viewModel::onRiskClick,
                    onOfferClick = viewModel::onOfferClick,
                    onTrackerClick = viewModel::onTrackerClick,
                    onRecommendationsClick = viewModel::onRecommendationsClick
                )
                is RecommendationsViewModel.UiState.Error -> errorState(
                    onClick = viewModel::onReloadClick
                )
                is RecommendationsViewModel.UiState.Loading -> RecommendationShimmer()
            }
        }
    )
}
