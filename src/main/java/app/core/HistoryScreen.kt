package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.time.format.TextStyle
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

    LaunchedEffect(Unit) { FirstTimeOpenedRef(viewModel).invoke() }
    LaunchedEffect(link) {
        link?.let {
            uriHandler.openUri(it)
            viewModel.eventPassed()
        }
    }

    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        SmallToolbar(title = stringResource(R.string.mood_tracker_title), onBackClick = onBack)
        val (history, selected) = items
        DayStrip(days, selected, locale, DayClickedRef(viewModel))
        if (loading || history.isEmpty()) {
            loader()
            return@Column
        }
        val pagerState = rememberPagerState(initialPage = page ?: selected ?: history.lastIndex) { history.size }
        LaunchedEffect(page) {
            page?.let { if (it != pagerState.currentPage) pagerState.scrollToPage(it) }
        }
        LaunchedEffect(pagerState) {
            snapshotFlow { pagerState.currentPage }.collect(SelectedItemRef(viewModel)::invoke)
        }
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { index ->
            DayPage(history[index], locale, viewModel)
        }
    }
}

@Composable
private fun DayStrip(days: List<HistoryDay>, selected: Int?, locale: Locale, onClick: (HistoryDay) -> Unit) {
    val state = rememberLazyListState()
    // The selected day shows towards the strip's end, with the days before it.
    LaunchedEffect(selected) { selected?.let { state.scrollToItem((it - 4).coerceAtLeast(0)) } }
    LazyRow(
        state = state,
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
    ) {
        items(days.size, contentType = NullItemLookup(days)) { index ->
            val day = days[index]
            val isSelected = index == selected
            Column(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .width(44.dp)
                    .background(
                        if (isSelected) AppTheme.colors.primary else AppTheme.colors.itemBackground,
                        RoundedCornerShape(12.dp)
                    )
                    .clickable { onClick(day) }
                    .padding(vertical = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val color = if (isSelected) AppTheme.colors.onPrimary else AppTheme.colors.textPrimary
                captionText(text = day.date.dayOfWeek.getDisplayName(TextStyle.SHORT, locale), color = color)
                h4Text(text = day.date.dayOfMonth.toString(), color = color)
            }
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
        items(day.emotions) { entry ->
            when (entry) {
                is EmotionItem -> EmotionHistoryItem(entry, locale, Modifier.padding(bottom = 8.dp))
                SurveyProposal -> ProposalItem(ProposalClickedRef(viewModel), ProposalClosedRef(viewModel))
            }
        }
        item {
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
