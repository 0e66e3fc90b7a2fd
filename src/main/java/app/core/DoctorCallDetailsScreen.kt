/*
 * Shows the details of one doctor call from a view model's state. DoctorCallDetailsScreen collects
 * that state with lifecycle awareness and picks one body: a loader, DoctorCallDetailsContent or an
 * error view. It also adds a bottom action button. DoctorCallDetailsContent turns the call's
 * fields into labelled rows and uses StatusLabel for the status badge. Each user action is passed
 * up as a callback, which the screen wires to a view model method, so the composables in this file
 * keep no state of their own beyond scroll position.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.Locale

/**
 * Draws the scrollable body for a loaded call. It expects state.doctorCallResult to be non-null,
 * so callers must check that first, as DoctorCallDetailsScreen does. Optional rows are skipped
 * when their text is empty or their value is null, so only fields that have data take space.
 */
@Composable
fun DoctorCallDetailsContent(
    values: PaddingValues,
    state: DoctorCallDetailsState,
    onExtraInfoClick: (() -> Unit) = {},
    onCancelDoctorCall: (() -> Unit) = {},
    onConsultationId: (() -> Unit) = {},
) {
    // The !! throws if the result is null; the screen only reaches this composable when it is
    // non-null and there is no error.
    val accountGroup = state.doctorCallResult!!
    // Only these statuses get a status row; a null status, or any status not listed, hides the row
    // completely instead of showing the fallback badge.
    val statesWithText = listOf(
        DoctorCallStatus.New,
        DoctorCallStatus.Registered,
        DoctorCallStatus.InProgress,
        DoctorCallStatus.CanceledByOperator,
        DoctorCallStatus.CanceledByClient,
        DoctorCallStatus.Completed,
        DoctorCallStatus.Confirmed
    )
    // Membership is checked with equals, so a null status gives false here.
    val showStatus = statesWithText.contains(accountGroup.status)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(values)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header row always shows, whatever the call's data; its icon is tinted with the
        // theme's icon colour.
        IconWith2Row(
            title = stringResource(StringIds.doctor_call_event_title),
            iconRes = DrawableIds.ic_home_link,
            modifier = Modifier.padding(
                start = 16.dp,
                top = 18.dp,
                end = 16.dp
            ),
            iconColorFilter = ColorFilter.tint(AppTheme.colors.iconTint)
        )
        if (showStatus) {
            Column(
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .height(56.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    body1Text(text = stringResource(StringIds.telemed_details_status), color = AppTheme.colors.secondaryText)
                    StatusLabel(accountGroup.status)
                }
                HorizontalDivider(color = AppTheme.colors.divider)
            }
        }
        // The symptoms row is left out when the string is empty.
        if (accountGroup.symptoms.isNotEmpty()) {
            RowWithTextAndBottomDivider(
                text = stringResource(StringIds.symptoms),
                value = accountGroup.symptoms
            )
        }
        // Runs only when dateTime is present. The text is parsed into a zoned date-time and then
        // formatted for display. Tapping this row calls onExtraInfoClick.
        accountGroup.dateTime?.let { dateTime ->
            RowWithTextAndBottomDivider(
                text = stringResource(StringIds.telemed_event_date_with_time),
                value = DateFormatUtils.formatRussianDateTime(
                    parseZonedDateTime(
                        text = dateTime
                    )
                ),
                clickable = true,
                onClick = onExtraInfoClick
            )
        }
        // The consultation type row always shows, and its value is a fixed string resource, not a
        // field from the call.
        RowWithTextAndBottomDivider(
            text = stringResource(StringIds.telemed_event_consultation_type),
            value = stringResource(StringIds.doctor_call_event_name)
        )
        if (accountGroup.address.isNotEmpty()) {
            RowWithTextAndBottomDivider(
                text = stringResource(StringIds.address),
                value = accountGroup.address
            )
        }
        if (accountGroup.comment.isNotEmpty()) {
            RowWithTextAndBottomDivider(
                text = stringResource(StringIds.callback_comment_hint),
                value = accountGroup.comment
            )
        }
        // Stars are drawn only when a rating exists.
        if (accountGroup.rating != null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                body1Text(text = stringResource(StringIds.your_rate_title))
                Row(
                    modifier = Modifier.wrapContentWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Draws `rating` filled stars and then 5 − rating empty ones. For example, a
                    // rating of 3 gives 3 filled and 2 empty stars. For ratings above 5 the second
                    // range is empty, so only filled stars appear.
                    for (i in 0 until accountGroup.rating!!)
                        Image(
                            painter = painterResource(DrawableIds.ic_rating_star_comment_selected),
                            contentDescription = "rating"
                        )
                    // The rating is read again with !!; it was null-checked above and is read from
                    // the same state object.
                    for (i in 0 until (5 - accountGroup.rating!!))
                        Image(
                            painter = painterResource(DrawableIds.ic_rating_star_comment_unselected),
                            contentDescription = ""
                        )
                }
            }
        }
        // The confirm dialog stays open for as long as consultationId is non-empty, so the view
        // model has to clear it to close the dialog. OK calls onCancelDoctorCall and Cancel calls
        // onConsultationId.
        if (state.consultationId.isNotEmpty()) {
            AppAlertDialog(
                positiveButton = CommonStrings.button_ok,
                message = stringResource(StringIds.confirm_message),
                onNegativeClick = onConsultationId,
                negativeButton = CommonStrings.cancel,
                onPositiveClick = onCancelDoctorCall
            )
        }
    }
}

