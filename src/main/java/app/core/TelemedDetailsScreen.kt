/*
 * Renders the details screen for a telemedicine consultation in Jetpack Compose.
 * TelemedDetailsScreen collects the view model's state and shows one body from it: a shimmer, a
 * heart loader, an error with retry, or TelemedDetailsContent once an event exists. The bottom bar
 * reads the same state separately. TelemedDetailsContent stacks the row composables: header,
 * analyses card, status, reason, date, type, rating and health card. After them it handles two
 * one-shot fields, a document error and a file URI to open. User actions go back to the view
 * model, either as method references passed down as lambdas or as direct calls in the bottom bar.
 */
package app.core

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * Doctor header row, 88dp high, with an avatar, the speciality and name, and a trailing arrow.
 * Urgent entries differ in three ways: they have no click handler, no arrow, and show the fixed
 * urgent-doctor text instead of the doctor's name. The checks use == false and == true, so an
 * isUrgent of null gets no click and no arrow but still shows the doctor's name.
 */
@Composable
fun HeaderItem(
    event: FeedEntryTelemedKmpModel,
    onClick: (FeedEntryTelemedKmpModel) -> Unit
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(88.dp)
                .conditional(event.isUrgent == false) {
                    // Attached only when isUrgent is exactly false. The ripple comes before the
                    // horizontal padding, so the touch area spans the full row width, padding
                    // included.
                    clickableWithRipple(
                        onClick = {
                            onClick(event)
                        }
                    )
                }
                .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Uses the placeholder drawable when there is no doctor or the avatar string is null or
        // empty. AsyncImage is used only for a non-empty value.
        if (event.doctor?.avatar.isNullOrEmpty()) {
            Image(
                painter = painterResource(DrawableIds.ic_doctor_avatar_placeholder),
                contentDescription = "avatar",
                modifier =
                    Modifier
                        .size(64.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(AppTheme.colors.background),
            )
        } else {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(event.doctor!!.avatar)
                    .build(),
                contentDescription = "avatar",
                modifier =
                    Modifier
                        .size(64.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(AppTheme.colors.background),
                placeholder = painterResource(DrawableIds.ic_doctor_avatar_placeholder),
                error = painterResource(DrawableIds.ic_doctor_avatar_placeholder),
                fallback = painterResource(DrawableIds.ic_doctor_avatar_placeholder),
                contentScale = ContentScale.Crop,
            )
        }
        // weight(1f) gives the text column all the width left after the 64dp avatar, the optional
        // arrow and the 16dp gaps. Long speciality names therefore wrap within two lines instead
        // of pushing the arrow out.
        Column(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            titleText(
                text = event.doctorSpeciality.specialityName,
                maxLines = 2,
            )

            subtitle1Text(
                text =
                    if (event.isUrgent == true) {
                        stringResource(CommonStrings.urgent_doctor)
                    } else {
                        // An absent doctor gives an empty subtitle; the line itself is still laid
                        // out with its top padding.
                        event.doctor?.fullName ?: ""
                    },
                modifier = Modifier.padding(top = 4.dp),
            )
        }
        // Same condition as the click handler, so the arrow appears exactly when the row reacts to
        // taps.
        if (event.isUrgent == false) {
            Image(
                painter = painterResource(DrawableIds.ic_arrow_right),
                contentDescription = "",
                colorFilter = ColorFilter.tint(AppTheme.colors.secondary),
            )
        }
    }
}

/**
 * The outer 8dp vertical padding sits outside the clickable area and the inner 8dp sits inside it.
 * The ripple therefore covers the icon, the text and the inner padding, but leaves an 8dp
 * untouched band above and below.
 */
@Composable
fun HealthCardItem(doc: FeedDocumentKmpModel, onClick: (FeedDocumentKmpModel) -> Unit) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .clickableWithRipple(onClick = { onClick(doc) })
                .padding(
                    start = 16.dp,
                    top = 8.dp,
                    end = 16.dp,
                    bottom = 8.dp,
                ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Image(
            painter = painterResource(SurveyDrawables.ic_health_card),
            contentDescription = "health_card",
            modifier = Modifier.padding(end = 10.dp),
        )
        titleText(
            text = stringResource(StringIds.health_card),
            modifier = Modifier.padding(end = 10.dp),
        )
    }
}

