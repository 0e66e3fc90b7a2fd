/*
 * Builds a doctor screen that shows a loader, an error or the loaded content; the content is a
 * header row, a scrollable tab row and a horizontal pager with one page per TelemedScreenType
 * entry. TelemedDoctorScreen collects eleven state flows from BaseTelemedFlow and picks one of the
 * three states, and TelemedDoctorContent passes the loaded AppointmentRequest down to TabRow and
 * Pager. TabRow and Pager share one PagerState, so tapping a tab scrolls the pager and swiping
 * moves the tab selection. Each change of the current page is reported back to the view model.
 * Pager pages build their view models through factories read from LocalDependencies, which must be
 * provided above this screen.
 */
package app.core

import androidx.compose.foundation.background
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Defaults to null, so a screen composed without a provider for it fails only when a page's view
 * model is first created inside a factory's create call.
 */
val LocalDependencies: ProvidableCompositionLocal<DoctorTabViewModelFactories?> =
    staticCompositionLocalOf { null }

/**
 * viewModel() keys each instance by its class in the current ViewModelStoreOwner, so a factory's
 * create runs only when no instance of that class is stored yet, and later changes to doctorDetail
 * do not rebuild an existing view model.
 */
@Composable
private fun Pager(
    pagerState: PagerState,
    locale: Locale,
    doctorDetail: AppointmentRequest,
    onDefaultAction: () -> Unit = {},
    onDateChanged: (DatePickerDialog) -> Unit = {}
) {
    // Null when the doctor or its id is null; the reviews page then renders nothing.
    val doctorId = doctorDetail.doctor?.id?.let { DoctorIdArgs(it) }

    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxSize()
    ) { page ->
        val factories = LocalDependencies.current
        // Pages are matched to tabs by enum ordinal, so reordering TelemedScreenType entries changes which
        // screen each page shows. A page with no matching branch renders nothing.
        when (page) {
            TelemedScreenType.APPOINTMENT.ordinal -> {
                val dateTimeViewModel: DoctorDateTimeViewModel =
                    viewModel(factory = object : ViewModelProvider.Factory {
                        override fun <T : ViewModel> create(modelClass: Class<T>): T {
                            // Throws IllegalStateException when no LocalDependencies value is
                            // provided; this happens at view model creation, not when the page is
                            // merely composed.
                            val dependencies = factories ?: error("Required value was null.")
                            return dependencies.dateTimeViewModelFactory.create(
                                doctorDetail
                            ) as T
                        }
                    })
                // onDefaultAction arrives here as onLoadRetry, so from TelemedDoctorScreen a retry
                // on this page calls viewModel::showLoading.
                TelemedDateTimeScreen(
                    locale = locale,
                    viewModel = dateTimeViewModel,
                    onLoadRetry = onDefaultAction,
                    onScreenDatePicker = onDateChanged
                )
            }
            // Because this if has no else, the reviews index stays a real page and its tab can
            // still be selected and scrolled to, keeping page indices aligned with tab ordinals.
            TelemedScreenType.REVIEWS.ordinal -> if (doctorId != null) {
                val reviewsViewModel: DoctorReviewsViewModel =
                    viewModel(factory = object : ViewModelProvider.Factory {
                        override fun <T : ViewModel> create(modelClass: Class<T>): T {
                            val dependencies = factories ?: error("Required value was null.")
                            // Unlike the other two pages, this factory gets only the wrapped
                            // doctor id instead of the whole AppointmentRequest.
                            return dependencies.doctorReviewsViewModelFactory.create(
                                doctorId
                            ) as T
                        }
                    })
                TelemedDoctorReviewsScreen(
                    viewModel = reviewsViewModel,
                    locale = locale
                )
            }
            TelemedScreenType.ABOUT.ordinal -> {
                val detailsViewModel: DoctorDetailsViewModel =
                    viewModel(factory = object : ViewModelProvider.Factory {
                        override fun <T : ViewModel> create(modelClass: Class<T>): T {
                            val dependencies = factories ?: error("Required value was null.")
                            // Gets the same AppointmentRequest as the appointment page but through
                            // its own factory and view model class, so the two pages hold separate
                            // instances.
                            return dependencies.doctorDetailsViewModelFactory.create(
                                doctorDetail
                            ) as T
                        }
                    })
                TelemedDoctorDetailsScreen(viewModel = detailsViewModel)
            }
        }
    }
}

