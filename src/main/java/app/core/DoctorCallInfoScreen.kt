/*
 * Renders the doctor-call information screen in Jetpack Compose from two view-model flows: events
 * carries a UiResult with the info payload, and state is a boolean busy flag. DoctorCallInfoScreen
 * picks exactly one branch per composition: a centered progress indicator, a loader, an error view
 * with retry, or a Scaffold holding a collapsing toolbar, the info rows and a bottom button. Row
 * clicks and the button call back into the view model, which then emits new values on these flows
 * and drives the next recomposition. ToolbarCentralContent supplies the expanded header inside the
 * toolbar.
 */
package app.core

import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Lays out a description and four rows in one scrolling column. Only the cost and time rows can
 * show an info icon and handle clicks. The default empty lambdas let the content be composed
 * without a view model.
 */
@Composable
private fun DoctorCallInfoContent(
    successState: UiResult.UiResultSuccess<DoctorCallInfoPresentation>,
    modifier: Modifier = Modifier,
    onTimeRowInfoClick: () -> Unit = {},
    onCostRowInfoClick: () -> Unit = {},
) {
    // The scroll state is remembered, so the position survives recomposition, and this scrolling
    // is what feeds the toolbar's nested-scroll connection.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        body1Text(
            text = stringResource(StringRes.doctor_call_info_description),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
        )

        RowWithTopBody2Text(
            title = stringResource(StringRes.doctor_call_info_available_doctors),
            subtitle = successState.data.availableDoctors,
        )
        // Icon and click handler both hang on isCostInfoHidden, so a hidden cost row shows no icon
        // and ignores taps; the two never appear separately.
        RowWithTopBody2Text(
            title = stringResource(StringRes.doctor_call_info_cost),
            subtitle = successState.data.cost,
            verticalPadding = 18.dp,
            iconRes = if (!successState.data.isCostInfoHidden) R.drawable.ic_doctor_call_info else null,
            onClick = if (!successState.data.isCostInfoHidden) onCostRowInfoClick else null,
        )
        // Unlike the cost row, the time row always shows its icon and always forwards taps.
        RowWithTopBody2Text(
            title = stringResource(StringRes.doctor_call_info_time),
            subtitle = successState.data.time,
            verticalPadding = 18.dp,
            iconRes = R.drawable.ic_doctor_call_info,
            onClick = onTimeRowInfoClick,
        )
        // The subtitle here comes from a fixed string resource, not from the presentation data.
        RowWithTopBody2Text(
            title = stringResource(StringRes.doctor_call_info_can_issue),
            subtitle = stringResource(StringRes.doctor_call_info_sick_leave),
        )
    }
}

@Composable
fun DoctorCallInfoScreen(
    viewModel: DoctorCallInfoViewModel,
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
) {
    val eventsState by viewModel.events.collectAsStateWithLifecycle()
    // stateState is a Boolean. Because it is tested first in the when below, true shows the
    // progress indicator whatever events holds.
    val stateState by viewModel.state.collectAsStateWithLifecycle()
    val toolbarScrollBehavior = rememberToolbarScrollBehavior()

    // This value is a Color. It is reused for the system-bar styling, the toolbar container and
    // the header, so all three match.
    val gradientBrush = AppTheme.colors.background
    val context = LocalContext.current
    // Runs on every recomposition in which the payload has loaded and the busy flag is false, not
    // just once, so the bar style is reapplied each time.
    if (eventsState is UiResult.UiResultSuccess<*> && !stateState) {
        (context as ComponentActivity).enableEdgeToEdgeWithStyle(
            color = gradientBrush.toArgb(),
        )
    }

    when {
        stateState -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                circularProgress()
            }
        }

        // Reached only while stateState is false; the two loading visuals are separate cases.
        eventsState is UiResult.UiResultLoading -> {
            loader()
        }

        eventsState is UiResult.UiResultError -> {
            // A null error message falls back to an empty string; the retry button reloads through
            // loadInfo.
            errorState(
                message = (eventsState as UiResult.UiResultError).message ?: "",
                onClick = viewModel::loadInfo,
            )
        }

        // The payload is cast to DoctorCallInfoPresentation below, matching what
        // DoctorCallInfoContent requires.
        eventsState is UiResult.UiResultSuccess<*> -> {
            val backgroundColor = AppTheme.colors.surface

            // statusBarsPadding keeps the toolbar below the status bar. The nested-scroll
            // connection lets the column's scrolling collapse and expand the toolbar. The bottom
            // button adds navBarBottomPadding to its 16dp margin so it clears the navigation bar,
            // because edge-to-edge drawing is enabled above.
            Scaffold(
                modifier = modifier
                    .statusBarsPadding()
                    .nestedScroll(toolbarScrollBehavior.connection),
                topBar = {
                    CollapsingToolbar(
                        modifier = Modifier
                            .background(gradientBrush),
                        nestedScrollState = toolbarScrollBehavior,
                        centralContent = {
                            ToolbarCentralContent(gradientBrush)
                        },
                        onNavigationClick = { onBack() },
                        title = stringResource(StringRes.doctor_call_info_title),
                        containerColor = gradientBrush,
                    )
                },
                bottomBar = {
                    PrimaryButton(
                        text = stringResource(StringRes.doctor_call_info_send).uppercase(),
                        onClick = { viewModel.onRefresh() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 16.dp,
                                top = 16.dp,
                                end = 16.dp,
                                bottom = 16.dp + navBarBottomPadding(),
                            ),
                    )
                },
                containerColor = backgroundColor,
            ) { paddings ->
                DoctorCallInfoContent(
                    modifier = Modifier
                        .padding(paddings),
                    successState = eventsState as UiResult.UiResultSuccess<DoctorCallInfoPresentation>,
                    onCostRowInfoClick = viewModel::onCostInfoClicked,
                    onTimeRowInfoClick = viewModel::onTimeInfoClicked,
                )
            }
        }
    }
}

/**
 * Draws the thermometer image above the title on the given color, which the caller passes as the
 * toolbar's own container color so the header blends in.
 */
@Composable
private fun ToolbarCentralContent(backgroundColor: Color) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_thermometer),
            contentDescription = null,
        )
        // Zero top and 24dp bottom padding put the title right under the image with space before
        // the toolbar edge.
        h2Text(
            text = stringResource(StringRes.doctor_call_info_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 0.dp,
                    end = 16.dp,
                    bottom = 24.dp,
                ),
        )
    }
}
