/*
 * Shows the user's favourite doctors under a back-button toolbar. It chooses one of four bodies
 * from the view model's state in a fixed priority: loading skeleton, error with retry, empty
 * illustration, or a pull-to-refresh list. The list mixes doctor rows with section titles. A like
 * tap sends the row's item to the view model's onAction, and pulling down calls loadData. State is
 * collected with lifecycle awareness, so collection pauses while the screen is not at least
 * started.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.Locale

/**
 * Placeholder shown when the list is empty: a 280dp illustration, a title and a secondary-coloured
 * description, all centred.
 */
@Composable
private fun EmptyState() {
    // verticalScroll lets the centred block scroll instead of being clipped when the available
    // height is shorter than the image plus text.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_stethoscope_favorite),
            contentDescription = "no favorite doctors",
            modifier = Modifier.size(280.dp),
        )
        h2Text(
            text =
                stringResource(
                    R.string.favorite_doctors_empty_title,
                ),
            modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
            textAlign = TextAlign.Center,
        )
        body1Text(
            text =
                stringResource(
                    R.string.favorite_doctors_empty_description,
                ),
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            color = AppTheme.colors.textSecondary,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * One doctor row. The doctor's next free slot is shown where the specialization would normally
 * appear.
 */
@Composable
private fun FavoriteDoctor(
    item: FavoriteDoctorItem,
    locale: Locale,
    onLikeClick: (FavoriteDoctorItem) -> Unit,
) {
    val selectedSlot = item.doctor.nextInterval
    // With no next interval, time is null, the label falls back to an empty string and the colour
    // stays secondary.
    val time = selectedSlot?.start
    val timeLabel = time?.nearestDate(locale) ?: ""
    // Highlight colour is used only when the slot starts today; a slot tomorrow gets the secondary
    // colour.
    val timeColor =
        if (time != null && DateFormatUtils.isToday(time)) {
            AppTheme.colors.textHighlight
        } else {
            AppTheme.colors.textSecondary
        }

    // Every row on this screen is a favourite, so the like state is fixed to true. Tapping it
    // hands the whole item to onLikeClick.
    // The row's time takes the specialization's place, as in the doctors' list.
    DoctorInfoRow(
        avatarUrl = item.doctor.avatarUrl,
        doctorFullName = item.doctor.fullName,
        experienceYears = item.doctor.experienceTotalYears,
        specialization = timeLabel,
        specializationColor = timeColor,
        isLiked = true,
        isLikeEnabled = true,
        showLike = true,
        rating = item.doctor.rating?.value.orEmpty(),
        onLikeClick = {
            onLikeClick(item)
        },
        onClick = {
            item.onClick.invoke()
        },
    )
}

/**
 * Pull-to-refresh list of favourites. The spinner is driven by state.refreshing, so it stays
 * visible until the view model clears that flag.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FavoriteDoctorsContent(
    state: FavoriteDoctorsStateUi,
    locale: Locale,
    contentPadding: PaddingValues = PaddingValues(),
    onLikeClick: (FavoriteDoctorItem) -> Unit = {},
    onRefresh: () -> Unit = {},
) {
    // The same remembered state goes to both the box and the custom indicator, so the indicator
    // follows the user's drag.
    val refreshState = rememberPullToRefreshState()
    PullToRefreshBox(
        isRefreshing = state.refreshing,
        onRefresh = { onRefresh() },
        modifier =
            Modifier
                .fillMaxSize()
                .padding(contentPadding),
        state = refreshState,
        indicator = {
            PullToRefreshIndicator(
                refreshState,
                state.refreshing,
            )
        },
    ) {
        LazyColumn(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(AppTheme.colors.background),
        ) {
            // Any entry that is not a FavoriteDoctorItem is drawn as a section title; an entry
            // that is not a SectionTitleItem gets an empty label.
            items(state.favoriteItems) { listItem ->
                when (listItem) {
                    is FavoriteDoctorItem -> {
                        // The row receives the screen locale so its slot label is formatted for
                        // that locale.
                        FavoriteDoctor(listItem, locale, onLikeClick)
                    }
                    else -> {
                        // The first section title sits closer to the top of the list
                        subtitle1Text(
                            text = (listItem as? SectionTitleItem)?.label ?: "",
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        start = 16.dp,
                                        top = if (state.favoriteItems.first() == listItem) 30.dp else 42.dp,
                                        end = 16.dp,
                                        bottom = 10.dp,
                                    ),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Entry composable for the screen; it wires the toolbar's back action and reads the locale once
 * per composition.
 */
@Composable
fun FavoriteDoctorsScreen(
    viewModel: FavoriteDoctorsViewModel,
    onBackClick: () -> Unit,
    localeProvider: LocaleProvider,
) {
    // viewState is re-read on every emission, so each branch below reflects the latest state.
    val viewState by viewModel.state.collectAsStateWithLifecycle()
    Scaffold(
        containerColor = AppTheme.colors.background,
        topBar = {
            SmallToolbar(
                modifier = Modifier.fillMaxWidth(),
                onBackClick = onBackClick,
                title = stringResource(R.string.favorite_doctors),
            )
        },
    ) { paddingValues ->
        when {
            // Branch order sets precedence: if loading is true and an error is also set, the
            // skeleton wins; the error shows only after loading ends.
            viewState.loading -> {
                Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
                    FavoriteDoctorsSkeletonScreen()
                }
            }

            viewState.error.isNotEmpty() -> {
                Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
                    // The retry action calls the view model's release method.
                    errorState(
                        onClick = viewModel::release,
                    )
                }
            }

            // Reached only when not loading and without an error. Because of this check, the list
            // branch always has at least one entry, so first() in the list does not run on an
            // empty list.
            viewState.favoriteItems.isEmpty() -> {
                Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
                    EmptyState()
                }
            }

            else -> {
                // Arguments are positional: paddingValues becomes contentPadding, onAction handles
                // like taps and loadData handles pull-to-refresh.
                FavoriteDoctorsContent(
                    viewState,
                    localeProvider.getLocale(),
                    paddingValues,
                    viewModel::onAction,
                    viewModel::loadData,
                )
            }
        }
    }
}