/**
 * Draws `rating` filled stars followed by 5 - rating empty ones; for example, rating 3 gives three
 * filled and two empty. repeat runs zero times for a count below one, so rating 7 gives seven
 * filled and no empty stars, and rating -1 gives six empty. The divider is emitted as a second
 * sibling after the row, so it stacks below the row inside the caller's Column.
 */
@Composable
fun RatingItem(rating: Int) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 34.dp,
                    end = 16.dp,
                ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        titleText(stringResource(StringIds.your_rate_title))
        Row(
            modifier = Modifier.wrapContentWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            repeat(rating) {
                Image(
                    painter = painterResource(DrawableIds.ic_rating_star_comment_selected),
                    contentDescription = null,
                )
            }
            repeat(5 - rating) {
                Image(
                    painter = painterResource(DrawableIds.ic_rating_star_comment_unselected),
                    contentDescription = null,
                )
            }
        }
    }
    HorizontalDivider(
        modifier =
            Modifier.padding(
                start = 16.dp,
                top = 18.dp,
                end = 16.dp,
            ),
        color = AppTheme.colors.divider,
    )
}

/**
 * Status block: a fixed 56dp row holding a secondary-coloured title on the left and StatusLabel
 * pushed right by SpaceBetween, followed by a full-width divider.
 */
@Composable
fun StatusItem(status: String) {
    Column(
        modifier =
            Modifier.padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.height(56.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            titleText(
                stringResource(StringIds.telemed_details_status),
                color = AppTheme.colors.secondary,
            )
            StatusLabel(status)
        }
        HorizontalDivider(
            color = AppTheme.colors.divider,
        )
    }
}

/**
 * Turns the status string into a pill: a tinted icon and a caption on a rounded background. New,
 * Registered and InProgress share the processing look. The two cancel statuses and the two
 * transfer statuses use the error colour with the block icon. Confirmed and the fallback share the
 * success colour and check icon, but their texts differ.
 */
