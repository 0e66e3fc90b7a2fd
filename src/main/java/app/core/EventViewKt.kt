/*
 * Builds one event card from an EventPresentation and wires a single onClick to the whole inner
 * area. The presence of a date switches the header between a leading clock icon with the
 * description and a status badge keyed by EventStatus. Below the header, the event type picks the
 * body: a doctor row for Telemed, otherwise an icon with two text lines. All colors come from
 * AppTheme.current, and the child positions are fixed by ConstraintLayout references.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Visibility

/* рендерит карточку события по EventPresentationModel */
@Composable
fun EventView(
    eventPresentationModel: EventPresentation,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Drives two opposite visibilities: the leading clock icon shows only without a date, and the
    // status badge shows only with one.
    val hasDate = eventPresentationModel.date != null
    // Empty or null text falls back to the urgent_doctor string, so the Telemed subtitle is never
    // blank; the non-Telemed branch reads text again without this fallback.
    val title = eventPresentationModel.text
        ?.takeIf { it.isNotEmpty() }
        ?: stringResource(CommonStrings.urgent_doctor)
        
    // Each non-null result pairs a badge background with a drawable; Planned and Next share one
    // look, and any other status yields null, which hides the badge.
    val statusIcon = when (eventPresentationModel.status){
        EventStatus.Completed -> EventStatusIcon(
            AppTheme.current.completedStatusBackground,
            DrawableIds3.ic_check_circle_support_303
        )
        EventStatus.Canceled -> EventStatusIcon(
            AppTheme.current.canceledStatusBackground,
            DrawableIds3.ic_block_red
        )
        EventStatus.Planned, EventStatus.Next -> EventStatusIcon(
            AppTheme.current.plannedStatusBackground,
            DrawableIds3.ic_clock_support_204
        )
        else -> null
    }

    // The bottom padding is zero, so the only vertical gap between cards is each card's own 12dp
    // top padding.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 12.dp,
                end = 16.dp,
                bottom = 0.dp
            )
            .testTag("DoctorColumnItemTag"),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = AppTheme.current.cardBackground,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 16.dp)
    ) {
        // The clip comes before clickableWithRipple and the padding, so whatever those later
        // modifiers draw is cut to the 12dp rounded shape.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .clickableWithRipple(onClick)
                .padding(
                    start = 16.dp,
                    top = 14.dp,
                    end = 16.dp,
                    bottom = 16.dp
            )
        ) {
            // Референсы
            val (refIcon, refText, refStartTitle, endTitle, refStatus, refIconRow) = createRefs()

            // Иконка события
            Image(
                painter = painterResource(id = DrawableIds3.ic_clock_gray),
                contentDescription = "",
                modifier = Modifier.constrainAs(refIcon) {
                    top.linkTo(parent.top, margin = 4.dp)
                    start.linkTo(parent.start)
                    // Gone keeps the constraints but gives the icon no size, so anything linked to
                    // its end starts at the parent's start.
                    visibility = if (hasDate) Visibility.Gone else Visibility.Visible
                }
            )

            // Текст события
            body2Text(
                text = eventPresentationModel.description ?: "",
                modifier = Modifier.constrainAs(refText) {
                    top.linkTo(parent.top, margin = 4.dp)
                    // Without a date the icon is visible and the text sits 5dp after it; with a
                    // date the icon is Gone and the margin is 0, so the text is flush with the
                    // start.
                    start.linkTo(refIcon.end, margin = if (!hasDate) 5.dp else 0.dp)
                },
                color = AppTheme.current.secondaryText,
                maxLines = 1
            )

            IconComposables.IconWithTitle(
                imageResId = eventPresentationModel.type.imageResId(),
                title = eventPresentationModel.title(),
                modifier = Modifier
                    .constrainAs(refStartTitle) {
                        top.linkTo(parent.top)
                        // Anchored to the badge's start; when the badge is Gone it has zero width,
                        // so this title block moves to the parent's end.
                        end.linkTo(endTitle.start)
                    },
                    backgroundColor = eventPresentationModel.type.statusBackground(),
                colorFilter = ColorFilter.tint(eventPresentationModel.type.color()),
                textColor = eventPresentationModel.type.color()
            )

            // Иконка статуса
            Box(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .constrainAs(endTitle) {
                        // The modifier applies the 8dp start padding before the 24dp size, so the
                        // badge takes 32dp and leaves a gap after the title block.
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                        // The badge is Gone if there is no date or the status has no icon; the
                        // background then falls back to transparent.
                        visibility = if (hasDate && statusIcon != null) Visibility.Visible else Visibility.Gone
                    }
                    .clip(RoundedCornerShape(12.dp))
                    .size(24.dp)
                    .background(statusIcon?.background ?: Color.Transparent),
                contentAlignment = Alignment.Center
            ) {
                // With a null statusIcon the box stays empty, and the layout also hides it.
                if (statusIcon != null) {
                    Image(painter = painterResource(statusIcon.icon), contentDescription = "eventStatus")
                }
            }

            // Only one of refStatus and refIconRow is bound per composition; the other reference
            // stays unused.
            when(eventPresentationModel.type){
                EventType.Telemed -> DoctorViewUi.DoctorView(
                    url = eventPresentationModel.imageUrl,
                    size = 44.dp,
                    cornerRadius = 12.dp,
                    title = eventPresentationModel.title,
                    titleColor = AppTheme.current.primaryText,
                    subtitle = title,
                    subtitleColor = AppTheme.current.secondaryText,
                    modifier = Modifier.constrainAs(refStatus){
                        // Placed 12dp below the description and centered between the parent edges.
                        top.linkTo(refText.bottom, margin = 12.dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                )
                else -> {
                    // Linked directly under the description, with the space provided by the 14dp
                    // top padding inside the row. bottomStyle is null when the text is empty, with
                    // no fallback string.
                    IconWith2Row(
                        topText = eventPresentationModel.title,
                        imageResId = eventPresentationModel.type.iconRes(),
                        modifier = Modifier.constrainAs(refIconRow) {
                            top.linkTo(refText.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        },
                        minHeight = 44.dp,
                        iconSize = 44.dp,
                        textPadding = 12.dp,
                        topStyle = AppTheme.current.primaryText,
                        bottomStyle = eventPresentationModel.text?.takeIf { it.isNotEmpty() },
                        bottomStyleColor = AppTheme.current.secondaryText,
                        bottomMaxLines = 1,
                        colorFilter = ColorFilter.tint(AppTheme.current.iconTint),
                        padding = PaddingValues(top = 14.dp)
                    )
                }
            }
        }
    }
}
