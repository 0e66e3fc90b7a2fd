/*
 * Shows a screen of help content driven by a view model's state flow. UsefulScreen collects that
 * state, picks loading, error or content from it, and fades between a shimmer, an error view and
 * UsefulContent. UsefulContent lays the sections out in a pull-to-refresh lazy list. It also runs
 * two scroll effects that report back through callbacks, which UsefulScreen wires to the view
 * model. The remaining composables build the horizontal rows and titles that the sections reuse.
 */
package app.core

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun UsefulContent(
    uiState: UsefulState,
    modifier: Modifier = Modifier,
    scrollToTop: Boolean = false,
    onPopularQuestionClick: (PopularQuestion) -> Unit = {},
    onTrackingHelpClick: () -> Unit = {},
    onScrolledToTop: () -> Unit = {},
    onSectionScrolled: (Boolean) -> Unit = {},
    onPositionUpdated: () -> Unit = {},
) {
    // These three are remembered, so the pull state, the scroll position and the launch scope
    // survive recomposition; the effects below need the same list state that the LazyColumn uses.
    val pullToRefreshState = rememberPullToRefreshState()
    val scope = rememberCoroutineScope()
    val lazyListState = rememberLazyListState()
    Scaffold(
        modifier = modifier.systemBarsPadding(),
        topBar = {
            SmallToolbar(
                onBackClick = onPositionUpdated,
                title = stringResource(id = R.string.useful_title)
            )
        },
        containerColor = AppTheme.colors.background
    ) { paddingValue ->
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .pullToRefresh(
                    isRefreshing = uiState.refreshing,
                    state = pullToRefreshState,
                    onRefresh = { onSectionScrolled(true) })
                .padding(paddingValue)
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = lazyListState,
            ) {
                // A block is emitted only when its list is non-empty, so item indices shift: with
                // both lists filled the blocks are items 0 and 1, but with no questions the
                // meditation block becomes item 0.
                if (uiState.questions.isNotEmpty()) {
                    item {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(AppTheme.colors.card)
                        ) {
                            // The enclosing item's LazyItemScope is handed to the section
                            // explicitly through this@item.
                            UsefulCuprumSection(uiState, onPopularQuestionClick).renderSection(this@item)
                        }
                    }
                }
                // The media row sits inside this item, so media items appear only when
                // meditationItems is non-empty, whatever mediaItems holds.
                if (uiState.meditationItems.isNotEmpty()) {
                    item {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(AppTheme.colors.card)
                        ) {
                            UsefulMeditationsSection(uiState).renderMeditations(this@item)
                            TitleItem(
                                modifier = Modifier
                                    .padding(vertical = 16.dp)
                                    .fillMaxWidth(),
                                titleRes = R.string.useful_media_title
                            )
                            // No sizes are passed here, so this row uses the defaults of 0.dp for
                            // image width and tag radius and 0 for the right image.
                            MediaCardLazyRow(
                                items = uiState.mediaItems
                            )
                        }
                    }
                }
            }
            // Scroll back to the top when requested, once the content is loaded
            LaunchedEffect(scrollToTop) {
                // The effect is keyed only on scrollToTop, and loading is read once at launch. If
                // loading is true when the flag turns on, no scroll happens until scrollToTop
                // changes again.
                if (scrollToTop && !uiState.loading) {
                    // The animation is launched in the composable's scope, not the effect's, so a
                    // key change does not cancel a scroll already in progress.
                    scope.launch {
                        lazyListState.animateScrollToItem(0)
                        // animateScrollToItem suspends until the animation finishes, so the
                        // callback fires only after the list reaches item 0.
                        onTrackingHelpClick()
                    }
                }
            }
            // Scroll to the requested position whenever one is present
            LaunchedEffect(uiState.position) {
                // A null position does nothing. Because the effect is keyed on the value, setting
                // the same position again does not scroll a second time.
                uiState.position?.let { position ->
                    scope.launch {
                        lazyListState.animateScrollToItem(position)
                        onScrolledToTop()
                    }
                }
            }
            // The indicator is declared after the list in the Box, so it is drawn above it.
            PullToRefreshIndicator(pullToRefreshState, uiState.refreshing)
        }
    }
}