/**
 * Holds no selection state of its own: the selected tab is read from pagerState on each
 * recomposition, and the only local state is the coroutine scope used for tab clicks.
 */
@Composable
private fun TabRow(pagerState: PagerState, commentsCount: Int) {
    // This scope is cancelled when TabRow leaves composition, which also stops any tab scroll
    // animation still running.
    val scope = rememberCoroutineScope()
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp

    ScrollableTabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = Modifier.fillMaxWidth(),
        containerColor = AppTheme.colors.background,
        edgePadding = 0.dp,
        indicator = {
            with(TabRowDefaults) {
                // The indicator is positioned by currentPage, which stays within TelemedScreenType.entries
                // because the pager has exactly that many pages.
                SecondaryIndicator(
                    modifier = Modifier.tabIndicatorOffset(it[pagerState.currentPage]),
                    color = AppTheme.colors.primary
                )
            }
        },
        divider = {}
    ) {
        TelemedScreenType.entries.forEach { tab ->
            val isSelected = tab.ordinal == pagerState.currentPage
            val textColor = when (isSelected) {
                true -> AppTheme.colors.primary
                false -> AppTheme.colors.secondary
            }

            // The page changes caused by animateScrollToPage are picked up by the snapshotFlow in
            // TelemedDoctorScreen and reported to the view model like swipes.
            Tab(
                selected = isSelected,
                onClick = { scope.launch { pagerState.animateScrollToPage(tab.ordinal) } },
                modifier = Modifier.widthIn(min = screenWidth / 3),
                text = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        subtitle2Text(
                            text = stringResource(tab.getTabTitleRes()),
                            color = textColor
                        )

                        // Badge with the number of reviews
                        if (tab == TelemedScreenType.REVIEWS && commentsCount != 0) {
                            // A zero count hides the badge; any other count is drawn in a box
                            // fixed at 24 by 16 dp whatever its number of digits.
                            Box(
                                modifier = Modifier
                                    .padding(start = 4.dp)
                                    .size(width = 24.dp, height = 16.dp)
                                    .background(
                                        AppTheme.colors.surface,
                                        RoundedCornerShape(12.dp)
                                    ),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The text is centered by its own align modifier, which overrides
                                // the box's TopStart content alignment.
                                captionText(
                                    text = commentsCount.toString(),
                                    modifier = Modifier.align(Alignment.Center),
                                    color = AppTheme.colors.background
                                )
                            }
                        }
                    }
                },
                selectedContentColor = AppTheme.colors.primary,
                unselectedContentColor = AppTheme.colors.secondary
            )
        }
    }
}

/**
 * Replaces each missing header value with an empty string, then passes the shared pagerState and
 * the doctor data unchanged to the tab row and pager below the header.
 */
@Composable
private fun TelemedDoctorContent(
    locale: Locale,
    pagerState: PagerState,
    doctorDetail: AppointmentRequest,
    modifier: Modifier = Modifier,
    isFlagE: Boolean = false,
    isFlagF: Boolean = false,
    firstName: String? = null,
    lastName: String? = null,
    items: ItemList<String> = persistentListOf(),
    rating: DoctorRating? = null,
    subtitle: String? = null,
    onDefaultAction: () -> Unit = {},
    onDateChanged: (DatePickerDialog) -> Unit = {},
    onInfoClick: () -> Unit = {}
) {
    // Falls back to 0 when the doctor or its commentsCount is null, which hides the reviews badge.
    val commentsCount = doctorDetail.doctor?.commentsCount ?: 0

    Column(modifier = modifier) {
        // firstName is passed as avatarUrl, lastName as doctorFullName and subtitle as
        // experienceTotalYears; a null rating object or rating value becomes an empty string.
        DoctorInfoTopRow(
            avatarUrl = firstName ?: "",
            doctorFullName = lastName ?: "",
            experienceTotalYears = subtitle ?: "",
            isLiked = isFlagE,
            isEnabled = isFlagF,
            rating = rating?.rating?.toString() ?: "",
            specializations = items,
            onLikeClick = onInfoClick
        )

        TabRow(
            pagerState = pagerState,
            commentsCount = commentsCount
        )

        // Receives the same pagerState as TabRow, which keeps the visible page and the selected
        // tab in step.
        Pager(pagerState, locale, doctorDetail, onDefaultAction, onDateChanged)
    }
}