@Composable
fun StatusLabel(status: String) {
    // Matches on the raw status string. Any value not listed here (Completed, unknown ones) falls
    // into else and is shown as finished. The empty string never reaches this from
    // TelemedDetailsContent, which skips StatusItem when status is empty.
    val data = when (status) {
        ConsultationStatus.New.value,
        ConsultationStatus.Registered.value,
        ConsultationStatus.InProgress.value,
        -> {
            // The four values feed the pill's background, caption text, icon and tint. This
            // processing branch is the only one that passes the warning colour where all the
            // others pass textOnStatus.
            StatusData(
                AppTheme.colors.info,
                stringResource(StringIds.status_processing),
                DrawableIds.ic_clock,
                AppTheme.colors.warning,
            )
        }

        ConsultationStatus.Confirmed.value -> {
            StatusData(
                AppTheme.colors.success,
                stringResource(StringIds.doctor_call_status_confirmed),
                DrawableIds.ic_check_circle,
                AppTheme.colors.textOnStatus,
            )
        }

        ConsultationStatus.CanceledByOperator.value -> {
            StatusData(
                AppTheme.colors.error,
                stringResource(StringIds.feed_details_canceled_by_operator),
                DrawableIds.ic_block,
                AppTheme.colors.textOnStatus,
            )
        }

        ConsultationStatus.CanceledByClient.value -> {
            StatusData(
                AppTheme.colors.error,
                stringResource(StringIds.feed_details_canceled_by_client),
                DrawableIds.ic_block,
                AppTheme.colors.textOnStatus,
            )
        }

        // Both transfer statuses land here. The inner check picks the client text only for
        // TransferredByClient, so TransferredByOperator gets the operator text.
        ConsultationStatus.TransferredByOperator.value, ConsultationStatus.TransferredByClient.value -> {
            StatusData(
                AppTheme.colors.error,
                stringResource(
                    if (status == ConsultationStatus.TransferredByClient.value) {
                        StringIds.feed_details_transferred_by_client
                    } else {
                        StringIds.feed_details_transferred_by_operator
                    },
                ),
                DrawableIds.ic_block,
                AppTheme.colors.textOnStatus,
            )
        }

        else -> {
            StatusData(
                AppTheme.colors.success,
                stringResource(StringIds.telemed_details_finished),
                DrawableIds.ic_check_circle,
                AppTheme.colors.textOnStatus,
            )
        }
    }
    Row(
        modifier =
            Modifier
                .background(
                    color = data.backgroundColor,
                    shape = RoundedCornerShape(8.dp),
                )
                .padding(4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The icon is tinted with the same colour as the caption, so both change together with the
        // status.
        Image(
            painter = painterResource(data.icon),
            contentDescription = "",
            modifier = Modifier.size(14.dp),
            colorFilter = ColorFilter.tint(data.textColor),
        )
        captionText(
            text = data.text,
            modifier = Modifier.padding(horizontal = 4.dp),
            color = data.textColor,
        )
    }
}

/**
 * Action buttons below the details, drawn only when an event exists and isLoading is false.
 * isLoaderVisible and loadError are not checked here, so with an event already loaded the buttons
 * still show beside the heart loader or the error state. The buttons stack 8dp apart in this
 * order: conclusion, chat or history chat, reschedule, cancel, feedback.
 */
@Composable
private fun TelemedDetailsBottomBar(
    uiState: TelemedDetailsUiState,
    viewModel: TelemedDetailsViewModel,
    isCancelAvailable: Boolean,
    onCancelClick: () -> Unit,
    onCancelConfirm: (FeedEntryTelemedKmpModel?) -> Unit,
    onCancelTracked: () -> Unit = {},
    onDialogDismiss: () -> Unit = {}
) {
    if (uiState.event != null && !uiState.isLoading) {
        val buttonModifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)

        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = 16.dp + navBarBottomPadding(),
                    ),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            if (uiState.conclusion != null) {
                BuduButton(
                    onClick = { onOpenConclusion(viewModel, uiState) },
                    text = stringResource(StringIds.open_conclusion).uppercase(),
                    modifier = buttonModifier,
                )
            }
            // Exactly one chat button appears: the outlined history variant when isHistory is set,
            // otherwise the filled one. Both call openChat and differ only in the tag string.
            if (uiState.isHistory) {
                OutlinedBuduButton(
                    text = stringResource(StringIds.telemed_history_consultation).uppercase(),
                    onClick = {
                        onHistoryChat(viewModel, uiState)
                    },
                    modifier = buttonModifier,
                )
            } else {
                BuduButton(
                    onClick = {
                        onOpenChat(viewModel, uiState)
                    },
                    text = stringResource(StringIds.telemed_event_go_to_chat).uppercase(),
                    modifier = buttonModifier,
                )
            }
            if (uiState.canReschedule) {
                OutlinedBuduButton(
                    text = stringResource(StringIds.reschedule_consultation).uppercase(),
                    onClick = { viewModel.onReschedule(uiState.event) },
                    modifier = buttonModifier,
                )
            }
            // Hidden once the state is canceled, and shown only when the caller allows cancelling.
            // A tap runs onCancelClick first and then onCancelTracked; in TelemedDetailsScreen
            // these are onShowAlertDialog and onCancelEventClicked, in that order.
            if (!uiState.isCanceled && isCancelAvailable) {
                OutlinedBuduButton(
                    text = stringResource(StringIds.event_activity_cancel_online_consultation).uppercase(),
                    onClick = { invokeBoth(onCancelClick, onCancelTracked) },
                    modifier = buttonModifier,
                )
            }
            // Feedback is offered only for an expired event with no rate yet. Once rate is set,
            // RatingItem shows it in the content instead.
            if (uiState.event?.isExpired() == true &&
                uiState.event?.rate == null
            ) {
                OutlinedBuduButton(
                    text = stringResource(StringIds.telemed_feedback_webview_button_text).uppercase(),
                    onClick = viewModel::onFeedbackWebviewClicked,
                    modifier = buttonModifier,
                )
            }
        }
        // The dialog is inside the event and loading check, so it vanishes if loading restarts.
        // Confirm hands the event to onCancelConfirm (cancelEvent in the screen), and dismiss goes
        // to onDialogDismiss.
        if (uiState.showCancelDialog) {
            AlertDialogs.AppAlertDialog(
                confirmText = CommonStrings.button_ok,
                text = stringResource(StringIds.confirm_message),
                onConfirm = { confirmWithEvent(onCancelConfirm, uiState) },
                onDismiss = onDialogDismiss,
                dismissText = CommonStrings.cancel,
            )
        }
    }
}