@Composable
fun UsefulScreen(
    viewModel: UsefulViewModel,
    modifier: Modifier = Modifier,
    onRetryClick: () -> Unit = {},
) {
    // The state is collected only while the lifecycle is at least STARTED.
    val state by viewModel.getStateFlow().collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current
    val uiState = state
    // The mapping is recomputed for each new state, and loading takes priority over error:
    // loading=true together with a non-empty error still shows the shimmer.
    val contentState by remember(uiState) {
        mutableStateOf(
            when {
                uiState.loading -> ScreenContentState.Loading
                uiState.error.isNotEmpty() -> ScreenContentState.Error
                else -> ScreenContentState.Content
            }
        )
    }
    viewModel.ObserveLifecycle(lifecycleOwner.lifecycle)
    // A fade runs only when the mapped screen state changes, not on every state update.
    AnimatedContent(
        targetState = contentState,
        modifier = Modifier.fillMaxSize(),
        transitionSpec = fadeTransitionProvider(),
        label = "Animated Content",
    ) { targetState ->
        when (targetState) {
            ScreenContentState.Loading -> {
                UsefulShimmer()
            }

            ScreenContentState.Error -> {
                // Retrying loads with false, while pull-to-refresh calls the same loadData with
                // true.
                errorState(
                    onClick = { viewModel.loadData(false) }
                )
            }

            ScreenContentState.Content -> {
                // scrollToTop is not passed, so it stays false and the scroll-to-top effect never
                // runs from this screen; only position-driven scrolls happen.
                UsefulContent(
                    uiState = state,
                    modifier = modifier,
                    onPositionUpdated = onRetryClick,
                    onTrackingHelpClick = ScrolledToTopReference(viewModel),
                    onScrolledToTop = SectionScrolledReference(viewModel),
                    onPopularQuestionClick = PopularQuestionReference(viewModel),
                    onSectionScrolled = viewModel::loadData
                )
            }
        }
    }
}

/** A section's title, as [UsefulCuprumSection] and [UsefulMeditationsSection] show it. */
@Composable
internal fun showTitleItem(@StringRes text: Int) =
    TitleItem(modifier = Modifier.padding(vertical = 16.dp).fillMaxWidth(), titleRes = text)

/**
 * Builds one cell per question. The object returned by AnswerItemContent is invoked with the row's
 * item scope and the cell's index.
 */
@Composable
internal fun showLookingAnswersRow(
    popularQuestions: List<PopularQuestion>,
    onQuestionClick: (PopularQuestion) -> Unit = {}
) {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth(),
        contentPadding = PaddingValues(
            start = 16.dp,
            top = 12.dp,
            end = 16.dp,
            bottom = 22.dp
        ),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        items(popularQuestions.size) { index ->
            AnswerItemContent(popularQuestions, onQuestionClick)(this, index)
        }
    }
}

/**
 * A media row with a fixed 40.dp image width, 32.dp tag radius and a logo drawable on the right.
 */
@Composable
internal fun showMeditationRow(
    items: List<MediaItem>
) {
    MediaCardLazyRow(
        items = items,
        modifier = Modifier,
        imageWidth = 40.dp,
        tagRadius = 32.dp,
        rightImageResource = R.drawable.ic_logo_meditopia
    )
}

@Composable
internal fun MediaCardLazyRow(
    items: List<MediaItem>,
    modifier: Modifier = Modifier,
    imageWidth: Dp = 0.dp,
    tagRadius: Dp = 0.dp,
    rightImageResource: Int = 0
) {
    LazyRow(
        modifier = modifier
            .fillMaxWidth(),
        contentPadding = PaddingValues(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Dp values are passed as raw floats, so 40.dp arrives as 40f.
        items(items.size) { index ->
            UsefulItemCard(items, imageWidth.value, tagRadius.value, rightImageResource)(this, index)
        }
    }
}

@Composable
private fun TitleItem(modifier: Modifier = Modifier, @StringRes titleRes: Int = 0) {
    // The 16.dp horizontal padding is applied inside any padding in the caller's modifier, such as
    // the 16.dp vertical padding that the section titles use.
    h4Text(
        modifier = modifier
            .padding(start = 16.dp, end = 16.dp)
            .fillMaxWidth(),
        text = stringResource(id = titleRes)
    )
}