/**
 * Shows states in priority order: while flagKState is true the loader shows even if an error or
 * data exists, a non-empty error string beats loaded data, and content needs a non-null
 * doctorDetail. If none holds, the scaffold body is empty.
 */
@Composable
fun TelemedDoctorScreen(
    locale: Locale,
    viewModel: BaseTelemedFlow,
    modifier: Modifier = Modifier,
    title: String = "",
    onBack: () -> Unit = {},
    onDateChanged: (DatePickerDialog) -> Unit = {}
) {
    val flagKState = viewModel.openDetailsRoute.collectAsStateWithLifecycle()
    val subtitleState = viewModel.openErrorRoute.collectAsStateWithLifecycle()
    val tabState = viewModel.openChatRoute.collectAsStateWithLifecycle()
    val nameNState = viewModel.openWelcomeRoute.collectAsStateWithLifecycle()
    val nameOState = viewModel.openBackRoute.collectAsStateWithLifecycle()
    val stringsState = viewModel.openGrantedRoute.collectAsStateWithLifecycle()
    val ratingState = viewModel.openDeniedRoute.collectAsStateWithLifecycle()
    val subtitleState2 = viewModel.openCalendarRoute.collectAsStateWithLifecycle()
    val doctorDetailState = viewModel.openSupportRoute.collectAsStateWithLifecycle()
    val flagEState = viewModel.openHomeRoute.collectAsStateWithLifecycle()
    val flagFState = viewModel.openAppointmentsRoute.collectAsStateWithLifecycle()

    // Starts on the page of the tab from openChatRoute, or page 0 when that is null; the initial
    // page is read only when the state is first remembered, so later emissions of that flow do not
    // move the pager.
    val pagerState = rememberPagerState(
        initialPage = tabState.value?.ordinal ?: 0,
        pageCount = { TelemedScreenType.entries.size }
    )

    // Report every page change to the view model
    LaunchedEffect(pagerState) {
        // snapshotFlow emits the current page once at start and afterwards only when it differs
        // from the last emitted value, so the initial page is reported too and repeated values are
        // dropped.
        snapshotFlow { pagerState.currentPage }
            .collect { page ->
                viewModel.onTabSelected(page)
            }
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            SmallToolbar(
                onBackClick = onBack,
                title = title,
                modifier = Modifier.fillMaxWidth()
            )
        },
        containerColor = AppTheme.colors.background
    ) { paddingValues ->

        when {
            flagKState.value -> heartLoaderBox()
            // Retrying from this error calls loadDoctor, whereas the retry inside the appointment
            // page calls showLoading.
            subtitleState.value.isNotEmpty() -> errorState(
                onClick = viewModel::loadDoctor,
                message = subtitleState.value
            )
            doctorDetailState.value != null -> TelemedDoctorContent(
                locale = locale,
                pagerState = pagerState,
                doctorDetail = doctorDetailState.value!!,
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .testTag("TelemedDoctorContent"),
                isFlagE = flagEState.value,
                isFlagF = flagFState.value,
                firstName = nameNState.value,
                lastName = nameOState.value,
                items = stringsState.value.toPersistentList(),
                rating = ratingState.value,
                subtitle = subtitleState2.value,
                onDefaultAction = viewModel::showLoading,
                onDateChanged = onDateChanged,
                onInfoClick = viewModel::onDoctorLikeClicked
            )
        }
    }
}
