/*
 * Renders a scrolling details screen for one event, inside the app theme and a scaffold with a
 * back-navigating top bar. EventContent chooses among the loaded event, a loader and an error
 * state, in that priority, so a present event is shown even while loading or when an error message
 * is set. For an event it stacks a header, a status row, optional date and address fields and a
 * description block. Each field is drawn by the shared EventField layout. DescriptionView and
 * StatusLabel derive their labels from the event's type and status.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import app.core.DateTimeUtils.formatRelativeTime
import java.time.ZonedDateTime

/**
 * Shows the event when it is non-null, otherwise the loader while isLoading is true, otherwise the
 * retry state when error is non-empty. If event is null, isLoading is false and error is empty,
 * the scaffold body stays blank. onReloadClick is reachable only from the error state.
 */
@Composable
internal fun EventContent(
    event: EventPresentation?,
    isLoading: Boolean,
    error: String,
    resourcesProvider: ResourcesProvider?,
    onBackPressed: () -> Unit,
    onReloadClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    AppTheme {
        Scaffold(
            modifier = modifier,
            containerColor = AppTheme.colors.background,
            topBar = {
                TopBar(
                    modifier = Modifier.fillMaxWidth(),
                    onBack = onBackPressed,
                    title = stringResource(R.string.assisting_event)
                )
            },
        ) { paddingValues ->
            if (event != null) {
                // Scaffold padding is applied before the horizontal padding and the scroll, so
                // content starts below the top bar and the whole column scrolls as one.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(paddingValues)
                        .padding(horizontal = 16.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Both null and empty text become null, so the header gets no subtitle for a
                    // blank description.
                    val subtitle = if (event.text.isNullOrEmpty()) null else event.text
                    IconWith2Row(
                        title = event.title,
                        iconRes = event.type.iconRes(),
                        modifier = Modifier.padding(top = 27.dp),
                        subtitle = subtitle,
                        iconColorFilter = ColorFilter.tint(AppTheme.colors.iconTint)
                    )

                    Column(
                        modifier = Modifier.padding(top = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // This fixed-height row puts the status caption at the start and the badge
                        // at the end. When StatusLabel draws nothing, the caption stands alone.
                        Row(
                            modifier = Modifier
                                .height(56.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            body1Text(
                                text = stringResource(R.string.assisting_details_status),
                                color = AppTheme.colors.textSecondary
                            )
                            StatusLabel(event)
                        }
                        HorizontalDivider(color = AppTheme.colors.divider)
                    }

                    // The date field needs both a date and a resources provider. If either is
                    // null, the field is skipped rather than shown blank.
                    if (event.date != null && resourcesProvider != null) {
                        // The reference "now" is converted to the event's own zone, so the
                        // relative text is computed with both times in the same zone.
                        EventField(
                            title = stringResource(R.string.assisting_details_date),
                            text = formatRelativeTime(
                                event.date,
                                resourcesProvider,
                                ZonedDateTime.now().withZoneSameInstant(event.date.zone)
                            )
                        )
                    }

                    // The field appears only for a non-null address, so an empty string still
                    // produces a field.
                    if (event.address != null) {
                        EventField(
                            title = stringResource(R.string.assisting_details_address),
                            text = event.address
                        )
                    }

                    DescriptionView(event)
                }
            } else if (isLoading) {
                heartLoaderBox()
            } else if (error.isNotEmpty()) {
                errorState(onClick = onReloadClick)
            }
        }
    }
}

/**
 * Picks the description title and text from type and status. For Analysis or Examination, the
 * title is event.title and the text is event.text, or empty when null. For Telemed or OfflineMed
 * in Planned status, the title is the recommended-specialists string and the text is the same. Any
 * other case, such as Telemed with Completed status, shows the consultation-type title with the
 * fixed clinic text and ignores event.text.
 */
@Composable
private fun DescriptionView(event: EventPresentation) {
    val isExaminationOrValue = event.type in listOf(EventType.Analysis, EventType.Examination)
    val isMedType = event.type == EventType.Telemed && event.status == EventStatus.Planned ||
            event.type == EventType.OfflineMed && event.status == EventStatus.Planned

    val title = when {
        isExaminationOrValue -> event.title
        isMedType -> stringResource(R.string.assisting_details_recommended_specialists)
        else -> stringResource(R.string.assisting_details_consultation_type)
    }
    val text = when {
        !isExaminationOrValue && !isMedType -> stringResource(R.string.assisting_details_consultation_type_clinic)
        else -> event.text ?: ""
    }

    EventField(title, text)
}

/**
 * Shared field layout: a caption title, body text with a small gap, and a divider underneath, all
 * in a column padded 16 dp from above.
 */
@Composable
private fun EventField(title: String, text: String) {
    Column(
        modifier = Modifier.padding(top = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        captionText(text = title, modifier = Modifier.padding(top = 10.dp))
        body1Text(
            text = text,
            modifier = Modifier.padding(top = 2.dp)
        )
        HorizontalDivider(
            modifier = Modifier.padding(top = 10.dp),
            color = AppTheme.colors.divider
        )
    }
}

/**
 * Maps the status to a badge's colors, text and icon. Planned and Next share the in-progress
 * colors and clock icon but use different strings. Completed uses the completed background, with
 * text and icon tinted in the screen background color. Any other status gives null, and no badge
 * is drawn.
 */
@Composable
private fun StatusLabel(event: EventPresentation) {
    val data = when (event.status) {
        EventStatus.Planned -> StatusData(
            backgroundColor = AppTheme.colors.statusInProgressBackground,
            text = stringResource(R.string.assisting_details_status_in_progress),
            icon = DrawableIds.ic_clock_gray,
            textColor = AppTheme.colors.statusInProgressText
        )

        EventStatus.Next -> StatusData(
            backgroundColor = AppTheme.colors.statusInProgressBackground,
            text = stringResource(R.string.assisting_details_status_new),
            icon = DrawableIds.ic_clock_gray,
            textColor = AppTheme.colors.statusInProgressText
        )

        EventStatus.Completed -> StatusData(
            backgroundColor = AppTheme.colors.statusCompletedBackground,
            text = stringResource(R.string.assisting_details_status_close),
            icon = DrawableIds.ic_check_circle_16,
            textColor = AppTheme.colors.background
        )

        else -> null
    }

    data?.let {
        Row(
            modifier = Modifier
                .background(it.backgroundColor, RoundedCornerShape(8.dp))
                .padding(4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The icon is tinted with the badge text color, so both follow the status.
            Image(
                painter = painterResource(it.icon),
                contentDescription = "",
                colorFilter = ColorFilter.tint(it.textColor)
            )
            body2Text(
                text = it.text,
                modifier = Modifier.padding(start = 4.dp, end = 4.dp),
                color = it.textColor
            )
        }
    }
}
