/*
 * Draws the mood history from view model flows: a toolbar, a strip of days and a pager with one
 * page per day. The page moves both ways: the view model's page scrolls the pager, and each page
 * the pager shows goes back through SelectedItemRef. A link event is opened once, then reported
 * with eventPassed.
 */
package app.core

import androidx.compose.foundation.background
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.filter
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.Locale

/**
 * The mood history: a strip of the last days, and a page per day with the emotions saved on it
 * and the button that adds one.
 */
@Composable
internal fun historyScreen(viewModel: BaseAuthViewModel, locale: Locale, onBack: () -> Unit) {
    val loading by viewModel.getIsLoading().collectAsStateWithLifecycle()
    val days by viewModel.getNames().collectAsStateWithLifecycle()
    val items by viewModel.getItems().collectAsStateWithLifecycle()
    val page by viewModel.getPage().collectAsStateWithLifecycle()
    val link by viewModel.getEvent().collectAsStateWithLifecycle()
    val uriHandler = LocalUriHandler.current

    // Keyed on Unit, so it runs once per entry into composition, not on recomposition.
    LaunchedEffect(Unit) { FirstTimeOpenedRef(viewModel).invoke() }
    LaunchedEffect(link) {
        link?.let {
            uriHandler.openUri(it)
            viewModel.eventPassed()
        }
    }

    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        SmallToolbar(title = stringResource(R.string.mood_tracker_title), onBackClick = onBack)
        // items pairs the day list with the selected index, which may be null.
        val (history, selected) = items
        DayStrip(days, selected, locale, DayClickedRef(viewModel))
        // Returning early means no pager is built with zero pages; its state is made fresh once
        // data arrives.
        if (loading || history.isEmpty()) {
            loader()
            return@Column
        }
        // Starts on the view model's page, else the selected day, else the last; with 30 days and
        // both null, it opens on page 29.
        val pagerState = rememberPagerState(initialPage = page ?: selected ?: history.lastIndex) { history.size }
        LaunchedEffect(page) {
            // Skips the scroll when the pager already shows that page.
            page?.let { if (it != pagerState.currentPage) pagerState.scrollToPage(it) }
        }
        LaunchedEffect(pagerState) {
            // Emits the current page at start and after every change, including changes made by
            // scrollToPage.
            snapshotFlow { pagerState.currentPage }.collect(SelectedItemRef(viewModel)::invoke)
        }
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { index ->
            DayPage(history[index], locale, viewModel)
        }
    }
}

/**
 * The strip of days: seven at a time, the picked day in the middle and larger
 * ([IndexedItemContent]), and the three days to come after today, disabled. A tap on a day picks
 * it, and so does a scroll of the strip ([VisibleIndexCollector]): the day it stops in the middle.
 */
@Composable
private fun DayStrip(days: List<HistoryDay>, selected: Int?, locale: Locale, onClick: (HistoryDay) -> Unit) {
    // Adds three days after the last one, marked Destination.Primary; an empty days list gives an
    // empty strip.
    val strip = remember(days) {
        days + days.lastOrNull()?.let { today -> (1..3).map { HistoryDay(today.date.plusDays(it.toLong()), status = Destination.Primary) } }.orEmpty()
    }
    val state = rememberLazyListState()
    // 1 once the user drags the strip, until the day it stops on is picked.
    val dragged = remember { mutableIntStateOf(0) }
    // Index of the leftmost of seven visible days, so the selected one sits fourth: selected 10
    // gives 7, showing 7 to 13. It may be negative; the scroll below clamps it to 0.
    val first = (selected ?: days.lastIndex) - 3
    LaunchedEffect(selected, days.size) { state.scrollToItem(first.coerceAtLeast(0)) }
    LaunchedEffect(state) {
        state.interactionSource.interactions.collect { if (it is DragInteraction.Start) dragged.intValue = 1 }
    }
    LaunchedEffect(state, strip) {
        // The callback clears the drag flag and picks the day at the index it gets, unless that
        // index is out of range or points at one of the added future days.
        val picked = VisibleIndexCollector({ index ->
            dragged.intValue = 0
            strip.getOrNull(index)?.takeIf { it.status != Destination.Primary }?.let(onClick)
        }, state, dragged)
        // Each time scrolling stops, the first visible index goes to the collector.
        snapshotFlow { state.isScrollInProgress }.filter { !it }.map { state.firstVisibleItemIndex }.collect(picked)
    }
    val content = IndexedItemContent(strip, locale, first, onClick)
    LazyRow(
        state = state,
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
    ) {
        // Each cell takes a seventh of the row's width, so seven days fit.
        items(strip.size, contentType = NullItemLookup(strip)) { index ->
            Box(Modifier.fillParentMaxWidth(1f / 7)) { content.invoke(this@items, index) }
        }
    }
}

@Composable
private fun DayPage(day: HistoryDay, locale: Locale, viewModel: BaseAuthViewModel) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        item {
            h4Text(
                text = DateFormatUtils.formatDayMonth(day.date, locale),
                modifier = Modifier.padding(16.dp),
            )
        }
        // An entry is either a saved emotion or the survey proposal card.
        items(day.emotions) { entry ->
            when (entry) {
                is EmotionItem -> EmotionHistoryItem(entry, locale, Modifier.padding(bottom = 8.dp))
                SurveyProposal -> ProposalItem(ProposalClickedRef(viewModel), ProposalClosedRef(viewModel))
            }
        }
        item {
            // A day with no emotion items gets the banner instead of the add button.
            if (day.emotionItems.isEmpty()) {
                AddDayBannerItem(onClick = AddEmotionClickedRef(viewModel))
            } else {
                AddEmotionButtonItem(onClick = AddEmotionClickedRef(viewModel))
            }
        }
    }
}

@Composable
private fun ProposalItem(onClick: () -> Unit, onClose: () -> Unit) {
    // The bottom padding comes before the background, leaving a gap below the card; the 16 dp
    // padding after it is inside the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp)
            .background(AppTheme.colors.itemBackground)
            .padding(16.dp),
    ) {
        h4Text(text = stringResource(R.string.mood_survey_title))
        PrimaryButton(
            onClick = onClick,
            text = stringResource(R.string.mood_survey_button).uppercase(),
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
        )
        FlatTextButton(text = stringResource(R.string.close_description), onClick = onClose, modifier = Modifier.fillMaxWidth())
    }
}
