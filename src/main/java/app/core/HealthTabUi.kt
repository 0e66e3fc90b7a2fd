package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.collections.immutable.toPersistentList

/**
 * Lays out the loaded list in a pull-to-refresh box: a 16dp spacer goes before every item and a
 * 56dp spacer follows the last one. The enabled flag gates only the pull gesture, so cards stay
 * clickable while it is false.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ViewStateContent(
    items: ItemList<HealthItem>,
    refreshing: Boolean,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onRefresh: () -> Unit = {},
    onSecondaryAction: () -> Unit = {},
    onIndexCardSelect: (IndexItem.HealthTabCard.HealthIntent) -> Unit = {}
) {
    // Remembered so that drag progress survives recomposition. The same instance drives both the
    // pullToRefresh modifier and the indicator, so they stay in step.
    val pullState = rememberPullToRefreshState()
    Box(
        modifier = modifier
            .fillMaxHeight()
            .pullToRefresh(
                isRefreshing = refreshing,
                state = pullState,
                enabled = enabled,
                onRefresh = onRefresh
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Being scrollable, this column passes its nested-scroll deltas up to the pullToRefresh
        // modifier on the enclosing Box.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            items.forEach { item ->
                Spacer(Modifier.fillMaxWidth().height(16.dp))
                // Used as a statement, so items of any other type get only their leading spacer
                // and render nothing else.
                when (item) {
                    is IndexItem.HealthTabCard -> {
                        // Only a horizontal inset of 16dp; vertical spacing comes entirely from
                        // the spacers around each item.
                        val insetModifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                        val painter = painterResource(item.icon)
                        // On click, the card reports item.type (its intent) rather than the whole
                        // item.
                        Banner(
                            title = item.title,
                            description = item.subtitle,
                            imagePainter = painter,
                            buttonText = item.button,
                            buttonStyle = item.indexValue.toCardStyle(),
                            modifier = insetModifier,
                            onClick = { onIndexCardSelect(item.type) }
                        )
                    }
                    is IndexItem.HealthTabNotice -> {
                        val insetModifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                        // A notice item's own fields are not read; every notice renders the same
                        // mood tracker card wired to onSecondaryAction.
                        MoodTrackerCard(
                            modifier = insetModifier,
                            onClick = onSecondaryAction
                        )
                    }
                }
            }
            Spacer(Modifier.fillMaxWidth().height(56.dp))
        }
        // Declared after the Column, so the Box draws it on top of the scrolled content.
        PullToRefreshIndicator(pullState, refreshing)
    }
}

@Composable
private fun ViewStateLoading() {
    loader()
}

/**
 * Filled and Plain both map to a filled 8-corner button, and Outlined maps to an outlined one.
 * Because this when is an expression without an else, any new IndexValue subtype needs a branch
 * here before the code compiles.
 */
private fun IndexValue.toCardStyle(): ButtonStyle =
    when (this) {
        is IndexValue.FilledVariant,
        is IndexValue.PlainVariant -> ButtonStyle(ButtonStyle.CornerShape.CORNERS_8, ButtonStyle.ButtonFill.FILL)
        is IndexValue.OutlinedVariant -> ButtonStyle(ButtonStyle.CornerShape.CORNERS_8, ButtonStyle.ButtonFill.OUTLINED)
    }

/**
 * Public entry point that binds the presenter's state and callbacks to the private UI; enabled
 * reaches only the pull-to-refresh gesture.
 */
@Composable
fun HealthTabScreen(
    viewModel: BaseChatPresenter2<HealthUiState, IndexItem.HealthTabCard.HealthIntent>,
    enabled: Boolean
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED.
    // Unwrapping reads the value here, so this screen recomposes on every emitted state.
    val uiState = viewModel.createState().collectAsStateWithLifecycle().unwrapUiState()
    HealthTabUi(
        state = uiState,
        enabled = enabled,
        onMoodTrackerClick = viewModel::onMoodTrackerClicked,
        onRefresh = viewModel::refreshState,
        onIndexCardClick = viewModel::onIndexCardClicked
    )
}

/**
 * Reading value during composition subscribes the calling composable to changes of this State.
 */
private fun State<HealthUiState>.unwrapUiState(): HealthUiState =
    value

@Composable
private fun HealthTabUi(
    state: HealthUiState,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onMoodTrackerClick: () -> Unit = {},
    onRefresh: () -> Unit = {},
    onIndexCardClick: (IndexItem.HealthTabCard.HealthIntent) -> Unit = {}
) {
    // The loading flag wins over everything else: while it is true, items and refreshing are
    // ignored and the full loader replaces the list. The items are converted to a persistent list
    // before they reach ViewStateContent.
    when {
        state.loading -> ViewStateLoading()
        else -> ViewStateContent(
            items = state.items.toPersistentList(),
            refreshing = state.refreshing,
            enabled = enabled,
            modifier = modifier,
            onRefresh = onRefresh,
            onSecondaryAction = onMoodTrackerClick,
            onIndexCardSelect = onIndexCardClick
        )
    }
}

/**
 * Clipping before the click modifier keeps the ripple inside the same 12dp rounded shape the card
 * draws. The card has zero elevation, and its content is a shared lambda instance.
 */
@Composable
private fun MoodTrackerCard(modifier: Modifier = Modifier,  onClick: () -> Unit = {}) {
    val clickableModifier = modifier
        .clip(RoundedCornerShape(size = 12.dp))
        .clickableWithRipple { onClick() }
    Card(
        modifier = clickableModifier,
        shape = RoundedCornerShape(size = 12.dp),
        colors = CardDefaults.cardColors(
            containerColor = AppTheme.colors.cardBackground),
        elevation = CardDefaults.cardElevation(0.dp),
        content = SingletonLambdas.moodTrackerLambda
    )
}
