/*
 * Shows a paged list of telemedicine doctors inside a scaffold with a toolbar.
 * TelemedDoctorsScreen collects four things from the view model: paging items, a title, an error
 * string and a loading flag. It then shows either an error view, a shimmer, or the list.
 * TelemedDoctorsContent walks the LazyPagingItems and turns each entry, by its type, into a
 * header, a doctor row or an info notice. It also adds placeholder or error items above and below
 * the entries, based on the refresh and append load states, and passes a tapped doctor back
 * through a callback.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import kotlinx.collections.immutable.toImmutableList
import java.util.Locale

/**
 * Shows an info icon next to one line of secondary-colored text; the list draws this row for every
 * LoadingItem entry.
 */
@Composable
private fun DoctorNotIncludedRowItem(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_info),
            contentDescription = "info",
            modifier = Modifier
                .padding(end = 16.dp)
                .size(24.dp)
        )

        body2Text(
            text = stringResource(id = R.string.doctor_not_included),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.textSecondary
        )
    }
}

@Composable
private fun TelemedDoctorsContent(
    items: LazyPagingItems<DoctorListItem>,
    locale: Locale,
    modifier: Modifier = Modifier,
    onDoctorSelected: (Doctor) -> Unit = {},
    values: PaddingValues = PaddingValues()
) {
    // The scaffold's padding arrives as values and is used as content padding, so the first rows
    // start below the toolbar.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .testTag("DoctorColumn"),
        contentPadding = values
    ) {
        with(items) {
            // Header placeholder for the initial load: error or loading state
            when {
                // An error on the initial load puts an error view at the top; clicking it calls
                // refresh() on the paging items to start loading again.
                loadState.refresh is LoadState.Error -> item {
                    errorState(
                        modifier = Modifier.padding(top = 200.dp),
                        onClick = { refresh() }
                    )
                }
                // This placeholder shows only while refresh is loading and append is not, so an
                // append in progress gets only the footer placeholder below.
                loadState.refresh is LoadState.Loading && loadState.append !is LoadState.Loading -> item {
                    PlaceholderItems.LazyStaggeredGrid()
                }
            }
            // Reading items[index] also tells the paging library which position is on screen,
            // which drives loading of further pages; a null entry falls to the else branch and
            // draws nothing.
            items(itemCount) { index ->
                when (val item = items[index]) {
                    is HeaderItem -> headerText(
                        text = stringResource(id = item.titleResString),
                        modifier = Modifier.padding(
                            start = 16.dp,
                            top = 30.dp,
                            end = 16.dp,
                            bottom = 10.dp
                        )
                    )
                    is Doctor -> {
                        // Formats the start of the next interval with nearestDate for the given
                        // locale; a missing interval or start leaves the text as "".
                        val time = item.nextInterval?.start?.run {
                            nearestDate(locale)
                        } ?: ""
                        DoctorInfoRow(
                            avatarUrl = item.avatarUrl.orEmpty(),
                            doctorFullName = item.fullName,
                            tags = item.doctorSpecializations.toImmutableList(),
                            experienceYears = item.experienceTotalYears,
                            modifier = Modifier.testTag("DoctorColumnItemTag"),
                            rating = item.rating?.rating?.toString().orEmpty(),
                            specialization = time,
                            specializationColor = if (item.nextInterval?.start?.let(DateFormatUtils::isToday) == true) {
                                AppTheme.colors.textAccent
                            } else AppTheme.colors.textSecondary
                        ) {
                            // The trailing lambda is the row's click handler and passes the whole
                            // Doctor up to the caller.
                            onDoctorSelected(item)
                        }
                    }
                    is LoadingItem -> DoctorNotIncludedRowItem()
                    else -> Unit
                }
            }
            // Footer for paging appends: error with retry or loading state
            when {
                // A failed page append adds a fixed-height footer whose click calls retry(), which
                // re-runs the failed load.
                loadState.append is LoadState.Error -> item {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(164.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        ErrorFooter(onClick = { retry() })
                    }
                }
                // While the next page loads, the same placeholder is shown again as a footer, with
                // true as its argument.
                loadState.append is LoadState.Loading -> item {
                    PlaceholderItems.LazyStaggeredGrid(true)
                }
            }
        }
    }
}

@Composable
fun TelemedDoctorsScreen(
    viewModel: BaseMainViewModel,
    localeProvider: LocaleProvider,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
) {
    val items = viewModel.mainState.collectAsLazyPagingItems()
    // Title, error and loading are collected with the lifecycle, so collection pauses while the
    // screen is not at least started.
    val title by viewModel.bannerFlow.collectAsStateWithLifecycle()
    val error by viewModel.eventsFlow.collectAsStateWithLifecycle()
    val loading by viewModel.subscriptionsFlow.collectAsStateWithLifecycle()
    Scaffold(
        modifier = modifier,
        topBar = {
            SmallToolbar(
                title = title,
                onBackClick = onBackClick
            )
        },
        containerColor = AppTheme.colors.background
    ) { padding ->
            if (error.isNotEmpty()) {
                // A non-empty error always takes priority over the loading flag, and its click
                // runs onInitialize again; the list appears only when there is no error and
                // loading is false.
                errorState(
                    onClick = viewModel::onInitialize,
                    title = stringResource(id = R.string.doctor_error_show_list),
                    message = error
                )
            } else if (loading) {
                shimmerContent()
            } else {
                // The locale is read from the provider on each recomposition, and a tapped doctor
                // is sent to renderState.
                TelemedDoctorsContent(
                    items,
                    localeProvider.locale,
                    onDoctorSelected = viewModel::renderState,
                    values = padding
                )
            }
    }
}