/**
 * Runs first, then second, with nothing between them; if first throws, second does not run.
 */
private fun invokeBoth(first: () -> Unit, second: () -> Unit) {
    first()
    second()
}

/**
 * Passes the event from the uiState this dialog was composed with. The parameter type is nullable,
 * so a null event is forwarded as is.
 */
private fun confirmWithEvent(onConfirm: (FeedEntryTelemedKmpModel?) -> Unit, uiState: TelemedDetailsUiState) {
    onConfirm(uiState.event)
}

/**
 * Forwards uiState.conclusion. The only button that calls this exists only while conclusion is
 * non-null.
 */
private fun onOpenConclusion(viewModel: TelemedDetailsViewModel, uiState: TelemedDetailsUiState) {
    viewModel.openConclusion(uiState.conclusion)
}

/**
 * The second argument is true only when an event exists and its isFinished() returns true; a null
 * event gives false. The tag string is the only difference from onOpenChat.
 */
private fun onHistoryChat(viewModel: TelemedDetailsViewModel, uiState: TelemedDetailsUiState) {
    viewModel.openChat(
        uiState.event,
        uiState.event?.isFinished() == true,
        "history_chat",
    )
}

private fun onOpenChat(viewModel: TelemedDetailsViewModel, uiState: TelemedDetailsUiState) {
    viewModel.openChat(
        uiState.event,
        uiState.event?.isFinished() == true,
        "open_chat",
    )
}

/**
 * Scrollable column of detail rows for uiState.event. Precondition: the event must be non-null, or
 * the !! below throws; TelemedDetailsScreen calls this only from its event != null branch. After
 * the column it reacts to documentError and fileUri.
 */
@Composable
fun TelemedDetailsContent(
    uiState: TelemedDetailsUiState,
    modifier: Modifier = Modifier,
    onHeaderClick: (FeedEntryTelemedKmpModel) -> Unit = {},
    onAnalyzesClick: () -> Unit = {},
    onHealthCardClick: (FeedDocumentKmpModel) -> Unit = {},
    onErrorDismiss: () -> Unit = {},
    onFileOpened: () -> Unit = {}
) {
    val event = uiState.event!!
    val context = LocalContext.current
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HeaderItem(event, onHeaderClick)
        // The analyses card appears only for events flagged hasAnalyses; in the screen its tap
        // goes to openHealthCard.
        if (event.hasAnalyses) {
            AnalyzesItem(
                onAnalyzesClick,
            )
        }
        // An empty status hides the whole status block, its divider included.
        if (uiState.status.isNotEmpty()) {
            StatusItem(uiState.status)
        }
        val reason = event.reason
        // The reason is checked twice, with isNotEmpty here and isNotBlank below. For example, a
        // reason of three spaces passes this check, fails the next one, and no row is drawn.
        if (reason.isNotEmpty()) {
            val reasonDetails = event.reason
            // The reason row needs a non-blank reason (the service's description of it).
            if (reasonDetails != null && reasonDetails.isNotBlank()) {
                RowWithTextAndBottomDivider(
                    text = stringResource(StringIds.telemed_details_event_reason),
                    value = reason,
                )
            }
        }

        // Unlike the conditional rows around it, the date row is always shown, built from
        // calculatedDateStart.
        RowWithTextAndBottomDivider(
            text = stringResource(StringIds.telemed_event_date_with_time),
            value = DateFormatUtils.formatRussianDateTime(
                parseZonedDateTime(event.calculatedDateStart),
            ),
        )
        // The value is a fixed string resource, not read from the event, so every consultation
        // shows the same type text.
        RowWithTextAndBottomDivider(
            text = stringResource(StringIds.telemed_event_consultation_type),
            value = stringResource(StringIds.telemed_event_name),
        )

        // A null rate skips both the row and its divider. That same null rate is what enables the
        // feedback button in the bottom bar.
        event.rate?.let { RatingItem(rating = it) }

        // Needs both conditions: the event references a health card file, and the card document is
        // present in uiState. Otherwise the row stays hidden.
        if (event.healthCardFileId != null && uiState.healthCard != null) {
            HealthCardItem(uiState.healthCard, onHealthCardClick)
        }
    }

    // Stays up for as long as documentError is non-empty. Dismiss calls onErrorDismiss, which is
    // onDocumentErrorDialogShowed in the screen.
    if (uiState.documentError.isNotEmpty()) {
        AlertDialogs.AppAlertDialog(
            confirmText = CommonStrings.error_dialog_positive_button_ok,
            text = uiState.documentError,
            title = stringResource(CommonStrings.error),
            onDismiss = { onErrorDismiss() },
        )
    }

    // This runs directly during composition, not in an effect. onFileOpened (onFileUri in the
    // screen) must leave fileUri at Uri.EMPTY, or every recomposition that sees the URI opens the
    // file again.
    if (uiState.fileUri != Uri.EMPTY) {
        ChatFileUploader.openFile(context, uiState.fileUri)
        onFileOpened()
    }
}

