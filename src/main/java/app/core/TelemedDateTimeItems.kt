/*
 * Renders a column of date items for choosing a time slot: header items become padded full-width
 * labels, and every other item becomes a wrapping row of time chips. TelemedDateTimeItems walks
 * the list in order, sending headers to DayHeader and all other items to Time along with the
 * locale and click callback. Time formats each interval's begin time and shrinks and raises its
 * last two characters. It enables a chip's click only for free intervals, passing that interval to
 * onSlotClick. Test tags mark the column, each grid and each chip.
 */
package app.core

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ContextualFlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

/**
 * Shows the header's string resource as full-width text with 16dp side and 10dp vertical padding.
 */
@Composable
fun DayHeader(item: DayHeaderItem) {
    Body2Text(
        text = stringResource(item.labelRes),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp)
    )
}

/**
 * With the default empty list the column draws nothing, and the default callback ignores taps.
 */
@Composable
fun TelemedDateTimeItems(
    locale: Locale,
    modifier: Modifier = Modifier,
    items: List<TelemedDateItem> = emptyList(),
    onSlotClick: (Interval) -> Unit = {},
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .testTag("TimeColumnTag"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        items.forEach { item ->
            when (item) {
                is DayHeaderItem -> DayHeader(item)
                // Anything that is not a header is rendered as a time grid; non-slot items yield an empty grid
                else -> Time(locale, item as? SlotListItem, onSlotClick)
            }
        }
    }
}

@Composable
fun Time(
    locale: Locale,
    slotItem: SlotListItem?,
    onSlotClick: (Interval) -> Unit = {},
) {
    // A null item or null intervals gives an empty list, so the flow row gets itemCount 0 and
    // draws no chips.
    val slots = slotItem?.intervals?.toList().orEmpty()

    ContextualFlowRow(
        itemCount = slots.size,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 12.dp)
            .testTag("TimeVerticalGridTag"),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) { index ->
        val interval = slots.getOrNull(index) ?: return@ContextualFlowRow
        // Free decides both whether the chip reacts to taps and which text color it uses.
        val isTimeSlotFree = interval.isFree


        // The superscript split below works on whatever characters the locale's format returns,
        // not on a parsed minute field.
        val timeFull = DateFormatUtils.formatCompactTime(interval.begin, locale)


        // The last two characters are drawn smaller and raised as superscript
        val timeLine = if (timeFull.isNotEmpty() && timeFull.length > 2) {
            // For "10:30" this gives mainPart "10:" and minPart "30"; strings of two characters or
            // fewer skip the split and stay plain.
            val mainPart = timeFull.substring(0, timeFull.length - 2)
            val minPart = timeFull.substring(timeFull.length - 2, timeFull.length)

            buildAnnotatedString {

                append(mainPart)

                // Only the trailing part gets the 8sp size and superscript baseline shift;
                // mainPart keeps the text style's size.
                withStyle(
                    style = SpanStyle(
                        fontSize = 8.sp,
                        baselineShift = BaselineShift.Superscript
                    )
                ) {
                    append(minPart)
                }
            }
        } else {
            AnnotatedString(timeFull)
        }

        // Remembered per chip composition so the ripple's press state survives recompositions of
        // that chip.
        val interactionSource = remember { MutableInteractionSource() }

        // Clipping comes before border and clickable so the ripple is also cut to the 10dp rounded
        // shape; when disabled, taps produce neither ripple nor callback.
        Box(
            modifier = Modifier
                .height(44.dp)
                .clip(RoundedCornerShape(10.dp))
                .border(
                    width = 1.dp,
                    color = AppTheme.colors.borderColor,
                    shape = RoundedCornerShape(10.dp)
                )
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(
                        color = AppTheme.colors.rippleColor
                    ),
                    enabled = isTimeSlotFree,
                    onClick = { onSlotClick(interval) }
                )
                .testTag("TimeVerticalGridItemTag"),
            contentAlignment = Alignment.Center
        ) {
            // The 24dp side padding, not a fixed width, sets each chip's width, so wider formatted
            // times give wider chips in the flow row.
            Text(
                text = timeLine,
                modifier = Modifier.padding(horizontal = 24.dp),
                color = if (isTimeSlotFree) AppTheme.colors.selectedTextColor else AppTheme.colors.unselectedTextColor,
                style = AppTheme.typography.bodySmall
            )
        }
    }
}