/**
 * Maps a call status to a badge made of background colour, icon, text and content colour. New,
 * Registered and InProgress share one "processing" look. The two cancel statuses share a
 * background but have different text.
 */
@Composable
fun StatusLabel(status: DoctorCallStatus?) {
    val data = when (status) {
        // `when` on the nullable status checks these branches in order, and any unmatched value
        // falls to the else branch.
        DoctorCallStatus.New, DoctorCallStatus.Registered, DoctorCallStatus.InProgress ->
            StatusData(
                backgroundColor = AppTheme.colors.processingStatusBackground,
                text = stringResource(StringIds.status_processing), icon = DrawableIds.ic_clock, textColor = AppTheme.colors.processingStatusContent)

        DoctorCallStatus.Confirmed -> StatusData(
            backgroundColor = AppTheme.colors.successStatusBackground,
            text = stringResource(StringIds.doctor_call_status_confirmed),
            icon = DrawableIds.ic_check_circle,
            textColor = AppTheme.colors.statusContent
        )

        DoctorCallStatus.CanceledByOperator -> StatusData(
            backgroundColor = AppTheme.colors.canceledStatusBackground,
            text = stringResource(StringIds.feed_details_canceled_by_operator),
            icon = DrawableIds.ic_block, textColor = AppTheme.colors.statusContent)

        DoctorCallStatus.CanceledByClient -> StatusData(
            backgroundColor = AppTheme.colors.canceledStatusBackground,
            text = stringResource(StringIds.feed_details_canceled_by_client),
            icon = DrawableIds.ic_block, textColor = AppTheme.colors.statusContent)

        else -> StatusData(
            backgroundColor = AppTheme.colors.successStatusBackground,
            text = stringResource(StringIds.telemed_details_finished),
            icon = DrawableIds.ic_check_circle, textColor = AppTheme.colors.statusContent)
    }
    // The background is drawn before the padding, so the rounded fill takes in the 4 dp padding
    // around the icon and text.
    Row(
        modifier = Modifier
            .background(data.backgroundColor, shape = RoundedCornerShape(8.dp))
            .padding(4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is tinted with the same colour as the text so the two match in each status.
        Image(
            painter = painterResource(data.icon),
            contentDescription = "",
            modifier = Modifier
                .size(14.dp),
            colorFilter = ColorFilter.tint(data.textColor)
        )
        buttonText(
            text = data.text,
            modifier = Modifier.padding(start = 4.dp, end = 4.dp),
            color = data.textColor
        )
    }
}

/**
 * Screen entry point. It collects the view model's state and builds the top bar, the bottom button
 * and the body from that state.
 */
@Composable
fun DoctorCallDetailsScreen(
    viewModel: LifecycleViewModel<DoctorCallDetailsState>,
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
) {
    val flow = viewModel.state
    val state = flow.collectAsStateWithLifecycle()
    // A call counts as cancelled only for the two cancel statuses; this flag hides the bottom
    // button.
    val isCanceled = state.value.doctorCallResult?.status == DoctorCallStatus.CanceledByOperator
            || state.value.doctorCallResult?.status == DoctorCallStatus.CanceledByClient
    Scaffold(
        modifier = modifier,
        topBar = {
            TopBar(
                modifier = Modifier.fillMaxWidth(),
                onBack = onBack,
                title = stringResource(StringIds.event)
            )
        },
        bottomBar = {
            if (!state.value.loading && state.value.error.isEmpty() && !isCanceled &&
                state.value.doctorCallResult != null
            ) {
                // A Completed call shows doctor_call_button_text; every other status that gets
                // this far shows the cancel text.
                val text = if (state.value.doctorCallResult?.status == DoctorCallStatus.Completed)
                    stringResource(StringIds.doctor_call_button_text)
                else
                    stringResource(StringIds.cancel_doctor_call)
                // Bottom padding keeps the button clear of the system navigation bar.
                val buttonModifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = navBarBottomPadding())
                AppTextButton(
                    modifier = buttonModifier,
                    text = text.uppercase(Locale.ROOT),
                    onClick = { viewModel.showError(state.value.doctorCallResult!!.id) }
                )
            }
        },
        containerColor = AppTheme.colors.screenBackground
    ) { paddingValues ->
        val details = state.value
        // Branch order matters. Loading wins even when an old result or error is still in the
        // state, and content needs both a result and no error.
        when {
            details.loading -> {
                heartLoaderBox()
            }

            details.doctorCallResult != null && details.error.isEmpty() -> {
                // Callbacks are mapped to view model methods: a date row tap calls resetSelection,
                // dialog OK calls onScreenResumed, and dialog Cancel calls reset.
                DoctorCallDetailsContent(
                    values = paddingValues,
                    state = details,
                    onExtraInfoClick = viewModel::resetSelection,
                    onCancelDoctorCall = viewModel::onScreenResumed,
                    onConsultationId = viewModel::reset
                )
            }

            // The error view's retry calls loadData.
            details.error.isNotEmpty() -> {
                errorState(
                    onClick = viewModel::loadData
                )
            }

            else -> {}
        }
    }
}