/**
 * Entry composable that collects the view-model state while the lifecycle is at least started and
 * wires every callback to a view-model method. The bottom bar receives the whole cancel flow:
 * onShowAlertDialog, onCancelEventClicked, cancelEvent and onDismissAlertDialog.
 */
@Composable
fun TelemedDetailsScreen(
    viewModel: TelemedDetailsViewModel,
    isCancelAvailable: Boolean,
    onBackPressed: () -> Unit,
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val bg = AppTheme.colors.surface
    Scaffold(
        topBar = {
            TopBar(
                title = stringResource(StringIds.event),
                onBack = onBackPressed,
            )
        },
        bottomBar = {
            TelemedDetailsBottomBar(
                uiState = state,
                viewModel = viewModel,
                isCancelAvailable = isCancelAvailable,
                onCancelClick = viewModel::onShowAlertDialog,
                onCancelConfirm = viewModel::cancelEvent,
                onCancelTracked = viewModel::onCancelEventClicked,
                onDialogDismiss = viewModel::onDismissAlertDialog,
            )
        },
        containerColor = bg,
    ) { paddingValues ->
        when {
            // Branches are checked in order: isLoading beats the loader, the loader beats
            // loadError, and loadError beats a loaded event. If none holds, the body stays empty.
            // Only the content branch applies paddingValues.
            state.isLoading -> {
                TelemedDetailsShimmer()
            }

            state.isLoaderVisible -> {
                heartLoaderBox()
            }

            state.loadError.isNotEmpty() -> {
                // The retry action calls loadModel again.
                errorState(
                    onClick = viewModel::loadModel,
                )
            }

            state.event != null -> {
                TelemedDetailsContent(
                    uiState = state,
                    modifier = Modifier.padding(paddingValues),
                    onHeaderClick = viewModel::navigateToDoctor,
                    onAnalyzesClick = viewModel::openHealthCard,
                    onHealthCardClick = viewModel::showDocument,
                    onErrorDismiss = viewModel::onDocumentErrorDialogShowed,
                    onFileOpened = viewModel::onFileUri,
                )
            }
        }
    }
}

/**
 * Elevated card with a title, a two-part description and an icon; the whole inner row is the click
 * target. weight(1f) on the text column leaves the icon its natural width on the right.
 */
@Composable
fun AnalyzesItem(onClick: () -> Unit) {
    Card(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp,
                ),
        shape = RoundedCornerShape(20.dp),
        colors =
            CardDefaults.cardColors(
                containerColor = AppTheme.colors.surface,
            ),
        elevation = CardDefaults.cardElevation(defaultElevation = 12.dp),
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickableWithRipple(onClick = onClick)
                    .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .padding(end = 16.dp),
            ) {
                titleText(
                    text = stringResource(StringIds.s_buy_analyses_title),
                )
                // The first part takes the secondary colour passed to body1AnnotatedText. The span
                // style overrides the second part, which is prefixed with a space, to the text
                // colour so it stands out.
                body1AnnotatedText(
                    text =
                        buildAnnotatedString {
                            append(stringResource(StringIds.buy_analyses_description_first))
                            withStyle(style = SpanStyle(color = AppTheme.colors.text)) {
                                append(
                                    " ${stringResource(
                                        StringIds.buy_analyses_description_second,
                                    )}",
                                )
                            }
                        },
                    modifier = Modifier.padding(top = 4.dp),
                    color = AppTheme.colors.secondary,
                )
            }
            Image(
                painter = painterResource(SurveyDrawables.ic_analyses),
                contentDescription = "analyses",
            )
        }
    }
}
